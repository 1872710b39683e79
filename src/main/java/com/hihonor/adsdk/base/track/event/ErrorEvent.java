package com.hihonor.adsdk.base.track.event;

/**
 * 错误上报event
 */
public class ErrorEvent extends TrackEvent {
    /**
     * 构造及存入参数
     *
     * @param action    交互行为
     * @param code      错误码
     */
    public ErrorEvent(int action, int code) {
        // Sets only action and code, like ResultEvent and ShowEvent.
        fillAction(action, code);
    }

    @Override
    public int getEventType() {
        return 4;
    }
}
