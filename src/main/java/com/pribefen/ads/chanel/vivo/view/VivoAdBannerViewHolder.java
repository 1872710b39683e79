/*
 * Wraps the banner holder's viewGroup, which is set by the base constructor, in a new
 * VivoNativeAdContainer, so the banner content lives inside the container that the vivo native ad
 * uses.
 */
package com.pribefen.ads.chanel.vivo.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.model.template.BannerTemplateData;

public class VivoAdBannerViewHolder extends AdBannerViewHolder {
    public VivoNativeAdContainer nativeAdContainer;
    public VivoAdBannerViewHolder(Context context, View view, BannerTemplateData templateData) {
        super(view, templateData);
        nativeAdContainer = new VivoNativeAdContainer(context);
        nativeAdContainer.addView(viewGroup);
    }
}
