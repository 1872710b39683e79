// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
// TUIKit's stand-in registers it to hear messages that other users send; AppContext adds one for the unread count.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
