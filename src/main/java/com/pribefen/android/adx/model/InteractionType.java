/*
 * Source-only integer codes for an ad's interaction kind: unknown, download or H5 page.
 */
package com.pribefen.android.adx.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InteractionType {
    /**
     * 未知
     */
    int UNKNOWN = 0;

    /**
     * 下载
     */
    int DOWNLOAD = 1;

    /**
     * H5
     */
    int H5 = 2;
}
