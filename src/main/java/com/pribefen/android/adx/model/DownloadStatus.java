/*
 * Source-only integer constants telling whether a download is absent, a partial temporary file, or
 * a finished installable package.
 */
package com.pribefen.android.adx.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadStatus {
    /**
     * 已删除/文件不存在
     */
    int EMPYTE = 0;

    /**
     * 下载文件存在，但未完成（临时文件名）
     */
    int EXIST_TEMP = 1;

    /**
     * 已下载apk成功（安装包存在）
     */
    int EXIST_APK = 2;
}
