/*
 * At application startup, registers the Application with the shared ActivityTracker; when a patch
 * redirect handles init, registration is skipped entirely.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * sdk，app初始化器
 */
public class SdkAppInitializer implements ApplicationInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application application) {
        // A supported patch result replaces the whole body, so ActivityTracker registration then
        // depends on the patch.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2362, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        //开启并注册
        ActivityTracker.getInstance().register(application);
    }
}
