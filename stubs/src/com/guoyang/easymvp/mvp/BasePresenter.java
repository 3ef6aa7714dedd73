// Stand-in for easymvp (com.guoyang.easymvp), written from this project's callers.
package com.guoyang.easymvp.mvp;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {

    protected V mRootView;

    public BasePresenter(V rootView) {
        mRootView = rootView;
    }
}
