/*
 * Process-wide wrapper around the market SDK's float card manager that starts, pauses, resumes and
 * cancels downloads by URL and keeps a per-URL ProgressState table. The manager is fetched in the
 * private constructor, so every delegating method relies on getInstance having built the object
 * first. Only setTaskStatus and setTaskError write the state table, and getTaskState reads it; the
 * delegating methods return the manager's boolean answer without touching the table. Each public
 * method first asks PatchProxy, and when that result is supported it is returned and the body is
 * skipped.
 */
package com.miui.zeus.mimo.sdk;

import com.market.sdk.FloatCardManager;
import com.market.sdk.MarketManager;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

public class FloatCardHelper {
    private FloatCardManager floatManager;
    /**
     * Keyed by the exact URL string; an entry stays until removeTaskState removes it, and nothing
     * else clears it.
     */
    private HashMap<String, ProgressState> taskStates = new HashMap<String, ProgressState>();

    /**
     * volatile so that the unlocked first check in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile FloatCardHelper instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    private FloatCardHelper() {
        initFloatCardManager();
    }

    public static FloatCardHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2092, new Class[0], FloatCardHelper.class);
        if (proxyResult.isSupported) {
            return (FloatCardHelper) proxyResult.result;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two helpers.
        if (instance == null) {
            synchronized (FloatCardHelper.class) {
                if (instance == null) {
                    instance = new FloatCardHelper();
                }
            }
        }
        return instance;
    }

    public void initFloatCardManager() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Replaces the manager reference, so calling this again re-fetches it from MarketManager.
        floatManager = MarketManager.getManager().getFloatCardManager();
    }

    public boolean isDownloadOnly(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2095, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return floatManager.downloadOnly(url);
    }

    public ProgressState getTaskState(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2099, new Class[]{String.class}, ProgressState.class);
        if (proxyResult.isSupported) {
            return (ProgressState) proxyResult.result;
        }
        // Returns null for a URL that has never been given a status or error, or that was removed.
        return taskStates.get(url);
    }

    public boolean pauseFloatTask(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2096, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return floatManager.pauseByFloat(url);
    }

    public void removeTaskState(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2102, new Class[]{String.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        taskStates.remove(url);
    }

    public boolean resumeFloatTask(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2097, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return floatManager.resumeByFloat(url);
    }

    public boolean startFloatDownload(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2094, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return floatManager.downloadByFloat(url);
    }

    public void setTaskStatus(String url, int status) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Integer(status)}, this, changeQuickRedirect, false, 2100, new Class[]{String.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // An existing entry is updated in place, and its second field keeps its old value; a new
        // entry starts with that field at 0.
        ProgressState state = getTaskState(url);
        if (state == null) {
            state = new ProgressState(status, 0);
        } else {
            state.setCurrent(status);
        }
        taskStates.put(url, state);
    }

    public boolean cancelFloatTask(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2098, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return floatManager.cancelByFloat(url);
    }

    public void setTaskError(String url, int errorCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Integer(errorCode)}, this, changeQuickRedirect, false, 2101, new Class[]{String.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Errors are stored with current 3, the same value as DownloadRequest.STATUS_DONE, and
        // with the error code as the total. For example, setTaskError(u, -5) leaves current 3 and
        // total -5, so the current value alone does not tell a finished task from a failed one.
        ProgressState state = getTaskState(url);
        if (state == null) {
            state = new ProgressState(3, errorCode);
        } else {
            state.setCurrent(3);
            state.setTotal(errorCode);
        }
        taskStates.put(url, state);
    }
}
