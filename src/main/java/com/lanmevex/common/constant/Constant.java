/*
 * Storage paths under external storage: the log directory, which AppLifecycleImpl passes to the
 * logger, plus the map and map-thumbnail folders.
 */
package com.lanmevex.common.constant;

import android.os.Environment;

public @interface Constant {
    String PARENT_PATH = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/IBenService";
    String LOG_PATH = PARENT_PATH + "/Log/";
    String MAP_PATH = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/IBenService/Maps";
    String MAP_PATH_THUMB = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/IBenService/Maps/thumb";
}
