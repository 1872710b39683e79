package com.pritelor.hexun.utils.tim;

import android.util.Log;

/**
 * IM相关日志
 */
public class DemoLog {

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
