/*
 * Holds process-wide SDK state: the application context, a random session id, a main-thread
 * handler and a background handler thread started on first use. init must run before
 * getWorkHandler, because the worker thread's name includes the application context's package
 * name.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public final class SdkContext2 {
    private static Handler workHandler;

    private static String sessionId;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    private SdkContext2() {}

    /**
     * Repeat calls keep the first context and session id but call ModuleLoader.init again each
     * time. The cast requires the application context to be an Application.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }

        ModuleLoader.init((Application) appContext);
    }

    /**
     * Double-checked creation starts one HandlerThread for the process. Its looper runs all work
     * posted through the returned handler.
     */
    public static Handler getWorkHandler() {
        if (workHandler == null) {
            synchronized (SdkContext2.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + appContext.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }

                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }

        return workHandler;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
