// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError error);

    void onClick(NativeResponse response);

    void onAdShow(NativeResponse response);
}
