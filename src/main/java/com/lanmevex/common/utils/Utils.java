/*
 * Keeps the Application passed to init for static access; getApp returns null until init is
 * called.
 */
package com.lanmevex.common.utils;

import android.app.Application;

public class Utils {
    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        return sApplication;
    }
}
