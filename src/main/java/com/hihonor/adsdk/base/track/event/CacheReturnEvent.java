/*
 * Reports data read from cache, sending the caller's TrackAdRequest as the request body under its
 * own scene.
 */
package com.hihonor.adsdk.base.track.event;

import com.hihonor.adsdk.base.net.request.TrackAdRequest;

/**
 * 读缓存数据的上报事件
 */
public class CacheReturnEvent extends RequestBodyEvent {
    /**
     * 读缓存上报
     * @param requestEvent TrackAdRequest
     */
    public CacheReturnEvent(TrackAdRequest requestEvent) {
        this.reqBase.setScene("SDK-RETRUN-CACHEADS");
        // The envelope request id is copied from the payload, so requestEvent must be non-null
        // here.
        this.reqBase.setRequestId(requestEvent.getRequestId());
        fillRequestBody(requestEvent);
    }

    @Override
    public int getEventType() {
        return 37;
    }
}
