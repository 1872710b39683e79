/*
 * Marks a reward as event type 31 without adding any parameters.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 奖励事件
 */
public class RewardEvent extends TrackEvent {
    @Override
    public int getEventType() {
        return 31;
    }
}
