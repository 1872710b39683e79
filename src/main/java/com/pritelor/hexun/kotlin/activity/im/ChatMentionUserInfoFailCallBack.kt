package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.ui.dialog.LongClickAvatarDialog
import com.tencent.qcloud.tim.uikit.event.LongClickChatAvatar

class ChatMentionUserInfoFailCallBack(private val activity: ChatActivity,private val clickChatAvatar: LongClickChatAvatar): LongClickAvatarDialog.MentionUserCallBack {
    override fun mentionUser() {
        if (activity.mChatFragment!= null && activity.mChatFragment!!.getmChatLayout() != null) {
            activity.mChatFragment!!.getmChatLayout().inputLayout.updateInputText("_hxgroup_@" + clickChatAvatar.info.timMessage.nickName,
                clickChatAvatar.info.fromUser
            )
        }
    }
}
