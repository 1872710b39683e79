/*
 * Wraps a HeyTap NativeAdvanceContainer as the item view of an AdInterV1ViewHolder and exposes it
 * through a typed field.
 */
package com.pribefen.ads.chanel.oppo.view;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.pribefen.android.custom.view.AdInterV1ViewHolder;

public class OppoAdInterV1ViewHolder extends AdInterV1ViewHolder {

    public NativeAdvanceContainer nativeAdContainer;

    public OppoAdInterV1ViewHolder(NativeAdvanceContainer itemView) {
        super(itemView);
        // Stores the same object handed to super, typed as the container.
        this.nativeAdContainer = itemView;
    }
}
