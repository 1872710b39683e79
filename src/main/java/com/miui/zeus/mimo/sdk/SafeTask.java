/*
 * Runnable base whose run calls the subclass's execute and catches every Throwable, including
 * errors. It logs the failure with the stored tag and a formatted message, so nothing thrown by
 * execute escapes run.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import mimo_1011.strings.codec.StringDecoder;

public abstract class SafeTask implements Runnable {
    private String message;
    public boolean quiet;
    private String tag;

    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable th) {
            Log.e(Logger.makeTag(this.tag), String.format(StringDecoder.decode(new byte[]{}, ""), new Object[]{this.message}), th);
        }
    }

    public SafeTask(String tag, String message) {
        this(tag, message, false);
    }

    /**
     * A null tag or message is replaced by an empty string, so the log call in run can use both
     * directly.
     */
    public SafeTask(String tag, String message, boolean quiet) {
        tag = tag == null ? "" : tag;
        this.tag = tag;
        message = message == null ? "" : message;
        this.message = message;
        this.quiet = quiet;
    }
}
