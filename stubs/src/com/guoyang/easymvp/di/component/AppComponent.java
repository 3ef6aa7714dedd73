// Stand-in for easymvp (com.guoyang.easymvp), written from this project's callers.
package com.guoyang.easymvp.di.component;

import android.app.Application;

public class AppComponent {

    private final Application mApplication;

    public AppComponent(Application application) {
        mApplication = application;
    }

    public Application application() {
        return mApplication;
    }
}
