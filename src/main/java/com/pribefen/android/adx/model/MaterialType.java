/*
 * Source-only integer codes for an ad's creative: unknown, video or single image.
 */
package com.pribefen.android.adx.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MaterialType {

    int UNKNOWN = 0;
    int VIDEO = 1;
    int SINGLE_IMG = 2;
}
