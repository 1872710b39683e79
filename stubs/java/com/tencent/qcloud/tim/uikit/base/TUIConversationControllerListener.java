// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.base;

public interface TUIConversationControllerListener {
    /** The text the conversation list shows for a last message, or null when not this controller's. */
    CharSequence getConversationDisplayString(IBaseInfo baseInfo);
}
