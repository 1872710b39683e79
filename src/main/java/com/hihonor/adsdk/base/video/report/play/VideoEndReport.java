/*
 * Builds the video end report. The bean constructor puts item position, the bean's JSON as msg,
 * type 4, player source and play action into params. The AdReportSource constructor passes the
 * source's strings as given and writes no play_action. Both run after VideoReportBase has added
 * ad_player_type. Event code, send mode 0 and priority 1 equal those of the other video reports,
 * so type 4 is what marks this one.
 */
package com.hihonor.adsdk.base.video.report.play;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.constant.AdEventCodes;
import com.hihonor.adsdk.base.report.event.AdReportSource;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.base.util.JsonUtils;

public class VideoEndReport extends VideoReportBase {
    public VideoEndReport(BaseAd ad, VideoReportBean videoReportBean, String eventType,
                          RequestInfo requestInfo) {
        super(eventType, requestInfo);
        params.put("item_pos", String.valueOf(ad.getSequence()));
        params.put("msg", JsonUtils.toJson(videoReportBean));
        params.put("type", String.valueOf(4));
        params.put("player_source", String.valueOf(videoReportBean.getPlayerSource()));
        params.put("play_action", String.valueOf(videoReportBean.getPlayAction()));
    }

    @Override
    public String getEventCode() {
        return AdEventCodes.EVENT_8817000047;
    }

    @Override
    public int getSendMode() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    public VideoEndReport(AdReportSource s, String eventType,
                          RequestInfo requestInfo) {
        super(eventType, requestInfo);
        params.put("item_pos", s.getItemPos());
        params.put("msg", s.getMsg());
        params.put("type", String.valueOf(4));
        params.put("player_source", s.getPlayerSource());
    }
}
