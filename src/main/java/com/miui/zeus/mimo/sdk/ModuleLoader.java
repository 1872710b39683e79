/*
 * Runs a fixed set of application initializers at startup. getModules builds a static list of
 * initializer classes once, on first call, and init walks that list in order. For each class it
 * creates an instance through the no-argument constructor and passes the Application to its init
 * method. A failure to construct or to initialize one module is swallowed, so the modules after it
 * still run. No patch redirect is in place when these steps run.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import mimo_1011.strings.codec.StringDecoder;

/**
 * ApplicationInitializer module initializer.
 */
public class ModuleLoader {
    private static final String hiddenText = StringDecoder.decode(new byte[]{}, "");
    public static ChangeQuickRedirect changeQuickRedirect;

    private static List<Class<? extends ApplicationInitializer>> moduleClasses;

    private static List<Class<? extends ApplicationInitializer>> getModules() {
        // When the patch proxy reports a supported redirect, its result replaces the whole body;
        // the methods below use the same early return.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2363, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The list is built only on the first call and reused afterwards. Its order is the order
        // in which init runs the modules, so each module finishes before the next one starts.
        if (moduleClasses == null) {
            moduleClasses = new ArrayList<>();
            moduleClasses.add(SdkInitializer.class);
            moduleClasses.add(DebugController.class);
            moduleClasses.add(AppContextInitializer.class);
            moduleClasses.add(SdkAppInitializer.class);
            moduleClasses.add(ImageModule.class);
            moduleClasses.add(AppInitializer.class);
            moduleClasses.add(DeviceModule.class);
            moduleClasses.add(ApplicationInitializer2.class);
            moduleClasses.add(PermissionModule.class);
            moduleClasses.add(ThreadModule.class);
            moduleClasses.add(AccountModule.class);
        }

        return moduleClasses;
    }

    public static void init(Application application) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2364, new Class[]{Application.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        for (Class<? extends ApplicationInitializer> moduleClass : getModules()) {
            if (moduleClass == null) {
                continue;
            }
            ApplicationInitializer lifecycle = null;
            try {
                // newInstance needs an accessible no-argument constructor. Any exception leaves
                // lifecycle null, and the module is then skipped.
                lifecycle = moduleClass.newInstance();
            } catch (Exception e) {
            }

            if (lifecycle == null) {
                continue;
            }

            try {
                // Exceptions from one module's init are dropped, so the loop still reaches every
                // remaining module.
                lifecycle.init(application);
            } catch (Exception e) {
            }
        }
    }


}
