/*
 * Fixes the model type to IMvpModel, so only the view type stays generic.
 */
package com.lanmevex.common.app.base;

import com.guoyang.easymvp.mvp.BasePresenter;

public abstract class MvpPresenter<V extends IMvpView> extends BasePresenter<IMvpModel, V> {

    public MvpPresenter(V view) {
        super(view);
    }
}
