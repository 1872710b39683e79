/*
 * Wraps a Tencent ad SDK NativeAdContainer as the item view of an AdInterV1ViewHolder and keeps it
 * in a typed field.
 */
package com.pribefen.ads.chanel.ylh.view;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pribefen.android.custom.view.AdInterV1ViewHolder;

public class YlhAdInterV1ViewHolder extends AdInterV1ViewHolder {

    public NativeAdContainer nativeAdContainer;

    public YlhAdInterV1ViewHolder(NativeAdContainer itemView) {
        super(itemView);
        // Same object passed to super, kept under its container type.
        this.nativeAdContainer = itemView;
    }
}
