/*
 * Base for the video reports. The constructor hands event type and request info to BaseEvent, then
 * adds ad_player_type from VideoPlayerType.getPlayerType(), read at construction time.
 */
package com.hihonor.adsdk.base.video.report.play;

import com.hihonor.adsdk.base.report.event.BaseEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.common.video.player.VideoPlayerType;

public abstract class VideoReportBase extends BaseEvent {


    public VideoReportBase(String eventType, RequestInfo requestInfo) {
        super(eventType, requestInfo);
        addParam("ad_player_type", String.valueOf(VideoPlayerType.getPlayerType()));
    }
}
