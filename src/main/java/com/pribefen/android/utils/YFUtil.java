package com.pribefen.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class YFUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 在主线程执行
     */
    public static void switchMainThread(String tag, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            YFLog.traceDebug(tag + " switch to main thread");
            MAIN.post(runnable);
        }
    }

    public static int toInt(String value, int def) {
        try {
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return def;
        }
    }

    public static double toDouble(String value, double def) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean isFileExit(String path) {
        return path != null && new File(path).exists();
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }
}
