package com.hihonor.adsdk.base.track.event;

/**
 * 广告展示事件
 */
public class ShowEvent extends TrackEvent {
    /**
     * 构造及存入参数
     *
     * @param action    交互行为
     * @param code      错误码
     */
    public ShowEvent(int action, int code) {
        // Sets only action and code, like ErrorEvent and ResultEvent.
        fillAction(action, code);
    }

    @Override
    public int getEventType() {
        return 6;
    }
}
