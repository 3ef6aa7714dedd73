/*
 * Keeps one TCP connection from the app to a robot controller and passes its events on to
 * registered listeners. startSocket connects on the RxJava io scheduler. On success it notifies
 * listeners, starts a 5-second battery poll and hands the socket to a pooled reader thread that
 * parses each line as a CommandBean. sendMessage writes newline-terminated text through the shared
 * PrintWriter, and closeSocket tears down the socket, the writer and the poll. Every listener
 * notification is posted through mHandler, so it runs on the looper of the thread that first built
 * the instance.
 */
package com.lanmevex.common.socket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanmevex.common.constant.SocketStatus;
import com.lanmevex.common.socket.bean.CommandBean;
import com.lanmevex.common.socket.bean.SendToRobotData;
import com.lanmevex.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RobotSocketClient {
    private SocketClientCallBack mSocketClientCallBack = null;

    /**
     * Built when getInstance first constructs the client, so every doCallBack runnable runs on
     * that thread's looper rather than on the io or reader threads.
     */
    private Handler mHandler = new Handler(Looper.myLooper());

    /**
     * Shared by the io thread in startSocket, the reader thread, sendMessage and closeSocket; null
     * means no connection, and closeSocket resets it together with mPrintWriter.
     */
    private Socket mSocket;
    private InputStream mInputStream;
    private InputStreamReader mInputStreamReader;
    private BufferedReader mBufferReader;
    private PrintWriter mPrintWriter;

    /**
     * Listeners are keyed by any object the caller picks, and the concurrent map lets registration
     * and removal happen while a posted notification loop is iterating.
     */
    private Map<Object, SocketClientCallBack> mCallBackMap = new ConcurrentHashMap<>();
    /**
     * Holds the battery-poll subscription; clear() disposes what it holds but leaves it usable, so
     * a later connection can add a new poll.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Cached pool, so each successful connection takes one thread for its blocking reader loop.
     */
    private ExecutorService mThreadPool;
    private Disposable mPowerSubscribe;

    private static RobotSocketClient mInstance;

    private RobotSocketClient() {
        mThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * 获取实例
     *
     * @return SocketClient
     */
    public static RobotSocketClient getInstance() {
        // Built lazily once; the second null check inside the lock stops two threads that both saw
        // null from creating two clients.
        if (mInstance == null) {
            synchronized (RobotSocketClient.class) {
                if (mInstance == null) {
                    mInstance = new RobotSocketClient();
                }
            }
        }
        return mInstance;

    }

    /**
     * 设置回调 - 必须设置
     */
    public void setCallBack(Object key, SocketClientCallBack socketClientCallBack) {
        // Registering twice with the same key keeps only the latest listener, and that key is what
        // removeCallBack needs.
        mCallBackMap.put(key, socketClientCallBack);
    }

    // 连接成功
    private void doCallBack() {
        // Each doCallBack overload posts one runnable that walks the listeners present when it
        // runs, so notifications arrive in post order.
        mHandler.post(() -> {
            Set<Object> objects = mCallBackMap.keySet();
            for (Object o : objects) {
                SocketClientCallBack socketClientCallBack = mCallBackMap.get(o);
                socketClientCallBack.onControllerConnected();
            }
        });
    }

    // 连接断开
    private void doCallBack(final int state) {
        mHandler.post(() -> {
            Set<Object> objects = mCallBackMap.keySet();
            for (Object o : objects) {
                SocketClientCallBack socketClientCallBack = mCallBackMap.get(o);
                socketClientCallBack.onControllerDisconnected(state);
            }
        });
    }

    // 收到控制器指令
    private void doCallBack(final CommandBean commandBean) {
        mHandler.post(() -> {
            Set<Object> objects = mCallBackMap.keySet();
            for (Object o : objects) {
                SocketClientCallBack socketClientCallBack = mCallBackMap.get(o);
                socketClientCallBack.onReceive(commandBean);
            }
        });
    }

    /**
     * 移除回调
     */
    public void removeCallBack(Object key) {
        mCallBackMap.remove(key);
    }

    // 停止所有事件
    public void onDestroy() {
        // Listeners are dropped, so callers must register again with setCallBack before reusing
        // the singleton.
        mCompositeDisposable.clear();
        mCallBackMap.clear();
        closeSocket();
    }

    private void startGetPower() {
        // Any earlier poll is disposed first (remove also disposes), so reconnecting never leaves
        // two timers running.
        if (mPowerSubscribe != null) {
            mCompositeDisposable.remove(mPowerSubscribe);
            mPowerSubscribe = null;
        }
        // The first tick fires at once and then every 5 s (0, 5, 10 s…), each requesting the
        // battery level on the main thread until the composite is cleared.
        mPowerSubscribe = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    SendToRobotData.getElec();
                });
        mCompositeDisposable.add(mPowerSubscribe);
    }


    /**
     * 启动Socket
     *
     * @param ip   ip
     * @param port 端口号
     */
    @SuppressLint("CheckResult")
    public void startSocket(final String ip, final int port) {
        // 先进行mSocket的连接操作
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // A socket object that never finished connecting is dropped so a fresh one is built,
            // while a connected one leads to the else branch.
            if (mSocket != null && !mSocket.isConnected()) {
                mSocket = null;
            }
            if (mSocket == null) {
                // 操作IO 拒绝操作主线程
                SocketAddress remoteAddr = new InetSocketAddress(ip, port);
                mSocket = new Socket();
                // Blocks up to 20000 ms on the io scheduler; a timeout or refusal goes to the
                // error branch, reported as CONNECT_NET_ERROR.
                mSocket.connect(remoteAddr, 20000);
                // The writer has no autoflush, which is why sendMessage flushes after each
                // println.
                mPrintWriter = new PrintWriter(mSocket.getOutputStream());
                e.onNext(true);
                e.onComplete();
            } else {
                // When an already connected socket exists, no new reader starts and
                // CONNECT_HAS_CONNECT is reported; the observable then never emits nor completes.
                LogUtils.d("socket-已经有客户端连接");
                // 1 有客户端连接
                doCallBack(SocketStatus.CONNECT_HAS_CONNECT);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                            LogUtils.d("Socket连接成功");

                            // Listeners hear about the connection first, then polling starts, then
                            // reading moves to a pool thread because readLine blocks.
                            doCallBack();
                            startGetPower();
                            // 使用线程池重新开启一个读的线程来读取数据
                            mThreadPool.execute(() -> {
                                //此处用一个死循环来不断解析读取到的信息
                                try {
                                    mInputStream = mSocket.getInputStream();
                                    mInputStreamReader = new InputStreamReader(mInputStream);
                                    mBufferReader = new BufferedReader(mInputStreamReader);

                                    String content;
                                    // 若从输入流读取到的数据为空，代表已断开连接。
                                    while ((content = mBufferReader.readLine()) != null) {
                                        if (!TextUtils.isEmpty(content)) {
                                            try {
                                                LogUtils.d("接到的控制器指令--- -onReceive:" + content);
                                                // Each non-empty line must hold one complete JSON
                                                // CommandBean; a malformed line is logged and
                                                // skipped without ending the loop.
                                                CommandBean commandBean = new Gson().fromJson(content, CommandBean.class);
                                                doCallBack(commandBean);
                                            } catch (Exception e) {
                                                //如果收到的数据格式不正确,直接过滤
                                                LogUtils.d("Socket发送消息格式错误:" + e.getMessage());
                                            }
                                        }
                                    }
                                    // 当无法从输入流读取到数据时，说明对方已经断开连接
                                    LogUtils.d("服务端已经断开");
                                    // CONNECT_CLOSE means the connection was lost, whether by a
                                    // clean close or an IO error.
                                    doCallBack(SocketStatus.CONNECT_CLOSE);
                                } catch (IOException e) {
                                    // Also reached when closeSocket closes the socket from another
                                    // thread while readLine is blocked, so a local close is
                                    // reported as CONNECT_CLOSE too.
                                    e.printStackTrace();
                                    LogUtils.d("接收throwable->" + e.toString());
                                    doCallBack(SocketStatus.CONNECT_CLOSE);
                                } finally {
                                    LogUtils.d("Socket关闭连接");
                                    // Runs on every exit from the read loop, so the socket fields
                                    // are reset and the poll stopped before any new startSocket.
                                    closeSocket();
                                }


                            });


                        },
                        e ->  {
                            // Reached on connect timeout, on refusal or on any other exception
                            // thrown inside the create block.
                            LogUtils.d("Socket连接失败-服务端可能未开启");
                            // 2 服务端不可用，没有开启
                            doCallBack(SocketStatus.CONNECT_NET_ERROR);
                        });
    }

    /**
     * 发送消息
     */
    @SuppressLint("CheckResult")
    public void sendMessage(final String content) {
        // Sending without a connected socket reports CONNECT_CLOSE instead of writing.
        if (mSocket == null || !mSocket.isConnected()) {
            doCallBack(SocketStatus.CONNECT_CLOSE);
            return;
        }
        // Empty or null content is ignored silently, but only after the connection check.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Log.d("han", "socket->发送指令为：" + content);
        // The connection check above runs on the caller's thread, while the write itself moves to
        // the io scheduler.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // mPrintWriter is null here if closeSocket ran between the caller's check and this
            // task; that case takes the error branch.
            if (mPrintWriter != null) {

                // 写入缓冲区
                mPrintWriter.println(content);

                // 清空缓存并发送出去
                mPrintWriter.flush();
                // PrintWriter does not throw on a write failure, so reaching onNext only means
                // println and flush returned.
                e.onNext(true);
                e.onComplete();
            } else {
                e.onError(new Throwable("mPrintWriter为空"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> LogUtils.d("发送指令成功"),
                        throwable -> LogUtils.d("发送指令失败"));
    }


    /**
     * 关闭Socket
     */
    public void closeSocket() {
        // Does nothing once closed, so the reader's finally block and onDestroy can both call it.
        if (mSocket == null) return;
        try {
            // If close throws, the resets below are skipped, so the fields keep their values and
            // the poll keeps running.
            mSocket.close();
            mSocket = null;
            mPrintWriter = null;
            // 取消所有订阅，包括定时获取电量
            mCompositeDisposable.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
