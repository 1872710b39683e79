/*
 * Static entry points that forward each call to the AdManager singleton. All but dispose wrap the
 * call in a try block and drop any exception, so a caller cannot tell a failed call from a
 * successful one. Each method first lets PatchProxy take over and returns at once when it reports
 * the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AdManagerFacade {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Removes every listener for the key before clearing its state. Unlike the other methods, an
     * exception here reaches the caller.
     */
    public static void dispose(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 2006, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AdManager.getInstance().removeAllListeners(key);
        AdManager.getInstance().clear(key);
    }

    public static void loadAd(String key, DiagnosisResult diagnosisResult) {
        if (PatchProxy.proxy(new Object[]{key, diagnosisResult}, null, changeQuickRedirect, true, 2003, new Class[]{String.class, DiagnosisResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // An exception from loading is dropped here and never rethrown.
        try {
            AdManager.getInstance().loadAd(key, diagnosisResult);
        } catch (Exception unused) {
        }
    }

    public static void pause() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            AdManager.getInstance().pause();
        } catch (Exception unused) {
        }
    }

    public static void register(DiagnosisStepResult diagnosisStepResult) {
        if (PatchProxy.proxy(new Object[]{diagnosisStepResult}, null, changeQuickRedirect, true, 2001, new Class[]{DiagnosisStepResult.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            AdManager.getInstance().register(diagnosisStepResult);
        } catch (Exception unused) {
        }
    }

    /**
     * Removes a single listener for the key, whereas dispose removes all of them.
     */
    public static void removeListener(String key, DiagnosisResult diagnosisResult) {
        if (PatchProxy.proxy(new Object[]{key, diagnosisResult}, null, changeQuickRedirect, true, 2005, new Class[]{String.class, DiagnosisResult.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            AdManager.getInstance().removeListener(key, diagnosisResult);
        } catch (Exception unused) {
        }
    }

    public static void resume() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            AdManager.getInstance().resume();
        } catch (Exception unused) {
        }
    }

    public static void start() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            AdManager.getInstance().start();
        } catch (Exception unused) {
        }
    }
}
