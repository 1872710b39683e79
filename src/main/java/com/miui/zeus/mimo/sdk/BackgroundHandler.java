/*
 * Supplies one shared Handler bound to a single lazily started HandlerThread, so posted work runs
 * one task at a time on that thread's looper instead of the main thread.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import mimo_1011.strings.codec.StringDecoder;

public final class BackgroundHandler {
    private static HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));

    private static Handler handler;

    /**
     * Synchronized to prevent multiple handler
     */
    public static Handler getHandler() {
        // The whole check-and-create runs under the class lock, so concurrent first callers all
        // receive the same Handler.
        synchronized (BackgroundHandler.class) {
            if (handler == null) {
                synchronized (BackgroundHandler.class) {
                    if (handler == null) {
                        // The thread is started only on first use; getLooper then waits until the
                        // started thread has its looper ready, so the Handler is not built against
                        // a missing looper.
                        if (!handlerThread.isAlive()) {
                            handlerThread.start();
                        }
                        handler = new Handler(handlerThread.getLooper());
                    }
                }
            }
            return handler;
        }
    }
}
