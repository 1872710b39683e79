package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatAddAndUpdateMessageCallback(private val info: MessageInfo?,private val activity: ChatActivity): V2TIMValueCallback<V2TIMMessage?> {

    override fun onSuccess(data: V2TIMMessage?) {
        if (info != null) {
            if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            } else {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        if (info != null) {
            if (activity!!.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            } else {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            }
        }
    }
}
