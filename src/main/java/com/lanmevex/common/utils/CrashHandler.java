/*
 * A single instance replaces the default uncaught-exception handler in init, keeping the one it
 * replaced, and passes each crash on to it after writing the file.
 */
package com.lanmevex.common.utils;

import android.app.Application;

import com.lanmevex.common.constant.Constant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to Constant.LOG_PATH/crash_<time>.txt, then passes it on to the
 * previous default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * Crashes before this call are not recorded; the application argument is not used.
     */
    public void init(Application application) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        File dir = new File(Constant.LOG_PATH);
        dir.mkdirs();
        // Names go to the second, so two crashes in the same second share a file and the later
        // replaces the earlier.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            writer.println("thread: " + t.getName());
            e.printStackTrace(writer);
        } catch (IOException ignored) {
        }
        // Skipped when no default handler existed at init.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
