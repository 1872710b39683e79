/*
 * Records a click on app info as a field event (action 12, code 0), with the type as a quoted JSON
 * value.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 点击appinfo信息
 */
public class AppInfoClickEvent extends FieldEvent {

    /**
     * 构造方法
     *
     * @param type 类型
     */
    public AppInfoClickEvent(int type) {
        fillEventFields(12,
                0, "Ad click app info.", "{\"type\":\"" + type + "\"}");
    }

    @Override
    public int getEventType() {
        return 33;
    }
}
