/*
 * Persists one on/off flag in a KeyValueStore. Enabling writes flagValue under flagKey, disabling
 * removes that key, and isEnabled compares the stored string with flagValue. Either method creates
 * the store lazily on first use and keeps it in a shared static field.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public final class FlagStore {
    private static KeyValueStore prefs;
    private static final String flagKey = StringDecoder.decode(new byte[]{}, "");
    private static final String flagValue = StringDecoder.decode(new byte[]{}, "");
    private static final String defaultKey = StringDecoder.decode(new byte[]{}, "");
    private static final String storeName = StringDecoder.decode(new byte[]{}, "");
    public static ChangeQuickRedirect changeQuickRedirect;

    private FlagStore() {
    }

    public static boolean isEnabled() {
        boolean z = false;
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2488, new Class[0], Boolean.TYPE);
        if (pr.isSupported) {
            return ((Boolean) pr.result).booleanValue();
        }
        // The store is built on the first call to either method and reused after that.
        if (prefs == null) {
            prefs = new KeyValueStore(storeName);
        }
        // When the key is absent, getString returns defaultKey, and that fallback goes through the
        // same equality test. The flag therefore reads as enabled only when the compared string
        // equals flagValue.
        if (TextUtils.equals(prefs.getString(flagKey, defaultKey), flagValue)) {
            z = true;
        }
        return z;
    }

    public static void setEnabled(boolean flag) {
        // The boolean is boxed as a Byte, 1 or 0, for the proxy's argument array.
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2489, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (!pr.isSupported) {
            if (prefs == null) {
                prefs = new KeyValueStore(storeName);
            }
            if (flag) {
                prefs.putString(flagKey, flagValue);
            } else {
                prefs.remove(flagKey);
            }
        }
    }
}
