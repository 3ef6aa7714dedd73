/*
 * d joins its arguments with no separator, then sends the text to logcat when logSwitch is on, and
 * appends it to the day's file when log2FileSwitch is on and a dir is set. Settings live in one
 * shared Config set through chained setters.
 */
package com.lanmevex.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log to logcat and, when enabled, to a daily file log_yyyy-MM-dd.txt in the configured dir.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // append turns null into the text null; d() with no arguments logs an empty message.
            sb.append(content);
        }
        String msg = sb.toString();
        if (CONFIG.logSwitch) {
            Log.d(TAG, msg);
        }
        if (CONFIG.log2FileSwitch && CONFIG.dir != null) {
            writeToFile(msg);
        }
    }

    /**
     * synchronized so lines from concurrent calls in this class do not interleave; each message
     * opens and closes the file.
     */
    private static synchronized void writeToFile(String msg) {
        Date now = new Date();
        // Day and time come from one Date, so a line written near midnight lands in the file of
        // its own date.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
        File dir = new File(CONFIG.dir);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "log_" + day + ".txt"), true)) {
            writer.write(time + " D/" + TAG + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    public static class Config {
        private boolean logSwitch = true;
        private boolean log2FileSwitch;
        private String dir;

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }
    }
}
