/*
 * Keeps the NativeAdContainer passed in as the interstitial holder's item view.
 */
package com.pribefen.ads.chanel.ylh.view;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;

public class YlhAdInterV2ViewHolder extends AdInterV2ViewHolder {
    public NativeAdContainer nativeAdContainer;
    public YlhAdInterV2ViewHolder(NativeAdContainer itemView) {
        super(itemView);
        // The typed field lets callers reach the container without casting.
        nativeAdContainer = itemView;
    }
}
