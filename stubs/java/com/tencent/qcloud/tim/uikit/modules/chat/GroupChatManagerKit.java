// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

import java.lang.ref.WeakReference;

/** The open group chat. */
public class GroupChatManagerKit extends ChatManagerKit {
    private static GroupChatManagerKit instance;
    private WeakReference<ChatLayout> chatLayout = new WeakReference<>(null);

    public static synchronized GroupChatManagerKit getInstance() {
        if (instance == null) {
            instance = new GroupChatManagerKit();
        }
        return instance;
    }

    @Override
    protected boolean isGroup() {
        return true;
    }

    void setChatLayout(ChatLayout layout) {
        chatLayout = new WeakReference<>(layout);
    }

    /** The group is gone: its conversation is deleted, and its open chat closes. */
    public void notifyGroupDismissed(String groupId) {
        V2TIMManager.getConversationManager().deleteConversation("group_" + groupId, null);
        if (mCurrentChatInfo != null && groupId.equals(mCurrentChatInfo.getId())) {
            destroyChat();
            ChatLayout layout = chatLayout.get();
            Context context = layout == null ? null : layout.getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }
}
