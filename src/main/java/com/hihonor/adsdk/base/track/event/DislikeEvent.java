/*
 * Reports the dislike reason a user selected. Both constructors end in fillDislikeInfo, which
 * writes field action 6 with the reason code and text as JSON.
 */
package com.hihonor.adsdk.base.track.event;

import com.hihonor.adsdk.base.bean.DislikeInfo;

/**
 * 不喜欢所选
 */
public class DislikeEvent extends FieldEvent {

    /**
     * 构造方法
     *
     * @param info 不喜欢的信息
     */
    public DislikeEvent(DislikeInfo info) {
        fillDislikeInfo(info);
    }

    /**
     * 构造方法
     *
     * @param type 类型
     */
    public DislikeEvent(String type) {
        // A bare type string is wrapped in a DislikeInfo so it follows the same path.
        DislikeInfo dislikeInfo = new DislikeInfo(type);
        fillDislikeInfo(dislikeInfo);
    }

    private void fillDislikeInfo(DislikeInfo info) {
        fillEventFields(6, 0, "ad close",
                "{\"reason\":\"" + info.getCode() + "\",\"desc\":\"" + info.getText() + "\"}");
    }

    @Override
    public int getEventType() {
        return 12;
    }
}
