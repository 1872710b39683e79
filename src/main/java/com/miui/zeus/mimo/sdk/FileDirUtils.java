/*
 * Resolves SDK directories under the app's internal files directory and its app-specific external
 * files directory, creating each on first use with mkdirs and returning its absolute path.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.File;

import mimo_1011.strings.codec.StringDecoder;

public final class FileDirUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FileDirUtils() {

    }

    /**
     * 根据子目录名，返回内部存储路径。
     */
    public static String getFilesSubDir(Context context, String subDirName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, subDirName}, null, changeQuickRedirect, true, 2457, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // subDirName is resolved relative to getFilesDir; mkdirs also creates missing parents, and
        // its result is not checked, so the returned path does not prove the directory exists.
        File f = new File(context.getFilesDir(), subDirName);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * 返回外部存储目录下的子目录路径，不存在时创建。
     */
    public static String getExternalSdkDir(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2458, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Passing null to getExternalFilesDir selects the root of the app's external files area;
        // the subdirectory name is a decoded constant.
        File f = new File(context.getExternalFilesDir(null).getAbsolutePath(), StringDecoder.decode(new byte[]{}, ""));
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }
}
