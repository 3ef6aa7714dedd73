// Stand-in for easymvp (com.guoyang.easymvp), written from this project's callers.
package com.guoyang.easymvp.base;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public interface AppLifecycle {

    void attachBaseContext(@NonNull Context base);

    void onCreate(@NonNull Application application);

    void onTerminate(@NonNull Application application);
}
