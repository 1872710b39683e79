/*
 * Caches ad videos through a local proxy cache server capped at 200 MB, and keys cache files by a
 * hex digest of the video URL. getProxyUrl gives players a proxy address and registers a
 * CacheFinishCallback, while preload reads the same proxy address on a background executor only to
 * fill the cache. Both paths share downloadingUrls: preload marks a key true and keeps reading,
 * and a later getProxyUrl for that URL marks it false, which stops the read. Once a complete,
 * non-temporary file exists, finishCaching moves it into an app files subdirectory and updates
 * CacheStorage on the executor.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.strings.codec.StringDecoder;

public final class VideoCacheManager {
    /**
     * Decoded once in the static block when the class loads; getCacheTag and isTempFile read these
     * values, and nothing reassigns them.
     */
    private static final String cacheTag;
    private static final String incompleteSuffix;
    private static final String incompleteSuffixAlt;

    /**
     * Maps each URL digest to whether preload may keep reading; it is a ConcurrentHashMap because
     * preload tasks read it on the executor while getProxyUrl callers may write it from another
     * thread.
     */
    private Map<String, Boolean> downloadingUrls = new ConcurrentHashMap<String, Boolean>();
    private ProxyCacheServer proxyCache;
    private CacheStorage storage;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is created the first time InstanceHolder is used, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    public static class InstanceHolder {
        private static final VideoCacheManager INSTANCE = new VideoCacheManager();
        public static ChangeQuickRedirect changeQuickRedirect;

        private InstanceHolder() {
        }

        public static VideoCacheManager getInstance() {
            return INSTANCE;
        }
    }

    public static class CacheKeyGenerator implements StringConverter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CacheKeyGenerator() {
        }

        @Override
        public String convert(String fullPath) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fullPath}, this, changeQuickRedirect, false, 1863, new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // The key is the hex digest of the full URL followed by a fixed decoded suffix, so the
            // same URL always maps to the same cache entry.
            return HashUtils.digestHex(fullPath) +  StringDecoder.decode(new byte[]{},"");
        }
    }

    /**
     * Non-static inner class, so it can reach the enclosing manager's proxyCache and helpers. One
     * instance is registered per getProxyUrl call, and it unregisters itself when a finished file
     * arrives or an error occurs.
     */
    public class CacheFinishCallback implements CacheCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean deleteAfter;
        private String url;

        public CacheFinishCallback(boolean deleteAfter, String url) {
            this.deleteAfter = deleteAfter;
            this.url = url;
        }

        @Override
        public void onDownloaded(File file, String pathName, int cacheTime) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file, pathName, cacheTime}, this, changeQuickRedirect, false, 1861, new Class[]{File.class, String.class, int.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
            // A file whose name ends in either incomplete suffix is still partial, so the callback
            // only logs and stays registered.
            if (checkTempFile(VideoCacheManager.this, file)) {
                Logger.debug(getCacheTag(), StringDecoder.decode(new byte[]{},"") + cacheTime + StringDecoder.decode(new byte[]{},""));
            } else {
                Logger.debug(getCacheTag(), StringDecoder.decode(new byte[]{},"") + file.getAbsolutePath() + StringDecoder.decode(new byte[]{},"") + pathName);
                onCacheReady(VideoCacheManager.this, file, pathName, deleteAfter);
                proxyCache.unregisterCallback(this, url);
            }
        }

        @Override
        public void onError(Throwable throwable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1862, new Class[]{Throwable.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
            Logger.debug(getCacheTag(), StringDecoder.decode(new byte[]{},"") + throwable.getMessage());
            // After an error this callback gets no further events for the URL; a new getProxyUrl
            // call registers a fresh one.
            proxyCache.unregisterCallback(this, url);
        }
    }

    private VideoCacheManager() {
        proxyCache = new ProxyCacheServer.ProxyCacheServerBuilder(SdkContext2.getAppContext())
                .setMaxCacheSize(200*1024*1024)
                // cache key derived from the url
               .setCacheKeyGenerator(new CacheKeyGenerator())
                .build();
        storage = CacheStorageFactory.create();
    }

    public static VideoCacheManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1850, new Class[0], VideoCacheManager.class);
        if (proxyResult.isSupported) {
            return (VideoCacheManager) proxyResult.result;
        }
        return InstanceHolder.getInstance();
    }

    public static String getCacheTag() {
        return cacheTag;
    }

    public boolean isProxyRunning() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1854, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return proxyCache.isRunning();
    }

    public String getProxyUrl(String url, boolean deleteAfter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, new Byte(deleteAfter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1851, new Class[]{String.class, boolean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Setting false tells a running preload of the same URL to stop after its current buffer,
        // so playback and preload do not both pull the stream. The key must use the same digestHex
        // as preload.
        downloadingUrls.put(HashUtils.digestHex(url), false);
        proxyCache.registerCallback(new CacheFinishCallback(deleteAfter, url), url);
        return proxyCache.getProxyUrl(url);
    }

    public File getCachedFile(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1852, new Class[]{String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        // Returns null unless the proxy reports the URL as fully cached, so callers get a file
        // only when isCached is true.
        if (proxyCache.isCached(url)) {
            return proxyCache.getCacheFile(url);
        } else {
            return null;
        }
    }

    public void preload(final BaseAdInfo item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 1853, new Class[]{BaseAdInfo.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        final String videoUrl = item.getVideoUrl();
        // This flag is passed on as deleteAfter to onCacheReady, which makes finishCaching release
        // the storage record after the move.
        final boolean useLru = item.isUseMsaDiskLruCache();
        ExecutorHolder.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                final String cacheKey = HashUtils.digestHex(videoUrl);
                // Marks the key as being preloaded; a getProxyUrl call for the same URL flips it
                // to false and ends the read loop below.
                downloadingUrls.put(cacheKey, true);
                String proxyUrl = proxyCache.getProxyUrl(videoUrl);
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(proxyUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    BufferedInputStream in = new BufferedInputStream(conn.getInputStream());

                    byte[] buffer = new byte[8192];
                    // totalBytesRead starts at -1, so it stays -1 only when the very first read
                    // hits end of stream; after one full 8192-byte read it is 8191.
                    int bytesRead, totalBytesRead = -1;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        totalBytesRead += bytesRead;
                        Boolean isDownloading = downloadingUrls.get(cacheKey);
                        // A missing entry or true keeps reading. Only an explicit false stops the
                        // loop, and the bytes already read still count as a non-empty preload.
                        if (isDownloading == null || isDownloading) {
                            continue;
                        } else {
                            break;
                        }
                    }
                    File file = proxyCache.getCacheFile(videoUrl);
                    // No bytes came through, so any file the proxy left for this URL is deleted
                    // instead of being kept as an empty cache entry.
                    if (totalBytesRead == -1) {
                        if (file.exists()) {
                            file.delete();
                        }
                    } else if (proxyCache.isCached(videoUrl) && file.exists()) {
                        // Only a file the proxy reports as fully cached is passed on; a loop
                        // stopped early by getProxyUrl leaves the partial file to the proxy.
                        Logger.debug(getCacheTag(), StringDecoder.decode(new byte[]{},"") + file.getAbsolutePath());
                        onCacheReady(VideoCacheManager.this, file, videoUrl, useLru);
                    }
                } catch (Exception e) {
                    // ignore
                } finally {
                    // Disconnect runs after success, failure and an early stop alike; exceptions
                    // from connecting or reading are otherwise discarded, so a failed preload
                    // leaves no trace.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        // The report is sent on the calling thread as soon as the task is queued, before any bytes
        // are read, so it does not depend on how the preload ends.
        AdReporter.report(item.getUpId(), item.getAdConfig(), StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""), System.currentTimeMillis(), null);
    }

    /**
     * Static bridges such as this one and checkTempFile take the manager explicitly, so anonymous
     * and inner classes can reach its private methods.
     */
    public static void onCacheReady(VideoCacheManager instance, File cacheFile, String url, boolean deleteAfter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance, cacheFile, url, new Byte(deleteAfter ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1857, new Class[]{VideoCacheManager.class, File.class, String.class, boolean.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        instance.finishCaching(cacheFile, url, deleteAfter);
    }

    public static boolean checkTempFile(VideoCacheManager instance, File cacheFile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instance, cacheFile}, null, changeQuickRedirect, true, 1858, new Class[]{VideoCacheManager.class, File.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return instance.isTempFile(cacheFile);
    }

    private boolean isTempFile(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1855, new Class[]{File.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return file.getName().endsWith(incompleteSuffix) || file.getName().endsWith(incompleteSuffixAlt);
    }

    private void finishCaching(final File file, final String url, final boolean deleteAfter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file, url, new Byte(deleteAfter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1856, new Class[]{File.class, String.class, boolean.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Runs on the shared executor, so the file move and the storage updates do not block the
        // caller.
        ExecutorHolder.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                try{
                    // Moves the file into a named subdirectory of the app's files directory and
                    // appends a decoded suffix to its name.
                    boolean res = FileUtils.moveFile(file.getAbsolutePath(), FileDirUtils.getFilesSubDir(SdkContext2.getAppContext(), StringDecoder.decode(new byte[]{},"")), file.getName() + StringDecoder.decode(new byte[]{},""));
                    if (res) {
                        // The temp record is cleared before the entry is marked complete, and both
                        // happen only when the move succeeded.
                        storage.clearTemp(url);
                        if (storage.complete(url, true)) {
                            Logger.debug(getCacheTag(), StringDecoder.decode(new byte[]{},""));
                        } else {
                            Logger.debug(getCacheTag(), StringDecoder.decode(new byte[]{},""));
                        }
                    }
                    // The release depends only on deleteAfter and a non-empty stored path, not on
                    // whether the move succeeded.
                    if (deleteAfter) {
                        String name = storage.getPath(url, false);
                        if (!TextUtils.isEmpty(name)) {
                            storage.release(url);
                        }
                    }
                }catch(Throwable e){
                }
            }
        });
    }

    static {
        // Runs before any instance or static method uses these fields, so isTempFile and
        // getCacheTag see the decoded values.
        cacheTag = StringDecoder.decode(new byte[]{},"");
        incompleteSuffix = StringDecoder.decode(new byte[]{},"");
        incompleteSuffixAlt = StringDecoder.decode(new byte[]{},"");
    }
}
