/*
 * Calls a static String method on a class looked up by name at runtime, passing a key and a
 * fallback. Whenever the lookup or the call fails, it returns the fallback. Both methods defer to
 * PatchProxy first when it reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public final class ReflectiveCaller {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");

    private ReflectiveCaller() {
    }

    public static String invokeStringMethod(String param, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param, defaultValue}, null, changeQuickRedirect, true, 2713, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Class<?> helperClass;
        try {
            // A missing class is logged at error level, which always prints, and yields
            // defaultValue.
            helperClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return defaultValue;
        }
        String methodName = StringDecoder.decode(new byte[]{}, "");
        try {
            // The target must be public and static, take two Strings and return a String. A wrong
            // signature, a thrown exception or a non-String result is caught, logged and replaced
            // by defaultValue, while a null returned by the target passes through unchanged.
            return (String) helperClass.getMethod(methodName, String.class, String.class).invoke(null, param, defaultValue);
        } catch (Exception e) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return defaultValue;
        }
    }

    public static String invokeStringMethodWithDefault(String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, 2714, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Uses an empty string as the fallback.
        return invokeStringMethod(param, "");
    }
}
