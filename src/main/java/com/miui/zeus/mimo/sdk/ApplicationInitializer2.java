/*
 * Application start-up hook that hands all initialization to the shared AppInitializer instance,
 * unless the PatchProxy result is supported; the Application argument is only passed to that proxy
 * call and is not otherwise used.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ApplicationInitializer2 implements ApplicationInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application application) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2361, new Class[]{Application.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        AppInitializer.getInstance().initialize();
    }
}
