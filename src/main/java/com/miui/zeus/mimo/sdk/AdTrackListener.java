/*
 * Single-method callback that receives an ad tracking event with the ad, its request info, error
 * info and an extra string.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

public interface AdTrackListener {
    void onAdEvent(AdEvent event, BaseAdInfo info, AdRequestInfo requestInfo,
                   AdErrorInfo errorInfo, String extra);
}
