/*
 * Reads and writes strings in the private preferences file spUtils, fetched from Utils.getApp() on
 * each call, so Utils.init must run first.
 */
package com.lanmevex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the app.
 */
public class SPUtils {
    private static SPUtils sInstance;

    private SPUtils() {
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    public String getString(String key) {
        // A missing key gives the empty string, not null.
        return sp().getString(key, "");
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
