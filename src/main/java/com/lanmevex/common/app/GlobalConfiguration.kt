/*
 * Hooks into the easymvp framework through ConfigModule: it adds one AppLifecycleImpl to the
 * application lifecycle list and registers no activity lifecycle callbacks.
 */
package com.lanmevex.common.app

import android.app.Application
import android.content.Context

import com.guoyang.easymvp.base.AppLifecycle
import com.guoyang.easymvp.integration.ConfigModule

/**
 *<pre>
 * desc   : 全局配置管理.
 *</pre>
 */
class GlobalConfiguration : ConfigModule {

    override fun injectAppLifecycle(context: Context, lifecycle: MutableList<AppLifecycle>) {
        lifecycle.add(AppLifecycleImpl())
    }

    override fun injectActivityLifecycle(context: Context, lifecycle: MutableList<Application.ActivityLifecycleCallbacks>) {

    }
}
