package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * OneTrack 的日志：debug 与 log 只在调试模式下输出
 */
public class Logger {
    public static boolean debugMode = false;

    public static void debug(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
