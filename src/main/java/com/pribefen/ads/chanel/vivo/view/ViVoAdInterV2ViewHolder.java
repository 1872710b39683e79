/*
 * Keeps a typed reference to the VivoNativeAdContainer that the base interstitial holder also
 * receives as its view, so binding code can reach it directly.
 */
package com.pribefen.ads.chanel.vivo.view;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;

public class ViVoAdInterV2ViewHolder extends AdInterV2ViewHolder {
    public VivoNativeAdContainer nativeAdContainer;

    public ViVoAdInterV2ViewHolder(VivoNativeAdContainer nativeAdContainer) {
        super(nativeAdContainer);
        this.nativeAdContainer = nativeAdContainer;
    }
}
