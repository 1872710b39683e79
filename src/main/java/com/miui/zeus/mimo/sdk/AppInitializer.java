/*
 * Registers an EventReceiver on the Application for the actions and data scheme placed in the
 * filter. The work runs on the background executor, and a static flag shared by all instances
 * marks that registration has been done.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.IntentFilter;

public class AppInitializer implements ApplicationInitializer {
    /**
     * Static, so it is shared by every AppInitializer instance in the process.
     */
    private static boolean registered = false;

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setRegistered(boolean registered) {
        AppInitializer.registered = registered;
        return registered;
    }

    @Override
    public void init(final Application application) {
        // The check and the registration both run on the background executor, so init returns
        // before the receiver is registered.
        ThreadPools.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A call that finds the flag already set skips registration, which keeps repeated
                // init calls from adding more receivers.
                if (!AppInitializer.isRegistered()) {
                    AppInitializer.setRegistered(true);

                    // 注册广播
                    IntentFilter localFilter = new IntentFilter();
                    localFilter.addAction(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                    localFilter.addAction(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                    localFilter.addDataScheme(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                    application.registerReceiver(new EventReceiver(), localFilter);
                }
            }
        });
    }
}
