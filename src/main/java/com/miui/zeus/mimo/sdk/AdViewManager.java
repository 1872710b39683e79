/*
 * Keeps one process-wide registry that maps each ad info object to the DownloadTask2 that fetches
 * its package. getInstance lazily builds the singleton. getOrCreateAdView reuses or creates the
 * task for an ad and wraps any caller listener in ListenerDelegate, so download events are logged
 * before they are forwarded. It then starts the download whenever the task is not downloading.
 * removeAdView later deletes the downloaded file and drops the entry on a background executor, so
 * the same map is read and written from the caller's thread and from that executor.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdViewManager<T extends BaseAdInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AdViewManager instance;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Keyed by the ad info object itself, so lookups rely on BaseAdInfo's equals and hashCode;
     * there is at most one task per key.
     */
    private Map<T, DownloadTask2> viewMap = new HashMap<>();

    /**
     * Wraps a caller's InstallListener. Download failed, pause, progress, success and update are
     * logged and then forwarded. onDownloadStart and the install start, success and failure
     * callbacks only log, and onInstallPackage does nothing at all.
     */
    public static class ListenerDelegate implements InstallListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private InstallListener delegate;

        public ListenerDelegate(InstallListener installListener) {
            this.delegate = installListener;
        }

        @Override
        public void onDownloadFailed(DownloadTask2 downloadTask2, String str) {
            if (PatchProxy.proxy(new Object[]{downloadTask2, str}, this, changeQuickRedirect, false, 2037, new Class[]{DownloadTask2.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Logger.debugFormat(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""), str);
            this.delegate.onDownloadFailed(downloadTask2, str);
        }

        @Override
        public void onDownloadPause(DownloadTask2 downloadTask2) {
            if (PatchProxy.proxy(new Object[]{downloadTask2}, this, changeQuickRedirect, false, 2035, new Class[]{DownloadTask2.class}, Void.TYPE).isSupported) {
                return;
            }
            Logger.debug(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
            this.delegate.onDownloadPause(downloadTask2);
        }

        @Override
        public void onDownloadProgress(DownloadTask2 downloadTask2, int progress) {
            if (PatchProxy.proxy(new Object[]{downloadTask2, new Integer(progress)}, this, changeQuickRedirect, false, 2036, new Class[]{DownloadTask2.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Logger.debugFormat(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""), Integer.valueOf(progress));
            this.delegate.onDownloadProgress(downloadTask2, progress);
        }

        @Override
        public void onDownloadStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2042, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Logger.debug(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onDownloadSuccess(DownloadTask2 downloadTask2) {
            if (PatchProxy.proxy(new Object[]{downloadTask2}, this, changeQuickRedirect, false, 2034, new Class[]{DownloadTask2.class}, Void.TYPE).isSupported) {
                return;
            }
            Logger.debug(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
            this.delegate.onDownloadSuccess(downloadTask2);
        }

        @Override
        public void onDownloadUpdate(DownloadTask2 downloadTask2, int value) {
            if (PatchProxy.proxy(new Object[]{downloadTask2, new Integer(value)}, this, changeQuickRedirect, false, 2038, new Class[]{DownloadTask2.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Logger.debugFormat(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""), Integer.valueOf(value));
            this.delegate.onDownloadUpdate(downloadTask2, value);
        }

        @Override
        public void onInstallFailed(int code) {
            if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 2039, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Logged at error level with the code appended; the failure is not passed on to the
            // wrapped listener.
            Logger.error(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, "") + code);
        }

        @Override
        public void onInstallPackage(String str) {
        }

        @Override
        public void onInstallStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2040, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Logger.debug(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onInstallSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2041, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Logger.debug(AdViewManager.getTag(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private AdViewManager() {
    }

    /**
     * Static accessor that lets the anonymous Runnable in removeAdView reach a manager's map; it
     * returns the live field, so removals through it change the registry.
     */
    public static Map viewMapOf(AdViewManager adViewManager) {
        return adViewManager.viewMap;
    }

    public static String getTag() {
        return TAG;
    }

    public static AdViewManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2029, new Class[0], AdViewManager.class);
        if (proxy.isSupported) {
            return (AdViewManager) proxy.result;
        }
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (AdViewManager.class) {
                if (instance == null) {
                    instance = new AdViewManager();
                }
            }
        }
        return instance;
    }

    public DownloadTask2 getAdView(T t) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 2032, new Class[]{BaseAdInfo.class}, DownloadTask2.class);
        // Returns null when no task was ever created for this ad or its entry has already been
        // removed.
        return proxy.isSupported ? (DownloadTask2) proxy.result : this.viewMap.get(t);
    }

    public DownloadTask2 getOrCreateAdView(Context context, T t, InstallListener installListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, t, installListener}, this, changeQuickRedirect, false, 2030, new Class[]{Context.class, BaseAdInfo.class, InstallListener.class}, DownloadTask2.class);
        if (proxy.isSupported) {
            return (DownloadTask2) proxy.result;
        }
        // A null listener leaves a new task without one. An existing task keeps the listener it
        // got when it was created, so a listener passed on a later call is not attached.
        ListenerDelegate listenerDelegate = installListener != null ? new ListenerDelegate(installListener) : null;
        DownloadTask2 downloadTask2 = this.viewMap.get(t);
        if (downloadTask2 == null) {
            DownloadTask2 newTask = new DownloadTask2(context);
            if (listenerDelegate != null) {
                newTask.setListener(listenerDelegate);
            }
            this.viewMap.put(t, newTask);
            downloadTask2 = newTask;
        }
        // Any call that finds downloading false, including one on a reused task, calls
        // startDownload again with the ad's action URL and package name; a task that is already
        // downloading is returned untouched.
        if (!downloadTask2.downloading) {
            downloadTask2.startDownload(t.getActionUrl(), t.getPackageName());
        }
        return downloadTask2;
    }

    public void removeAdView(final T t) {
        // A null ad returns without scheduling anything. Otherwise the lookup, file deletion and
        // removal run later on the background executor, so the entry can still be present right
        // after this method returns.
        if (!PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 2031, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported && t != null) {
            ThreadPools.backgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    DownloadTask2 downloadTask2;
                    // Nothing happens if no task is registered for the ad by the time the runnable
                    // executes.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2033, new Class[0], Void.TYPE).isSupported || (downloadTask2 = (DownloadTask2) AdViewManager.viewMapOf(AdViewManager.this).get(t)) == null) {
                        return;
                    }
                    // Deletes the task's downloaded file, then forgets the task, so the next
                    // getOrCreateAdView for this ad builds a fresh one.
                    FileTransfer.delete(downloadTask2.filePath);
                    AdViewManager.viewMapOf(AdViewManager.this).remove(t);
                }
            });
        }
    }
}
