package com.pribefen.android.core;

import com.pribefen.android.utils.YFLog;

/**
 * SDK 内部异常：记录日志
 */
public class ErrorReporter {
    public static void report(Exception e, StringBuilder msg) {
        YFLog.error(msg.append(": ").append(e).toString());
    }
}
