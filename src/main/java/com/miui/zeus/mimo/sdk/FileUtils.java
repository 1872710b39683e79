package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具方法
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileAvailable(File file) {
        return file != null && file.exists() && file.isFile() && file.canRead();
    }
}
