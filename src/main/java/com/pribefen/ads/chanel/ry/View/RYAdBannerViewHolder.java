/*
 * Wraps a banner layout in an ad SDK root view: the base holder takes the view and template data,
 * and its inherited viewGroup then becomes a child of a new PictureTextAdRootView.
 */
package com.pribefen.ads.chanel.ry.View;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.model.template.BannerTemplateData;

public class RYAdBannerViewHolder extends AdBannerViewHolder {
    public PictureTextAdRootView nativeAdContainer;

    public RYAdBannerViewHolder(Context context, View view, BannerTemplateData bannerTemplateData) {
        super(view, bannerTemplateData);
        nativeAdContainer = new PictureTextAdRootView(context);
        // Android's addView throws if viewGroup already has a parent.
        nativeAdContainer.addView(viewGroup);
    }

}
