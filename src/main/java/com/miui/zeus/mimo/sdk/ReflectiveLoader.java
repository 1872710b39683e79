/*
 * Looks up a class by name at runtime and calls a static String method on it, one variant passing
 * a Context and one passing a Context plus a String. Each variant returns the call's result, or
 * null when the class cannot be loaded or the call fails; neither failure is logged. Successful
 * results are logged at debug level.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class ReflectiveLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");

    public static String invokeWithContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2469, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String value = null;
        Class<?> cls;
        try {
            // If the class cannot be loaded, null is returned at once.
            cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            return value;
        }
        String methodName = StringDecoder.decode(new byte[]{}, "");
        try {
            // Requires a public static method that takes a Context and returns a String. Any
            // failure here, including a non-String result, leaves value null.
            value = (String) cls.getMethod(methodName, Context.class).invoke(null, context);
            // This line prints only when logLevel is at least 3.
            Logger.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, "") + value);
        } catch (Exception e) {
            // Failures are ignored; the value read so far is returned
        }
        return value;
    }

    public static String invokeWithContextAndArg(Context context, String arg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, arg}, null, changeQuickRedirect, true,
                2468, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String value = null;
        Class<?> cls;
        try {
            cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            return value;
        }
        String methodName = StringDecoder.decode(new byte[]{}, "");
        try {
            // Same contract as invokeWithContext, with arg passed through as given; a null arg
            // reaches the target as null.
            value = (String) cls.getMethod(methodName, Context.class, String.class).invoke(null, context, arg);
            Logger.debug(ReflectiveLoader.LOG_TAG, StringDecoder.decode(new byte[]{}, "") + value);
        } catch (Exception e) {
            // Failures are ignored; the value read so far is returned
        }

        return value;
    }
}
