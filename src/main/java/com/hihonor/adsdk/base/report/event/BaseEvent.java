package com.hihonor.adsdk.base.report.event;

import com.hihonor.adsdk.base.report.constant.ReportKeys;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.common.log.HiAdsLog;

import java.util.LinkedHashMap;

/**
 * 分析事件上报基类。SDK的分析上报通道不在本工程中，事件写入SDK日志。
 */
public abstract class BaseEvent {

    private static final String TAG = "BaseEvent";

    /**
     * 事件参数
     */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    private final String slotId;

    private final RequestInfo requestInfo;

    public BaseEvent(String slotId, RequestInfo requestInfo) {
        this.slotId = slotId;
        this.requestInfo = requestInfo;
    }

    /**
     * 事件码
     */
    public abstract String getEventCode();

    /**
     * 发送方式
     */
    public abstract int getSendMode();

    /**
     * 优先级
     */
    public abstract int getPriority();

    public BaseEvent addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * 整理参数并上报，子类可分多次上报
     */
    public void fillParams() {
        report(params);
    }

    public void report() {
        fillParams();
    }

    public void report(LinkedHashMap<String, String> eventParams) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put(ReportKeys.EVENT_ID, getEventCode());
        data.put(ReportKeys.ADUNIT_ID, slotId);
        if (requestInfo != null) {
            data.put(ReportKeys.REQUEST_ID, requestInfo.getRequestId());
            data.put(ReportKeys.MEDIA_ID, requestInfo.getAppId());
            data.put(ReportKeys.AD_TYPE, requestInfo.getAdType());
            data.put(ReportKeys.SDK_VERSION_CODE, requestInfo.getSdkVersion());
        }
        data.putAll(eventParams);
        HiAdsLog.info(TAG, "report mode=" + getSendMode() + ", priority=" + getPriority() + ", " + data);
    }
}
