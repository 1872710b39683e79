package com.hihonor.adsdk.common.log;

import android.util.Log;

/**
 * 广告SDK日志工具
 */
public final class HiAdsLog {

    private HiAdsLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
