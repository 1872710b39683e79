/*
 * Runs work on one background HandlerThread that is started on the first post and is never quit by
 * this class. Callers hand over runnables, with an optional delay, and never see an exception,
 * because any Throwable is logged instead.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.strings.codec.StringDecoder;

public class ThreadPoster {
    private static Handler handler;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static String threadName = StringDecoder.decode(new byte[]{}, "");

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (ThreadPoster.class) {
                // Rechecked under the class lock so concurrent first posts create only one thread
                // and handler.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        try {
            ensureHandler();
            handler.post(runnable);
        } catch (Throwable th) {
            Logger.logError(logTag, th.getMessage());
        }
    }

    public static void postDelayed(Runnable runnable, long j) {
        try {
            ensureHandler();
            // j is the delay in milliseconds, as Handler.postDelayed expects. All tasks share the
            // single thread, so one slow task holds up the rest.
            handler.postDelayed(runnable, j);
        } catch (Throwable th) {
            Logger.logError(logTag, th.getMessage());
        }
    }
}
