/*
 * Supplies a Looper from a named background HandlerThread held in a static map. The thread is
 * started on first use and restarted if it has stopped.
 */
package com.pririrex.exposer.core.thread;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public final class SdkLooper {
    private static final HashMap<String, HandlerThread> threads = new HashMap<String, HandlerThread>();

    public static Looper looper() {
        return obtainThread("tanx_exposer_sdk").getLooper();
    }

    // Reuses a running thread by name, replacing it when its looper is gone
    private static HandlerThread obtainThread(String name) {
        // Locking the map stops two callers from each starting a thread for the same name.
        synchronized (threads) {
            HandlerThread thread = threads.get(name);
            // getLooper returns null once the thread is no longer alive.
            if (thread != null && thread.getLooper() == null) {
                threads.remove(name);
                thread = null;
            }
            if (thread == null) {
                thread = new HandlerThread(name);
                thread.start();
                threads.put(name, thread);
            }
            return thread;
        }
    }
}
