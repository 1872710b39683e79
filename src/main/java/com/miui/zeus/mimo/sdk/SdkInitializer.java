/*
 * Application start hook that loads SDK configuration through the SdkConfigManager singleton; the
 * app argument is unused.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public class SdkInitializer implements ApplicationInitializer {
    @Override
    public void init(Application app) {
        SdkConfigManager.getInstance().load();
    }
}
