/*
 * Keeps the given TanxAdView both as the holder's item view and as nativeAdContainer, so callers
 * can reach it with its Tanx type.
 */
package com.pribefen.ads.chanel.tanx.view;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;

public class TanXAdInterV2ViewHolder extends AdInterV2ViewHolder {
    public TanxAdView nativeAdContainer;

    public TanXAdInterV2ViewHolder(TanxAdView itemView) {
        super(itemView);
        nativeAdContainer = itemView;
    }
}
