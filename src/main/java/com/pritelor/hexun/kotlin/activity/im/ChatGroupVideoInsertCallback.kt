package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import java.util.concurrent.atomic.AtomicReference

class ChatGroupVideoInsertCallback(
    private val isSend: AtomicReference<Int?>,
    private val activity: ChatActivity,
    private val infoVideo: MessageInfo
) :
    V2TIMValueCallback<V2TIMMessage> {

    override fun onSuccess(message: V2TIMMessage?) {
        if (isSend.get() == 1) return
        isSend.set(1)
        if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            infoVideo.setStatus(MessageInfo.MSG_STATUS_SENDING)
            if (!GroupChatManagerKit.getInstance()
                    .getmCurrentProvider().dataSource.contains(infoVideo)
            ) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoVideo, false)
            }
        } else {
            infoVideo.setStatus(MessageInfo.MSG_STATUS_SENDING)
            if (!C2CChatManagerKit.getInstance()
                    .getmCurrentProvider().dataSource.contains(infoVideo)
            ) {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoVideo, false)
            }
        }
    }

    override fun onError(code: Int, desc: String) {
        if (isSend.get() == 1) return
        isSend.set(1)
        if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            infoVideo.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL)
            if (!GroupChatManagerKit.getInstance()
                    .getmCurrentProvider().dataSource.contains(infoVideo)
            ) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoVideo, false)
            }
        } else {
            infoVideo.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL)
            if (!C2CChatManagerKit.getInstance()
                    .getmCurrentProvider().dataSource.contains(infoVideo)
            ) {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoVideo, false)
            }
        }
    }

}
