/*
 * Keeps one shared two-second RxJava timer for dismissing a dialog; starting it cancels any
 * pending timer, then runs the caller's consumer once on the Android main thread.
 */
package com.lanmevex.common.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DownTimeUtils {
    private static DownTimeUtils mInstance;
    /**
     * Only the latest timer is held, and both start and stop act on this reference.
     */
    private Disposable mDownTimeSubscribe;

    private DownTimeUtils() {
    }

    public static DownTimeUtils getInstance() {
        if (mInstance == null) {
            synchronized (DownTimeUtils.class) {
                if (mInstance == null) {
                    mInstance = new DownTimeUtils();
                }
            }
        }
        return mInstance;
    }

    public void startDownTimeDismissDialog(Consumer<? super Long> onNext) {
        // Disposing the previous timer first means repeated calls run only the last consumer, two
        // seconds after the last call.
        stopDownTimeDismissDialog();
        // timer emits a single 0L after two seconds, which onNext receives on the main thread.
        mDownTimeSubscribe =
                Observable.timer(2, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext);
    }

    public void stopDownTimeDismissDialog() {
        // Does nothing when no timer is held or it has already been disposed.
        if (mDownTimeSubscribe != null && !mDownTimeSubscribe.isDisposed()) {
            mDownTimeSubscribe.dispose();
            mDownTimeSubscribe = null;
        }
    }
}
