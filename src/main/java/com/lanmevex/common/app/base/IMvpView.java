/*
 * Lets view implementers write only onChangeMode; the other IView members fall back to app-wide
 * behaviour or do nothing unless overridden.
 */
package com.lanmevex.common.app.base;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.guoyang.easymvp.mvp.IView;
import com.lanmevex.common.utils.Utils;

/**
 * View contract of the app; the IView methods get defaults that work through the Application.
 */
public interface IMvpView extends IView {

    void onChangeMode(int mode);

    @Override
    default void launchActivity(@NonNull Intent intent) {
        // Starting from the Application context rather than an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; Android throws without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    @Override
    default void killMyself() {
    }

    @Override
    default void showMessage(@NonNull String message) {
        // Needs Utils.init to have run, since the toast is built on Utils.getApp().
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    default void showLoading() {
    }

    @Override
    default void hideLoading() {
    }
}
