/*
 * Marks a pause as event type 28 without adding any parameters.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 暂停事件
 */
public class PauseEvent extends TrackEvent {
    @Override
    public int getEventType() {
        return 28;
    }
}
