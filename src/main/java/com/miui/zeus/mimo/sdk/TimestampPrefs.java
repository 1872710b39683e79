/*
 * Stores and reads three timestamps (last show, last click and last report) as longs in one named
 * KeyValueStore. Every setter and getter goes through getStore, which creates the store on first
 * use and reuses it afterwards. Getters return 0 for a key never written, so a caller cannot tell
 * a missing value from a stored 0. Every method first lets PatchProxy supply the result when it
 * reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public final class TimestampPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_CONFIG_TIME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_STORE_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_LAST_SHOW_TIME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_LAST_CLICK_TIME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_LAST_REPORT_TIME = StringDecoder.decode(new byte[]{}, "");
    /**
     * Null until the first getStore call; this class reaches the store only through getStore.
     */
    private static KeyValueStore store = null;

    private static KeyValueStore getStore() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1876, new Class[0], KeyValueStore.class);
        if (result.isSupported) {
            return (KeyValueStore) result.result;
        }
        // Creation is lazy, so no store object exists until a timestamp is first read or written.
        if (store == null) {
            store = new KeyValueStore(KEY_STORE_NAME);
        }
        return store;
    }

    public static void setLastShowTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 1877, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value is stored as given; nothing checks that it is non-negative or later than the
        // stored one.
        getStore().putLong(KEY_LAST_SHOW_TIME, time);
    }

    public static long getLastShowTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1878, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Returns 0 when no show time has been stored.
        return getStore().getLong(KEY_LAST_SHOW_TIME, 0L);
    }

    public static void setLastClickTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 1879, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getStore().putLong(KEY_LAST_CLICK_TIME, time);
    }

    public static long getLastClickTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1880, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return getStore().getLong(KEY_LAST_CLICK_TIME, 0L);
    }

    public static void setLastReportTime(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 1881, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        getStore().putLong(KEY_LAST_REPORT_TIME, time);
    }

    public static long getLastReportTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1882, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return getStore().getLong(KEY_LAST_REPORT_TIME, 0L);
    }
}
