/*
 * Base for events whose payload is a JSON request body. Subclasses configure reqBase, then call
 * fillRequestBody. That call stamps the media id and SDK version, attaches the payload, and stores
 * the envelope as a one-element JSON list with POST as the method.
 */
package com.hihonor.adsdk.base.track.event;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.net.request.TrackAdReqBase;
import com.hihonor.adsdk.base.net.request.TrackAdRequest;
import com.hihonor.adsdk.base.util.JsonUtils;

import java.util.ArrayList;

/**
 * 承载请求体的基础类
 */
public abstract class RequestBodyEvent extends TrackEvent {
    /**
     * 请求模型基础类
     */
    public TrackAdReqBase<TrackAdRequest> reqBase;

    /**
     * 构造方法
     */
    public RequestBodyEvent() {
        // Each event owns a fresh envelope, so scenes and ids set by subclasses never leak between
        // events.
        this.reqBase = new TrackAdReqBase<>();
    }

    /**
     * 装载广告请求参数，转换为json格式列表， 将reqBody存入参数中
     *
     * @param requestEvent 装载的event参数
     */
    public void fillRequestBody(TrackAdRequest requestEvent) {
        this.reqBase.setMediaId(HnAds.get().getCfg().getAppId());
        this.reqBase.setSdkVersion("1.0.19.300");
        this.reqBase.setData(requestEvent);
        ArrayList<TrackAdReqBase> trackAdRequests = new ArrayList<>(1);
        trackAdRequests.add(this.reqBase);
        // The JSON is captured here, so changes to reqBase after this call do not reach the body.
        params.put("__REQ_BODY__", JsonUtils.toJson(trackAdRequests));
        params.put("__TRACK_METHOD__", "POST");
    }

    @Override
    public int getCategory() {
        return 1;
    }
}
