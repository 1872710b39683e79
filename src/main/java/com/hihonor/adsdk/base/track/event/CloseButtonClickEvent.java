/*
 * Records a close-button click as field action 5; the empty extension means fillEventFields leaves
 * __EXT__ unset.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 关闭按钮点击
 */
public class CloseButtonClickEvent extends FieldEvent {

    /**
     * 构造及存入参数
     */
    public CloseButtonClickEvent() {
        fillEventFields(5, 0,
                "Click ad close button", "");
    }

    @Override
    public int getEventType() {
        return 11;
    }
}
