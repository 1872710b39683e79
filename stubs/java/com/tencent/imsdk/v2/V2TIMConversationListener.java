// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
// Not called by the app: TUIKit's stand-in registers it to refresh its conversation list.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
