/*
 * Checks a type-name string against seven decoded constants. isKnownType accepts any of them,
 * while isSpecialType accepts only TYPE_NAME_A or TYPE_NAME_G, so every special type is also a
 * known type. Both methods first ask PatchProxy for a replacement result and run their own
 * comparisons only when it reports none.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class AdTypeChecker {
    /**
     * Hook passed to PatchProxy.proxy on every call; the ids 1573 and 1572 tell the two methods
     * apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TYPE_NAME_A = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_NAME_B = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_NAME_C = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_NAME_D = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_NAME_E = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_NAME_F = StringDecoder.decode(new byte[]{}, "");
    public static final String TYPE_NAME_G = StringDecoder.decode(new byte[]{}, "");

    public static boolean isSpecialType(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1573, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Calling equals on the constant rather than on str lets a null argument compare false
        // instead of throwing.
        return TYPE_NAME_A.equals(str) || TYPE_NAME_G.equals(str);
    }

    public static boolean isKnownType(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1572, new Class[]{String.class}, Boolean.TYPE);
        // Short-circuits at the first match, testing A through G in order.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : TYPE_NAME_A.equals(str) || TYPE_NAME_B.equals(str) || TYPE_NAME_C.equals(str) || TYPE_NAME_D.equals(str) || TYPE_NAME_E.equals(str) || TYPE_NAME_F.equals(str) || TYPE_NAME_G.equals(str);
    }
}
