/*
 * Records the end of ad playback as field action 8, with the playback position as the JSON
 * "duration" value.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 广告播放结束event
 */
public class DurationEndEvent extends FieldEvent {
    /**
     * 构造及存入参数
     *
     * @param duration 播放位置
     */
    public DurationEndEvent(int duration) {
        fillEventFields(8, 0, "",
                "{\"duration\":\"" + duration + "\"}");
    }

    @Override
    public int getEventType() {
        return 23;
    }
}
