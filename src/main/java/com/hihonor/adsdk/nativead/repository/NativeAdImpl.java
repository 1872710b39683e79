/*
 * Wraps one BaseAdInfo, handed to BaseAdImpl and read back through adInfo, as a NativeAd. Brand,
 * logo and title come from that info, or an empty string when it is null. unUseNativeAd records
 * that the ad went unused twice: once as a tracked event and once as a reported error event.
 */
package com.hihonor.adsdk.nativead.repository;

import com.hihonor.adsdk.base.api.BaseAdImpl;
import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.report.event2.ErrorEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.track.event.ErrorMsgEvent;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.adsdk.nativead.api.NativeAd;

/**
 * Native display ad implementation
 */
public final class NativeAdImpl extends BaseAdImpl implements NativeAd {

    private static final String TAG = "NativeAdImpl";

    public NativeAdImpl(BaseAdInfo ad) {
        super(ad);
    }

    @Override
    public String getBrand() {
        if (super.adInfo != null) {
            return super.adInfo.getBrand();
        }
        return "";
    }

    @Override
    public String getLogo() {
        if (super.adInfo != null) {
            return super.adInfo.getLogo();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (super.adInfo != null) {
            return super.adInfo.getTitle();
        }
        return "";
    }

    @Override
    public void unUseNativeAd(int reasonCode, String reason) {
        // Both values are embedded in the message; for example, code 2 with reason "hidden" gives
        // "reasonCode=2, unUse Native Ad reason=hidden".
        String errorMsg = String.format("reasonCode=%s, unUse Native Ad reason=%s", reasonCode, reason);
        HiAdsLog.info(TAG, "call unUseNativeAd errorMsg is %s", errorMsg);

        // Code 30036 and the message go out twice. The first is a track event to the ad's common
        // track URLs. The second is a reported error event that also carries the raw reasonCode as
        // "code".
        ErrorMsgEvent errorMsgEvent = new ErrorMsgEvent(30036, errorMsg);
        errorMsgEvent.track(this, getTrackUrl().getCommons());

        RequestInfo requestInfo = EventBeanFactory.create(this);
        new ErrorEvent(30036, errorMsg, getAdUnitId(), requestInfo)
                .addParam("code", String.valueOf(reasonCode)).report();
    }
}
