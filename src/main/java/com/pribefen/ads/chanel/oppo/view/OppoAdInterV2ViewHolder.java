/*
 * Interstitial view holder that keeps the SDK NativeAdvanceContainer it was built on, so one view
 * is passed to the superclass and exposed as nativeAdContainer.
 */
package com.pribefen.ads.chanel.oppo.view;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;

/**
 * <p>Title: OppoAdInterV2ViewHolder </p>
 **/
public class OppoAdInterV2ViewHolder extends AdInterV2ViewHolder {

    public NativeAdvanceContainer nativeAdContainer;

    public OppoAdInterV2ViewHolder(NativeAdvanceContainer view) {
        super(view);
        this.nativeAdContainer = view;
    }

}
