/*
 * Makes a fixed set of native libraries available to the video player for ads that use it.
 * prepareVideoLibs checks a directory under the app's files dir, and if any library file is
 * missing it restores them from the disk cache on a background executor through checkAndLoad and
 * verifyLibraries. isVideoPlayerReady later confirms that the files exist, adds the directory to
 * the class loader's native search path and loads each library. Success is recorded in the static
 * libLoaded flag so that later calls skip loading. Callers reach these methods through a lazily
 * created singleton.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public final class NativeLibLoader {

    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    public static final String cacheDirName = StringDecoder.decode(new byte[]{}, "");
    public static final String libVersion = StringDecoder.decode(new byte[]{}, "");
    public static final String extractDirKey = StringDecoder.decode(new byte[]{}, "");
    public static final String bridgeName = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set to true only after every library has loaded. It is reset to false when loading starts
     * and when it fails.
     */
    private static boolean libLoaded;
    /**
     * These library names are used for the cache restore, the existence checks and the name
     * lookup, and, after two regex replacements, for System.loadLibrary.
     */
    private static final String[] libNames = new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NativeLibLoader instance;

    /**
     * Static bridge that lets the background Runnable reach the private verifyLibraries. It
     * returns the proxy's result when a redirect applies.
     */
    public static boolean checkAndLoad(NativeLibLoader m, File file) {
        boolean ret;
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{m, file}, null, changeQuickRedirect, true, 1924, new Class[]{NativeLibLoader.class, File.class}, Boolean.TYPE);
        if (pr.isSupported) {
            ret = ((Boolean) pr.result).booleanValue();
        } else {
            ret = m.verifyLibraries(file);
        }
        return ret;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static NativeLibLoader getInstance() {
        NativeLibLoader ret;
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1915, new Class[0], NativeLibLoader.class);
        if (pr.isSupported) {
            ret = (NativeLibLoader) pr.result;
        } else if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (NativeLibLoader.class) {
                if (instance == null) {
                    instance = new NativeLibLoader();
                }
            }
            ret = instance;
        } else {
            ret = instance;
        }
        return ret;
    }

    private NativeLibLoader() {
    }

    /**
     * Runs FileUtils.clean on the directory, then restores each library from the cache in order.
     * The first nonzero status stops the loop and FileUtils.clean runs again. For example, if the
     * second name fails, the third is never tried and the result is false.
     */
    private boolean verifyLibraries(File libDir) {
        boolean z = true;
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 1920, new Class[]{File.class}, Boolean.TYPE);
        if (pr.isSupported) {
            return ((Boolean) pr.result).booleanValue();
        }
        FileUtils.clean(libDir);
        for (String library : libNames) {
            if (checkLibrary(library) != 0) {
                z = false;
                break;
            }
        }
        if (!z) {
            FileUtils.clean(libDir);
        }
        return z;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns false unless the ad exists and uses the Xiaomi video player. Once libLoaded is true,
     * the file check and loading are skipped.
     */
    public boolean isVideoPlayerReady(BaseAdInfo ad) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 1917, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (ad == null || !ad.isUseXiaomiVideoPlayer()) {
            return false;
        } else {
            if (libLoaded) {
                return true;
            }
            File libDir = new File(getLibDir(SdkContext2.getAppContext()));
            // If any library file is missing, no load is attempted and the result is false.
            if (!librariesExist(libDir)) {
                return false;
            }
            return loadNativeLibs(libDir);
        }
    }

    /**
     * Does nothing unless the ad uses the Xiaomi player, has a non-empty video URL and is a video
     * ad. The restore is also skipped when every library file already exists.
     */
    public void prepareVideoLibs(BaseAdInfo ad) {
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 1916, new Class[]{BaseAdInfo.class}, Void.TYPE);
        if (!pr.isSupported && ad != null && ad.isUseXiaomiVideoPlayer()) {
            String url = ad.getVideoUrl();
            boolean isVideoAd = ad.isVideoAd();
            if (!TextUtils.isEmpty(url) && isVideoAd) {
                File libDir = new File(getLibDir(SdkContext2.getAppContext()));
                if (!librariesExist(libDir)) {
                    final File file = libDir;
                    // The restore runs off the calling thread and its outcome is only logged.
                    // Nothing is loaded here, so loading still waits for a later
                    // isVideoPlayerReady call.
                    ExecutorHolder.backgroundExecutor.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1925, new Class[0], Void.TYPE).isSupported) {
                                if (checkAndLoad(NativeLibLoader.this, file)) {
                                    Logger.info(NativeLibLoader.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
                                } else {
                                    Logger.warn(NativeLibLoader.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Installs libDir into the app class loader's native library path before loading, so that
     * System.loadLibrary can look there. Any Throwable, including a link error from a bad library,
     * resets libLoaded and makes the method return false.
     */
    private boolean loadNativeLibs(File libDir) {
        boolean z = true;
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 1918, new Class[]{File.class}, Boolean.TYPE);
        if (pr.isSupported) {
            return ((Boolean) pr.result).booleanValue();
        }
        try {
            libLoaded = false;
            NativeLibraryPathInstaller.install(SdkContext2.getAppContext().getClassLoader(), libDir);
            String[] strArr = libNames;
            int length = strArr.length;
            int i = 0;
            while (i < length) {
                // Two regex replacements are applied to each stored name before it is passed to
                // System.loadLibrary. A failure on any name exits the loop through the catch.
                System.loadLibrary(strArr[i].replaceAll(StringDecoder.decode(new byte[]{}, ""), "").replaceAll(StringDecoder.decode(new byte[]{}, ""), ""));
                i++;
            }
            // Reached only after every name has loaded, so a failure partway through leaves the
            // flag false.
            libLoaded = true;
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return z;
        } catch (Throwable th) {
            libLoaded = false;
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""), th);
            return false;
        }
    }

    /**
     * True only if every name in libNames exists in libDir as a regular file. The first missing
     * entry, or one that is not a regular file, ends the scan.
     */
    private boolean librariesExist(File libDir) {
        boolean libsExist;
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{libDir}, this, changeQuickRedirect, false, 1919, new Class[]{File.class}, Boolean.TYPE);
        if (pr.isSupported) {
            libsExist = ((Boolean) pr.result).booleanValue();
        } else {
            libsExist = true;
            for (String library : libNames) {
                File lib = new File(libDir, library);
                if (!lib.exists() || !lib.isFile()) {
                    libsExist = false;
                    break;
                }
            }
        }
        return libsExist;
    }

    /**
     * Returns the cache restore status for one library, where 0 means success as verifyLibraries
     * reads it. Both outcomes are logged, and the failure log includes the status.
     */
    private int checkLibrary(String libname) {
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{libname}, this, changeQuickRedirect, false, 1921, new Class[]{String.class}, Integer.TYPE);
        if (pr.isSupported) {
            return ((Integer) pr.result).intValue();
        }
        int ret = new MsaDiskLruCacheProxyService(SdkContext2.getAppContext()).restoreFromCache(libname);
        if (ret == 0) {
            Logger.info(logTag, StringDecoder.decode(new byte[]{}, "") + libname + StringDecoder.decode(new byte[]{}, ""));
        } else {
            Logger.info(logTag, StringDecoder.decode(new byte[]{}, "") + libname + StringDecoder.decode(new byte[]{}, "") + ret);
        }
        return ret;
    }

    /**
     * Linear exact-match search with TextUtils.equals that returns true on the first equal entry.
     */
    public boolean containsLibName(String name) {
        boolean contains;
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 1923, new Class[]{String.class}, Boolean.TYPE);
        if (pr.isSupported) {
            contains = ((Boolean) pr.result).booleanValue();
        } else {
            String[] strArr = libNames;
            int length = strArr.length;
            int i = 0;
            contains = false;
            while (i < length) {
                boolean equals = TextUtils.equals(name, strArr[i]);
                if (!equals) {
                    i++;
                } else {
                    return true;
                }
            }
        }
        return contains;
    }

    /**
     * Creates the directory under getFilesDir when it is absent. The path is returned even if
     * mkdirs fails, and the file checks then find no libraries there.
     */
    private String getLibDir(Context context) {
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1922, new Class[]{Context.class}, String.class);
        if (pr.isSupported) {
            return (String) pr.result;
        }
        File cacheDir = new File(context.getFilesDir(), cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }
}
