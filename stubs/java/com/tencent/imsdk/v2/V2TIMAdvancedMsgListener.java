// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
// Not called by the app: TUIKit's stand-in registers it to hear messages that other users send.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
