/*
 * Looks up three classes by name at runtime. When all three are present, it creates an installer
 * instance and two dynamic proxies that implement the two callback types. Both proxies share one
 * InvocationHandler that answers calls by method name, either returning fixed values or logging
 * through Logger. The context and both proxies are then passed to a named method on the installer.
 * Each failure along the way ends the call silently.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.mediationannotation.HideMethod;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import mimo_1011.strings.codec.StringDecoder;

/**
 * 代理安装
 * 若运行时存在可选的代理类，则通过反射为其安装动态代理回调
 */
public class ProxyInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    public static final String FALLBACK_TAG = StringDecoder.decode(new byte[]{}, "");

    @HideMethod(false)
    public static void installHook(final Context context) {
        // A supported patch replaces the whole installation.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2540, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk == 24 || sdk == 25) {
            return;
        }

        final Class<?> installerClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
        final Class<?> primaryCallbackClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
        final Class<?> secondaryCallbackClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
        // All three classes must load. loadClass returns null rather than throwing, so any class
        // that cannot be found simply ends the call.
        if (installerClass == null || primaryCallbackClass == null || secondaryCallbackClass == null) {
            return;
        }
        final Object instance;
        try {
            // Needs an accessible no-argument constructor. Any exception during creation aborts
            // installation.
            instance = installerClass.newInstance();
        } catch (Exception e) {
            return;
        }
        if (null == instance) {
            return;
        }
        // Shared by both proxies, so a call is told apart only by its method name. The checks are
        // independent ifs rather than else-ifs. The logging branches, and any name matching no
        // branch, end with a null return.
        final InvocationHandler handler = new InvocationHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 2542, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result;
                }
                String name = method.getName();
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return false;
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                // Passes the first two arguments to Logger as tag and message. A failed cast or a
                // null or short args array is caught and ignored.
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    try {
                        Logger.debug((String) args[0], (String) args[1]);
                    } catch (Exception e) {
                    }
                }
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    Logger.debug(ProxyInstaller.TAG, StringDecoder.decode(new byte[]{}, ""));
                }
                // Reads the first argument as a Boolean. True logs a fixed text, and false logs a
                // text followed by the second argument. A wrong type or a missing argument is
                // swallowed.
                if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                    try {
                        if (((Boolean) args[0]).booleanValue()) {
                            Logger.debug(ProxyInstaller.TAG, StringDecoder.decode(new byte[]{}, ""));
                        } else {
                            Logger.debug(ProxyInstaller.TAG, StringDecoder.decode(new byte[]{}, "") + args[1]);
                        }
                    } catch (Exception e) {
                    }
                }
                return null;
            }
        };
        // Each proxy uses its own interface's class loader and implements only that interface.
        Object primaryCallback = Proxy.newProxyInstance(primaryCallbackClass.getClassLoader(), new Class[]{primaryCallbackClass}, handler);
        Object secondaryCallback = Proxy.newProxyInstance(secondaryCallbackClass.getClassLoader(), new Class[]{secondaryCallbackClass}, handler);
        String methd = StringDecoder.decode(new byte[]{}, "");
        try {
            // The installer method is looked up by name with exactly Context and the two callback
            // classes as parameter types. Lookup and invocation failures are ignored.
            installerClass.getMethod(methd, Context.class, primaryCallbackClass, secondaryCallbackClass).invoke(instance, context, primaryCallback, secondaryCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded, which installHook treats
     * as a reason to stop.
     */
    private static Class<?> loadClass(String className) {
        Class<?> cls = null;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{className}, null, changeQuickRedirect, true, 2541, new Class[]{String.class}, Class.class);
        if (patchProxyResult.isSupported) {
            return (Class) patchProxyResult.result;
        }
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
        }
        return cls;
    }
}
