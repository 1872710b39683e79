/*
 * Posts runnables to one lazily started background HandlerThread. It logs the calling thread's id
 * at each post, and once more when the thread is created.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import mimo_1011.strings.codec.StringDecoder;

public class DebugThreadPoster {
    private static Handler handler;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static String threadName = StringDecoder.decode(new byte[]{}, "");

    public static void ensureHandler() {
        if (handler == null) {
            // The second null test under the class lock stops two concurrent first callers from
            // starting two threads.
            synchronized (DebugThreadPoster.class) {
                if (handler == null) {
                    Log.d(logTag, StringDecoder.decode(new byte[]{}, "") + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        String d = StringDecoder.decode(new byte[]{}, "");
        long id = Thread.currentThread().getId();
        Log.d(logTag, d + id);
        ensureHandler();
        // Unlike ThreadPoster, this method does not catch exceptions, so any failure here reaches
        // the caller.
        handler.post(runnable);
    }
}
