/*
 * Records the ad view's width and height plus the current millisecond time as __SHOW_TIME__, under
 * event type 1, the same type ViewSizeEvent returns.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 上报广告的size大小
 */
public class ViewShowEvent extends TrackEvent {
    /**
     * 构造及存入参数
     *
     * @param width  宽度
     * @param height 高度
     */
    public ViewShowEvent(int width, int height) {
        params.put("__WIDTH__", width + "");
        params.put("__HEIGHT__", height + "");
        params.put("__SHOW_TIME__", System.currentTimeMillis() + "");
    }

    @Override
    public int getEventType() {
        return 1;
    }
}
