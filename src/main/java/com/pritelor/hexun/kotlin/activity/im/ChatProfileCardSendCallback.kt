package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatProfileCardSendCallback(private val infoProfile: MessageInfo,private val activity: ChatActivity) :
    V2TIMSendCallback<V2TIMMessage?> {

    override fun onProgress(progress: Int) {

    }

    override fun onSuccess(t: V2TIMMessage?) {
        infoProfile.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
        if (infoProfile != null) {
            if (activity!!.mChatInfo!!.type == V2TIMConversation.V2TIM_C2C) {
                C2CChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(infoProfile, false)
            } else {
                GroupChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(infoProfile, false)
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        infoProfile.status = MessageInfo.MSG_STATUS_SEND_FAIL
        if (infoProfile != null) {
            if (activity!!.mChatInfo!!.type == V2TIMConversation.V2TIM_C2C) {
                C2CChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(infoProfile, false)
            } else {
                GroupChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(infoProfile, false)
            }
        }
    }
}
