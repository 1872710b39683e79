/*
 * Wraps a caller-built TrackAdRequest under its own scene. The scene is set before fillRequestBody
 * because that call serializes the envelope immediately.
 */
package com.hihonor.adsdk.base.track.event;

import com.hihonor.adsdk.base.net.request.TrackAdRequest;

/**
 * 广告请求事件
 */
public class AdRequestEvent extends RequestBodyEvent {
    /**
     * 构造的时候设置场景码
     *
     * @param requestEvent 请求的广告参数
     */
    public AdRequestEvent(TrackAdRequest requestEvent) {
        this.reqBase.setScene("SDK-ADS-REQ");
        fillRequestBody(requestEvent);
    }

    @Override
    public int getEventType() {
        return 36;
    }
}
