package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatGroupQrImageSendCallback(

    private val imageInfo: MessageInfo, private val activity: ChatActivity,  private val item: String
): V2TIMSendCallback<V2TIMMessage?>{
    override fun onProgress(progress: Int) {

    }

    override fun onSuccess(t: V2TIMMessage?) {
        imageInfo.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
        if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            imageInfo.isGroup = true
            if (item == activity.mChatInfo!!.id) {
                GroupChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(imageInfo, false)
                GroupChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .updateMessageInfo(imageInfo)
            }
        } else {
            imageInfo.isGroup = false
            if (item == activity.mChatInfo!!.id) {
                C2CChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(imageInfo, false)
                C2CChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .updateMessageInfo(imageInfo)
            }
        }
    }

    override fun onError(code: Int, desc: String?) {
        imageInfo.status = MessageInfo.MSG_STATUS_SEND_FAIL
        if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            imageInfo.isGroup = true
            if (item == activity.mChatInfo!!.id) {
                GroupChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(imageInfo, false)
                GroupChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .updateMessageInfo(imageInfo)
            }
        } else {
            imageInfo.isGroup = false
            if (item == activity.mChatInfo!!.id) {
                C2CChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .addMessageInfo(imageInfo, false)
                C2CChatManagerKit
                    .getInstance()
                    .getmCurrentProvider()
                    .updateMessageInfo(imageInfo)
            }
        }
    }
}
