/*
 * Static factory whose create returns a new SdkServiceImpl on each call, unless PatchProxy
 * supplies a result instead.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 用于创建SdkService
 */
public class SdkFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SdkFactory() {
    }

    /**
     * create a sdk service
     *
     * @return sdk service
     */
    public static SdkService create() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2084, new Class[0], SdkService.class);
        if (result.isSupported) {
            return (SdkService) result.result;
        }
        // A new instance on every call; nothing is cached.
        return new SdkServiceImpl();
    }
}
