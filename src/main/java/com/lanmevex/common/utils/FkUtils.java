/*
 * Shares one Gson instance so any object can be turned into JSON text.
 */
package com.lanmevex.common.utils;

import com.google.gson.Gson;

public class FkUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
