// Stand-in for easymvp (com.guoyang.easymvp), written from this project's callers.
package com.guoyang.easymvp.integration;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.guoyang.easymvp.base.AppLifecycle;

import java.util.List;

public interface ConfigModule {

    void injectAppLifecycle(@NonNull Context context, @NonNull List<AppLifecycle> lifecycles);

    void injectActivityLifecycle(@NonNull Context context,
                                 @NonNull List<Application.ActivityLifecycleCallbacks> lifecycles);
}
