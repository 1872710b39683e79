package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

class ChatForwardSendCallback(private val v2TIMMessage: V2TIMMessage,private val activity: ChatActivity,private val item:String): V2TIMSendCallback<V2TIMMessage?> {
    override fun onProgress(progress: Int) {

    }

    override fun onSuccess(t: V2TIMMessage?) {
        val info = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMMessage)

        if (activity!!.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP ) {
            if (item == activity!!.mChatInfo!!.id) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            }
        } else {
            if (item == activity!!.mChatInfo!!.id) {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        val info = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMMessage)
        if ( activity!!.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            if (item == activity!!.mChatInfo!!.id) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            }
        } else {
            if (item == activity!!.mChatInfo!!.id) {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
                C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
            }
        }
    }
}
