package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatVideoPlaceholderDeleteCallback(
    private val activity: ChatActivity,
    private val infoVideo: MessageInfo
) : V2TIMCallback {

    override fun onSuccess() {
        if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            GroupChatManagerKit.getInstance().getmCurrentProvider().deleteMessageInfo(infoVideo)
        } else {
            C2CChatManagerKit.getInstance().getmCurrentProvider().deleteMessageInfo(infoVideo)
        }
    }

    override fun onError(code: Int, desc: String?) {
    }

}
