/*
 * Process-wide registry mapping string ids to download listeners. WebViewLauncher stores a
 * listener here and passes only its id in the Intent, so the id is the key for looking the
 * listener up again.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

import java.util.HashMap;
import java.util.Map;

public class DownloadListenerRegistry {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadListenerRegistry instance;
    /**
     * A put with an id that is already present replaces the earlier listener.
     */
    private Map<String, BaseMimoDownloadListener> listeners = new HashMap<>();

    private DownloadListenerRegistry() {
    }

    public static DownloadListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (DownloadListenerRegistry.class) {
                if (instance == null) {
                    instance = new DownloadListenerRegistry();
                }
            }
        }
        return instance;
    }

    public BaseMimoDownloadListener getListener(String id) {
        // Null or empty ids are ignored by all three methods: get returns null, and put and remove
        // do nothing.
        if (!TextUtils.isEmpty(id)) {
            return listeners.get(id);
        }
        return null;
    }

    public void putListener(String id, BaseMimoDownloadListener listener) {
        if (!TextUtils.isEmpty(id)) {
            listeners.put(id, listener);
        }
    }

    public void removeListener(String id) {
        if (!TextUtils.isEmpty(id)) {
            listeners.remove(id);
        }
    }
}
