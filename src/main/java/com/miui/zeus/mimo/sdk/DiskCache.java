/*
 * Adapts a FileLruCache to the PreferenceStore interface, storing each entry under a hex digest of
 * the caller's key. Writes happen in two phases. getSecureString opens an editor for a key, parks
 * it in editors and returns the value at index 0. A later setBoolean on the same key removes that
 * editor, then commits it for true or aborts it for false, and flushes. getEncryptedString reads
 * through a snapshot. getString and getFilePath only compute a name for the key without touching
 * the cache.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 磁盘缓存
 */
public class DiskCache implements PreferenceStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");

    /**
     * Null only if construction bypassed create; the methods check it before use.
     */
    private FileLruCache cache;
    private String cacheDir;
    /**
     * Pending editors are keyed by the raw caller key, not the digest, and hold at most one editor
     * per key between getSecureString and setBoolean.
     */
    private ConcurrentHashMap<String, FileLruCache.Editor> editors = new ConcurrentHashMap<>();

    private DiskCache() {
    }

    public static DiskCache create(String cacheDir, long size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheDir, new Long(size)}, null,
                changeQuickRedirect, true, 2286, new Class[]{String.class, long.class}, DiskCache.class);
        if (result.isSupported) {
            return (DiskCache) result.result;
        }
        try {
            DiskCache fileCache = new DiskCache();
            fileCache.cacheDir = cacheDir;
            // Any failure while opening the cache makes create return null, so callers must check
            // the result.
            fileCache.cache = FileLruCache.open(new File(cacheDir), 1, 1, size);
            return fileCache;
        } catch (Exception e) {
            return null;
        }
    }

    private String hashKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2292,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every cache access goes through this digest, so the same caller key always maps to the
        // same entry.
        return HashUtils.digestHex(key);
    }

    @Override
    public String getSecureString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2287,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (cache == null) {
                return null;
            }
            // edit may return null, in which case nothing is recorded and null is returned.
            FileLruCache.Editor editor = cache.edit(hashKey(key));
            // Only the first caller for a key gets its editor recorded and the value returned.
            // While an editor for that key is pending, later calls return null.
            if (editor != null && editors.putIfAbsent(key, editor) == null) {
                return editor.getString(0);
            }
        } catch (Exception e) {
            // Errors are logged and reported as a null value.
            Logger.exception(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
        }
        return null;
    }

    @Override
    public StepResult<Boolean> setBoolean(String key, boolean value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2288, new Class[]{String.class, boolean.class}, StepResult.class);
        if (result.isSupported) {
            return (StepResult) result.result;
        }
        // With no pending editor, because getSecureString was never called or returned null, there
        // is nothing to finish and success is still reported.
        FileLruCache.Editor editor = editors.get(key);
        editors.remove(key);
        if (editor != null) {
            try {
                // true makes the edit permanent and false discards it, so the boolean acts as the
                // commit flag rather than a stored value.
                if (value) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (cache == null) {
                    return StepResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE,
                            mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                }
                // Flushing after commit or abort lets the cache persist its change.
                cache.flush();
            } catch (Exception e) {
                // Failures are reported as a failed commit-file-cache step with the exception
                // message appended, not thrown.
                return StepResult.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE,
                        mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            }
        }
        return StepResult.success(Boolean.TRUE);
    }

    @Override
    public String getEncryptedString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2289,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String value = null;
        try {
            if (cache == null) {
                return null;
            }
            // A null snapshot means no entry exists for the digest, and null is returned.
            FileLruCache.Snapshot snapshot = cache.get(hashKey(key));
            if (snapshot != null) {
                value = snapshot.getString(0);
                // The snapshot is closed right after reading index 0, then the cache is flushed.
                // If either step throws, the value already read is still returned.
                snapshot.close();
                cache.flush();
            }
        } catch (Exception e) {
            Logger.exception(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
        }
        return value;
    }

    @Override
    public String getString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2290,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns a derived file name, the digest plus a fixed suffix, and not a stored value.
        return hashKey(key) + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    }

    public String getFilePath(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2291,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // cacheDir is joined without adding a separator, so a valid path results only when
        // cacheDir ends with one.
        return cacheDir + getString(key);
    }

}
