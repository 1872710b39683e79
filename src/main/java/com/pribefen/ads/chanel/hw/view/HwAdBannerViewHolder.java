/*
 * Banner view holder that places the base holder's viewGroup inside a new NativeView and exposes
 * that wrapper through the public nativeAdContainer field.
 */
package com.pribefen.ads.chanel.hw.view;

import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.nativead.NativeView;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.model.template.BannerTemplateData;

public class HwAdBannerViewHolder extends AdBannerViewHolder {
    public NativeView nativeAdContainer;

    public HwAdBannerViewHolder(Context context, View rootView, BannerTemplateData templateData) {
        super(rootView, templateData);
        nativeAdContainer = new NativeView(context);
        // viewGroup comes from the superclass. It must not already have a parent, because
        // Android's addView throws IllegalStateException for a view that is already attached.
        nativeAdContainer.addView(viewGroup);
    }
}
