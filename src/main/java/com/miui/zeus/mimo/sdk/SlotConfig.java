/*
 * Mutable holder for slot settings: two keys, width and height values, a style config, a
 * MonitorStat list and a map of MonitorStat entries filled through putEntry.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public final class SlotConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<MonitorStat> itemList;
    public int widthValue;
    public String primaryKey;
    public String secondaryKey;
    public int heightValue;
    public AdRequestInfo styleConfig;
    /**
     * putEntry replaces any earlier entry under the same key, and HashMap also accepts a null key.
     */
    public HashMap<String, MonitorStat> entryMap = new HashMap<>();

    public void putEntry(String str, MonitorStat monitorStat) {
        if (PatchProxy.proxy(new Object[]{str, monitorStat}, this, changeQuickRedirect, false, 2402, new Class[]{String.class, MonitorStat.class}, Void.TYPE).isSupported) {
            return;
        }
        this.entryMap.put(str, monitorStat);
    }
}
