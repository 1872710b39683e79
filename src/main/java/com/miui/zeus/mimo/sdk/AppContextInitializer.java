/*
 * Implements the ApplicationInitializer hook by storing the given Application in AppGlobal as the
 * shared context, unless a PatchProxy redirect reports that it handled the call itself.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AppContextInitializer implements ApplicationInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2378, new Class[]{Application.class}, Void.TYPE).isSupported) {
            AppGlobal.setContext(application);
        }
    }
}
