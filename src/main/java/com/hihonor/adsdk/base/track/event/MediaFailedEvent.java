/*
 * Reports a failed return to the media, sending the caller's TrackAdRequest as the request body
 * under its own scene.
 */
package com.hihonor.adsdk.base.track.event;

import com.hihonor.adsdk.base.net.request.TrackAdRequest;

/**
 * 返回失败事件
 */
public class MediaFailedEvent extends RequestBodyEvent {
    /**
     * 构造的时候设置场景码
     *
     * @param requestEvent 请求的广告参数
     */
    public MediaFailedEvent(TrackAdRequest requestEvent) {
        this.reqBase.setScene("MEDIA-ADS-FAILED");
        fillRequestBody(requestEvent);
    }

    @Override
    public int getEventType() {
        return 35;
    }
}
