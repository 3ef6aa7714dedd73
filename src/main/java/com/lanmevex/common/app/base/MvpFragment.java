/*
 * Base fragment that turns visibility into two abstract hooks: onBusiness when the fragment
 * becomes visible, onRecycler when it is hidden or paused. onActivityCreated, onPause and onResume
 * all call onHiddenChanged. The mPaused flag records whether a pause happened, so that resume
 * restores only a fragment that is not hidden. onDestroy unregisters from RxBus, onChangeMode does
 * nothing, and the remaining view methods forward to IMvpView defaults.
 */
package com.lanmevex.common.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.rxbus.RxBus;
import com.guoyang.easymvp.base.BaseFragment;
import com.guoyang.easymvp.mvp.IPresenter;

public abstract class MvpFragment<P extends IPresenter> extends BaseFragment<P> implements IMvpView {

    @Override
    public void launchActivity(Intent intent) {
        IMvpView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        IMvpView.super.killMyself();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the first visible state, so onBusiness runs once the activity has been created.
        onHiddenChanged(false);
    }

    /**
     * True from onPause until the next onResume; it starts out false.
     */
    private boolean mPaused;

    @Override
    public void onPause() {
        // A pause is treated as hiding, so onRecycler runs even though isHidden() stays false.
        onHiddenChanged(true);
        mPaused = true;
        super.onPause();
    }

    /**
     * Trace: a shown fragment that is paused and resumed gets onRecycler, then onBusiness. A
     * hidden fragment gets onRecycler on pause and nothing on resume. On the first resume mPaused
     * is still false, so only onActivityCreated has started onBusiness.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resuming after a pause shows the fragment again, unless it is hidden.
        if (mPaused && !isHidden()) {
            onHiddenChanged(false);
        }
        mPaused = false;
    }

    @Override
    public void onDestroy() {
        // Fragments subscribe to RxBus while shown; a destroyed one must not receive events.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        IMvpView.super.showMessage(message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called both by the framework on show and hide and by the lifecycle methods above, so the
        // same hook can run twice in a row.
        if (hidden) {
            onRecycler();
        } else {
            onBusiness();
        }
    }

    @Override
    public void onChangeMode(int mode) {
    }

    /**
     * The fragment's view; throws when called before onCreateView or after onDestroyView.
     */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    /**
     * Hook run when the fragment is hidden or paused; for example, hiding and then pausing calls
     * it twice.
     */
    public abstract void onRecycler();

    /**
     * Hook run when the fragment becomes visible again.
     */
    public abstract void onBusiness();

    @Override
    public void showLoading() {
        IMvpView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        IMvpView.super.hideLoading();
    }
}
