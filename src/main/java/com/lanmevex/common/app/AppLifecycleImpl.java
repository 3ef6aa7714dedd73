/*
 * Sets up the whole application when the host calls onCreate. It first stores the Application in a
 * static field, then initialises the utility helpers, ARouter, file logging to Constant.LOG_PATH,
 * AutoSize screen adaptation, the crash handler and a global RxJava error handler. getApp returns
 * the stored Application, so it returns null until onCreate has run. attachBaseContext and
 * onTerminate do nothing.
 */
package com.lanmevex.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.guoyang.easymvp.base.AppLifecycle;
import com.lanmevex.common.constant.Constant;
import com.lanmevex.common.utils.CrashHandler;
import com.lanmevex.common.utils.LogUtils;
import com.lanmevex.common.utils.Utils;

import io.reactivex.plugins.RxJavaPlugins;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;

public class AppLifecycleImpl implements AppLifecycle {

    /**
     * Shared by the whole process; set once in onCreate and read by getApp.
     */
    private static Application mApplication;

    public static Application getApp() {
        return mApplication;
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        // Assigned before the init calls because initARouter reads this field rather than the
        // parameter.
        mApplication = application;
        Utils.init(mApplication);
        initARouter();
        LogUtils.getConfig()
                .setLogSwitch(true)
                .setLog2FileSwitch(true)
                .setDir(Constant.LOG_PATH);
        // Excluding font scale keeps the system font-size setting out of the adapted sizes.
        AutoSizeConfig.getInstance().setExcludeFontScale(true).
                setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        // Before each adaptation, the width (index 0) and height (index 1) are
                        // reset from the raw screen size of the activity being adapted.
                        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getRawScreenSize(activity)[0]);
                        AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getRawScreenSize(activity)[1]);
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {

                    }
                });
        CrashHandler.getInstance().init(application);
        initRxjavaError();
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

    private void initRxjavaError() {
        // Swallow undeliverable RxJava errors so they do not crash the app
        RxJavaPlugins.setErrorHandler(throwable -> {
        });
    }

    private void initARouter() {
        ARouter.init(mApplication);
    }

}
