/*
 * Holds the process-wide application Context, a main-thread Handler and a background Handler that
 * is started lazily. init must run first: getContext and getWorkHandler throw
 * IllegalStateException until a non-null application context has been stored.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import mimo_1011.strings.codec.StringDecoder;

public final class SdkContext {

    private static Handler workHandler;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context appContext;

    private SdkContext() {
    }

    public static void init(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            // Only the application context is kept, never the context passed in. A null context
            // leaves any earlier value in place.
            appContext = context.getApplicationContext();
        }
        // Verbose logging is switched on by every init call, even when no context was stored.
        Logger.setVerboseLogging(true);
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static Handler getWorkHandler() {
        checkInitialized();

        // The check is repeated under the class lock so that only one worker thread is created.
        // The thread's name ends with the package name.
        if (workHandler == null) {
            synchronized (SdkContext.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, "") + appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
