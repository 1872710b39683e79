/*
 * Builds a request-body event for an ad query result. The scene and request id go on the envelope
 * before fillRequestBody, because that call serializes the envelope at once. A new TrackAdRequest
 * is then filled with the code, message, media request id, data type and key terms.
 */
package com.hihonor.adsdk.base.track.event;

import com.hihonor.adsdk.base.net.request.TrackAdRequest;

/**
 * 广告查询结果的event
 */
public class AdQueryResultEvent extends RequestBodyEvent {

    /**
     * 构造的时候设置场景码
     *
     * @param code 请求返回错误码
     * @param msg 请求返回错误消息
     * @param mediaRequestId 媒体请求requestId
     * @param dataType 广告类型
     * @param requestId 请求的requestId
     * @param keyTerms 关键字
     */
    public AdQueryResultEvent(String code, String msg, String mediaRequestId, int dataType,
            String requestId, String keyTerms) {
        this.reqBase.setScene("ADS-QRY-RESULT");
        // A null requestId becomes an empty string here and on the payload, so both carry the same
        // value.
        this.reqBase.setRequestId(requestId == null ? "" : requestId);
        TrackAdRequest requestEvent = new TrackAdRequest();
        requestEvent.setRequestId(requestId == null ? "" : requestId);
        requestEvent.setMediaRequestId(mediaRequestId);
        requestEvent.setCode(code);
        requestEvent.setMsg(msg);
        requestEvent.setDataType(String.valueOf(dataType));
        requestEvent.setKeyTerms(keyTerms);
        fillRequestBody(requestEvent);
    }

    @Override
    public int getEventType() {
        return 14;
    }
}
