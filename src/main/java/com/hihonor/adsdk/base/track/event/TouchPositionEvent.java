package com.hihonor.adsdk.base.track.event;

import com.hihonor.adsdk.thread.ErrorFormatter;

/**
 * 触摸的坐标
 */
public class TouchPositionEvent extends TrackEvent {
    /**
     * 构造及存入参数
     *
     * @param downX 按下的X坐标
     * @param downY 按下的Y坐标
     * @param upX   按起的X坐标
     * @param upY   按起的y坐标
     * @param type  type类型
     */
    public TouchPositionEvent(int downX, int downY, int upX, int upY, int type) {
        params.put("__DOWN_X__", "" + downX);
        params.put("__DOWN_Y__", "" + downY);
        params.put("__UP_X__", "" + upX);
        params.put("__UP_Y__", "" + upY);
        // Type 3 gives {"type":"3"}; unlike in FieldEvent, __EXT__ is always written here.
        String ext = "{\"type\":\"" + type + "\"}";
        params.put("__EXT__", ErrorFormatter.escapeQuotes(ext));
    }

    @Override
    public int getEventType() {
        return 2;
    }
}
