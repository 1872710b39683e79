package com.pribefen.android.utils;

import android.util.Log;

import com.pribefen.android.model.YFLogLevel;

/**
 * SDK 日志：debug 模式打印全部，否则只打印错误
 */
public class YFLog {
    private static final String TAG = "YFAds";
    private static YFLogLevel level = YFLogLevel.DEFAULT;
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        level = isDebug ? YFLogLevel.MAX : YFLogLevel.DEFAULT;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void error(String msg) {
        if (level.level >= YFLogLevel.DEFAULT.level) {
            Log.e(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (level.level >= YFLogLevel.SIMPLE.level) {
            Log.d(TAG, msg);
        }
    }

    public static void high(String msg) {
        if (level.level >= YFLogLevel.HIGH.level) {
            Log.i(TAG, msg);
        }
    }

    public static void traceDebug(String msg) {
        if (level.level >= YFLogLevel.MAX.level) {
            Log.v(TAG, msg);
        }
    }
}
