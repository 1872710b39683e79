// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.event;

import com.tencent.imsdk.v2.V2TIMMessage;

/** EventBus event: a quick reply (a picture at path, or a text) was sent as v2TIMMessage. */
public class SendRevokeQrcodeTip {
    private String path;
    private V2TIMMessage v2TIMMessage;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }
}
