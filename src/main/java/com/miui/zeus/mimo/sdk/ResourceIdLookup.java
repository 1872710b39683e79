/*
 * Resolves Android resource ids at runtime through Resources.getIdentifier, looking in the package
 * of the context from SdkContext. getResourceId takes the resource type first and the entry name
 * second. Each of the three find methods passes its own fixed decoded type string along with the
 * caller's name.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class ResourceIdLookup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getResourceId(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, null, changeQuickRedirect, true, 2567, new Class[]{String.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Needs SdkContext to already hold a context, and the package searched comes from that
        // context rather than from the caller.
        Context context = SdkContext.getContext();
        // getIdentifier returns 0 when nothing matches, so an unknown name yields 0 instead of an
        // exception.
        return context.getResources().getIdentifier(str2, str, context.getPackageName());
    }

    public static int findResourceIdByKey(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2569, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getResourceId(StringDecoder.decode(new byte[]{}, ""), str);
    }

    public static int findResourceIdByLabel(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2570, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getResourceId(StringDecoder.decode(new byte[]{}, ""), str);
    }

    public static int findResourceIdByName(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2568, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getResourceId(StringDecoder.decode(new byte[]{}, ""), str);
    }
}
