/*
 * Wraps the inherited banner view group in a newly created NativeAdContainer built from the given
 * context, and exposes that container through a public field.
 */
package com.pribefen.ads.chanel.ylh.view;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.model.template.BannerTemplateData;

public class YlhAdBannerViewHolder extends AdBannerViewHolder {
    public NativeAdContainer nativeAdContainer;
    public YlhAdBannerViewHolder(Context context, View view, BannerTemplateData data) {
        super(view, data);
        nativeAdContainer = new NativeAdContainer(context);
        // The fresh container has no parent, so whoever uses this holder must attach
        // nativeAdContainer itself.
        nativeAdContainer.addView(viewGroup);
    }

}
