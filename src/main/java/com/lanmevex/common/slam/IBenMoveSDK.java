/*
 * Keeps one chassis connection in a lazily made singleton. connectRobot stores the platform from
 * DeviceManager on the worker thread, and each query goes through run, which calls the SDK on the
 * platform it finds there. With one worker thread, calls run in the order they were made, so a
 * query made right after connectRobot sees the result of that connect.
 */
package com.lanmevex.common.slam;

import android.os.Handler;
import android.os.Looper;

import com.slamtec.slamware.AbstractSlamwarePlatform;
import com.slamtec.slamware.discovery.DeviceManager;
import com.slamtec.slamware.geometry.Line;
import com.slamtec.slamware.robot.LaserScan;
import com.slamtec.slamware.robot.Map;
import com.slamtec.slamware.robot.Pose;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chassis access: every call runs on one background thread and its result is posted to the main
 * thread. Not connected or failed: Boolean results are false, others null.
 */
public class IBenMoveSDK {
    private static IBenMoveSDK sInstance;

    /**
     * One daemon thread, so SDK calls never overlap and run in submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "IBenMoveSDK");
        t.setDaemon(true);
        return t;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because the worker writes it while isConnect and getPlatform read it from other
     * threads.
     */
    private volatile AbstractSlamwarePlatform mPlatform;

    public interface ConnectCallBack {
        void onConnectSuccess();

        void onConnectFailed();
    }

    public interface ResultCallBack<T> {
        void onResult(T result);
    }

    private interface Call<T> {
        T run(AbstractSlamwarePlatform platform) throws Exception;
    }

    public static synchronized IBenMoveSDK getInstance() {
        if (sInstance == null) {
            sInstance = new IBenMoveSDK();
        }
        return sInstance;
    }

    public void connectRobot(String ip, int port, ConnectCallBack cb) {
        mExecutor.execute(() -> {
            try {
                // If connect throws, mPlatform keeps its earlier value, so isConnect can still
                // report an older connection.
                mPlatform = DeviceManager.connect(ip, port);
                mMainHandler.post(cb::onConnectSuccess);
            } catch (Exception e) {
                mMainHandler.post(cb::onConnectFailed);
            }
        });
    }

    public void disConnectRobot() {
        // Runs at once on the caller's thread, not the executor: a queued call that already read
        // the platform still uses it, and later ones post their fallback.
        mPlatform = null;
    }

    public boolean isConnect() {
        return mPlatform != null;
    }

    public AbstractSlamwarePlatform getPlatform() {
        return mPlatform;
    }

    public void getMap(ResultCallBack<Map> cb) {
        run(cb, null, AbstractSlamwarePlatform::getMap);
    }

    public void getWalls(ResultCallBack<Vector<Line>> cb) {
        run(cb, null, AbstractSlamwarePlatform::getWalls);
    }

    public void getPose(ResultCallBack<Pose> cb) {
        run(cb, null, AbstractSlamwarePlatform::getPose);
    }

    public void getLaserScan(ResultCallBack<LaserScan> cb) {
        run(cb, null, AbstractSlamwarePlatform::getLaserScan);
    }

    public void isHome(ResultCallBack<Boolean> cb) {
        // false comes both from an undocked robot and from no connection or an error.
        run(cb, false, AbstractSlamwarePlatform::isDocked);
    }

    public void addWall(Line line, ResultCallBack<Boolean> cb) {
        run(cb, false, p -> p.addWall(line));
    }

    public void clearWallById(int segmentId, ResultCallBack<Boolean> cb) {
        run(cb, false, p -> p.clearWallById(segmentId));
    }

    public void clearAllWalls(ResultCallBack<Boolean> cb) {
        run(cb, false, AbstractSlamwarePlatform::clearWalls);
    }

    private <T> void run(ResultCallBack<T> cb, T fallback, Call<T> call) {
        mExecutor.execute(() -> {
            T result = fallback;
            // Read once into a local so a disConnectRobot in between cannot null it between the
            // check and the call.
            AbstractSlamwarePlatform platform = mPlatform;
            if (platform != null) {
                try {
                    result = call.run(platform);
                } catch (Exception e) {
                    result = fallback;
                }
            }
            T posted = result;
            mMainHandler.post(() -> cb.onResult(posted));
        });
    }
}
