/*
 * Base activity for the MVP screens. On creation it registers a system broadcast receiver for
 * closing system dialogs and for screen-off, and asks for a full-screen window with no title. On
 * each resume it hides the navigation bar, and on destruction it unregisters the receiver and
 * RxBus. Back presses are ignored, and onChangeMode switches between the scan and home screens
 * through ARouterBus.
 */
package com.lanmevex.common.app.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.rxbus.RxBus;
import com.guoyang.easymvp.base.BaseActivity;
import com.guoyang.easymvp.integration.AppManager;
import com.lanmevex.common.arouter.ARouterBus;
import com.lanmevex.common.receiver.SystemBroadcastReceiver;
import com.lanmevex.common.utils.WindowUtils;

import me.jessyan.autosize.AutoSizeCompat;

public abstract class MvpActivity<P extends MvpPresenter> extends BaseActivity<P> implements IMvpView {

    /**
     * One receiver instance is registered twice with separate filters; the single
     * unregisterReceiver call in onDestroy removes both registrations.
     */
    private SystemBroadcastReceiver mSystemBroadcastReceiver = new SystemBroadcastReceiver();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerReceiver(mSystemBroadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(mSystemBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // These window calls come before super.onCreate because requestWindowFeature throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the bar is hidden again each time the
        // activity returns to the foreground.
        WindowUtils.hideNavigationBar(getWindow());
    }

    @Override
    protected void onDestroy() {
        // If unregisterReceiver throws, the RxBus unregister call is skipped, but super.onDestroy
        // still runs.
        try {
            unregisterReceiver(mSystemBroadcastReceiver);
            RxBus.getDefault().unregister(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    /**
     * The empty body means the back key does nothing on these screens.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onChangeMode(int mode) {
        // Mode 0 goes to the scan screen and mode 1 to home; any other value does nothing. For
        // example, a HomeActivity that receives mode 1 returns at once, while one that receives
        // mode 0 starts ScanActivity and is then killed.
        switch (mode) {
            case 0:
                // Compares the runtime class's simple name, so only a class named exactly
                // ScanActivity counts as already being there.
                if (getClass().getSimpleName().equals(ARouterBus.SCAN_ACTIVITY)) {
                    return;
                }
                ARouterBus.gotoScan();
                AppManager.getAppManager().killActivity(this);
                break;
            case 1:
                if (getClass().getSimpleName().equals(ARouterBus.HOME_ACTIVITY)) {
                    return;
                }
                ARouterBus.gotoHome();
                AppManager.getAppManager().killActivity(this);
                break;
        }
    }


    @Override
    public Resources getResources() {
        // Each call re-applies AutoSize's global density to the resources before returning them.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    /**
     * This override and the others below only forward to the IMvpView default methods.
     */
    @Override
    public void launchActivity(Intent intent) {
        IMvpView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        IMvpView.super.killMyself();
    }

    @Override
    public void showMessage(String message) {
        IMvpView.super.showMessage(message);
    }


    @Override
    public void showLoading() {
        IMvpView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        IMvpView.super.hideLoading();
    }
}
