package com.pritelor.hexun.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {
    private static final String TAG = "hexun";

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
