/*
 * Marks a video state change as event type 29 without adding any parameters.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 视频状态event
 */
public class VideoStateEvent extends TrackEvent {
    @Override
    public int getEventType() {
        return 29;
    }
}
