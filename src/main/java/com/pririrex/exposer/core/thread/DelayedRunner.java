/*
 * Runs a task after a delay in milliseconds on the shared SDK looper thread.
 */
package com.pririrex.exposer.core.thread;

import android.os.Handler;

public class DelayedRunner {


    public static void post(final Runnable task, long delay) {
        new Handler(SdkLooper.looper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Catching here keeps a failing task from ending the looper thread.
                try {
                    task.run();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, delay);
    }

}
