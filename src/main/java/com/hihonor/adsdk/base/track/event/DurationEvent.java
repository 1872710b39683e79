/*
 * Records progress during playback as field action 9, with the current position as the JSON
 * "duration" value.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 广告播放时长event
 */
public class DurationEvent extends FieldEvent {
    /**
     * 构造及存入参数
     *
     * @param currentPosition 广告播放位置
     */
    public DurationEvent(int currentPosition) {
        fillEventFields(9, 0, "",
                "{\"duration\":\"" + currentPosition + "\"}");
    }

    @Override
    public int getEventType() {
        return 24;
    }
}
