package com.hihonor.adsdk.base.track.event;

/**
 * 广告错误埋点
 */
public class ErrorMsgEvent extends FieldEvent {
    /**
     * 构造及存入参数
     *
     * @param code 错误码
     * @param message 错误信息
     */
    public ErrorMsgEvent(int code, String message) {
        // Action 1; the empty ext leaves __EXT__ unset.
        fillEventFields(1, code, message, "");
    }

    @Override
    public int getEventType() {
        return 8;
    }
}
