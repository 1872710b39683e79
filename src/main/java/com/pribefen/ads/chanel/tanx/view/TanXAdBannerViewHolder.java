/*
 * Wraps the parent holder's viewGroup in a new TanxAdView built from the given context, so
 * nativeAdContainer is the outer Tanx view for the banner content.
 */
package com.pribefen.ads.chanel.tanx.view;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.model.template.BannerTemplateData;

public class TanXAdBannerViewHolder extends AdBannerViewHolder {
    public TanxAdView nativeAdContainer;

    public TanXAdBannerViewHolder(Context context, View adView, BannerTemplateData data) {
        super(adView, data);
        this.nativeAdContainer = new TanxAdView(context);
        nativeAdContainer.addView(viewGroup);
    }
}
