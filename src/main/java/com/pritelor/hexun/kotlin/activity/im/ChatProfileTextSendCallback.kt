package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

class ChatProfileTextSendCallback( private val v2TIMMessage: V2TIMMessage,private val activity: ChatActivity): V2TIMSendCallback<V2TIMMessage?> {

    override fun onProgress(progress: Int) {

    }

    override fun onSuccess(t: V2TIMMessage?) {
        val info = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMMessage)
        info.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
        if (activity!!.mChatInfo!!.type == V2TIMConversation.V2TIM_C2C) {
            C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
            C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
        } else {
            GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
            GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
        }
    }

    override fun onError(code: Int, desc: String?) {
        val info = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMMessage)
        info.status = MessageInfo.MSG_STATUS_SEND_FAIL
        if (activity!!.mChatInfo!!.type == V2TIMConversation.V2TIM_C2C) {
            C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
            C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
        } else {
            GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
            GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(info)
        }
    }
}
