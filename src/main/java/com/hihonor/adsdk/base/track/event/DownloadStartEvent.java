/*
 * Records a download start or resume. The fixed code 30023 and message are put first, then
 * fillAction receives the caller's action and code.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 广告开始下载或恢复下载
 */
public class DownloadStartEvent extends TrackEvent {
    /**
     * 构造及存入参数
     *
     * @param action 交互行为
     * @param code   错误码
     */
    public DownloadStartEvent(int action, int code) {
        params.put("__CODE__", String.valueOf(30023));
        params.put("__MSG__", "AD download or recover start");
        fillAction(action, code);
    }

    @Override
    public int getEventType() {
        return 22;
    }
}
