// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.event;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** EventBus event: another user's avatar in the chat was long-pressed. */
public class LongClickChatAvatar {
    private final MessageInfo info;

    public LongClickChatAvatar(MessageInfo info) {
        this.info = info;
    }

    public MessageInfo getInfo() {
        return info;
    }
}
