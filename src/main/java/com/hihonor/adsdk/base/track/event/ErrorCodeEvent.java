package com.hihonor.adsdk.base.track.event;

/**
 * 错误码事件
 */
public class ErrorCodeEvent extends FieldEvent {

    /**
     * 构造及存入参数
     *
     * @param code      错误码
     * @param message   错误信息
     */
    public ErrorCodeEvent(int code, String message) {
        // Action 7 with the caller's code; a null message is stored as "".
        fillEventFields(7, code, message, "");
    }

    @Override
    public int getEventType() {
        return 15;
    }
}
