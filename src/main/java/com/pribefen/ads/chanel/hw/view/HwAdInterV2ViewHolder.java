/*
 * Interstitial view holder whose root is itself a NativeView, kept in nativeAdContainer so callers
 * don't need to cast the root.
 */
package com.pribefen.ads.chanel.hw.view;

import com.huawei.hms.ads.nativead.NativeView;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;

public class HwAdInterV2ViewHolder extends AdInterV2ViewHolder {
    public NativeView nativeAdContainer;

    public HwAdInterV2ViewHolder(NativeView rootView) {
        super(rootView);
        nativeAdContainer = rootView;
    }
}
