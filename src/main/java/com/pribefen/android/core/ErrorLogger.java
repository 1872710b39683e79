package com.pribefen.android.core;

import com.pribefen.android.utils.YFLog;

public class ErrorLogger {
    public static void logError(Exception e, StringBuilder msg) {
        YFLog.error(msg.append(": ").append(e).toString());
    }
}
