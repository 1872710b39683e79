/*
 * Holds an interstitial ad view whose given root view is both passed to the base holder and kept
 * as its container.
 */
package com.pribefen.ads.chanel.ry.View;

import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;

public class RYAdInterV2ViewHolder extends AdInterV2ViewHolder {
    public PictureTextAdRootView nativeAdContainer;

    public RYAdInterV2ViewHolder(PictureTextAdRootView nativeAdContainer) {
        super(nativeAdContainer);
        // The same instance serves as the holder's root and ad container.
        this.nativeAdContainer = nativeAdContainer;
    }

}
