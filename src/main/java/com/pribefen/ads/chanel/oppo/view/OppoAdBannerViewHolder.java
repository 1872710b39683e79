/*
 * Wraps the banner holder's view group in an SDK NativeAdvanceContainer, which the native ad SDK
 * uses as the ad's parent view.
 */
package com.pribefen.ads.chanel.oppo.view;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.model.template.BannerTemplateData;

/**
 * <p>Title: OppoAdBannerViewHolder </p>
 **/
public class OppoAdBannerViewHolder extends AdBannerViewHolder {

    public NativeAdvanceContainer nativeAdContainer;

    public OppoAdBannerViewHolder(Context context, View convertView, BannerTemplateData adTemplateData) {
        super(convertView, adTemplateData);
        nativeAdContainer = new NativeAdvanceContainer(context);
        // viewGroup is inherited and used only after super(...) has run, and the new container
        // becomes its parent.
        nativeAdContainer.addView(viewGroup);
    }

}
