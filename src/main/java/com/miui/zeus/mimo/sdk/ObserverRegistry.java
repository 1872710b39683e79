/*
 * Keeps one process-wide list of ResultCallback listeners and broadcasts a string to them.
 * Listeners are held through weak references, so registering does not keep a callback alive, and
 * entries whose callback was collected are dropped at the start of each add and notify.
 * notifyListeners calls onResult synchronously on every still-reachable listener in registration
 * order.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ObserverRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duplicates are not filtered: adding the same callback twice stores two references, and it is
     * then notified twice per broadcast.
     */
    private final List<WeakReference<ResultCallback>> listeners = new ArrayList();

    /**
     * Collects cleared references and removes them with one removeAll; WeakReference does not
     * override equals, so removal matches these exact reference objects.
     */
    private void purgeClearedListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 含null，使removeAll同时移除列表中的null项
        List<WeakReference<ResultCallback>> emptyList = new ArrayList();
        emptyList.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<ResultCallback> ref = (WeakReference) listeners.get(i);
            if (ref != null && ref.get() == null) {
                emptyList.add(ref);
            }
        }
        listeners.removeAll(emptyList);
    }

    /**
     * Returns the holder's instance, which the JVM creates once, when InstanceHolder is first
     * initialized.
     */
    public static ObserverRegistry getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1242, new Class[0], ObserverRegistry.class);
        if (proxyResult.isSupported) {
            return (ObserverRegistry) proxyResult.result;
        }
        return InstanceHolder.getInstance();
    }

    public void addListener(ResultCallback listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1244, new Class[]{ResultCallback.class}, Void.TYPE).isSupported) {
            purgeClearedListeners();
            // The purge just before this keeps dead references from piling up when listeners are
            // only ever added.
            listeners.add(new WeakReference(listener));
        }
    }

    public void notifyListeners(String extra) {
        if (!PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 1245, new Class[]{String.class}, Void.TYPE).isSupported) {
            purgeClearedListeners();
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<ResultCallback> ref = (WeakReference) listeners.get(i);
                if (ref != null) {
                    // get() is checked again because the collector may clear a reference between
                    // the purge and this read.
                    ResultCallback listener = ref.get();
                    if (listener != null) {
                        listener.onResult(extra);
                    }
                }
            }
        }
    }

    private ObserverRegistry() {
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ObserverRegistry INSTANCE = new ObserverRegistry();

        private InstanceHolder() {
        }

        public static ObserverRegistry getInstance() {
            return INSTANCE;
        }
    }
}
