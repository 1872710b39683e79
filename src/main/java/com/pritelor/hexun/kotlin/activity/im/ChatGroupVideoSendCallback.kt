package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import java.util.concurrent.atomic.AtomicReference

class ChatGroupVideoSendCallback(
    private val isShow: AtomicReference<Int?>,
    private val activity: ChatActivity,
    private val sendMsgInfo: MessageInfo
) : V2TIMSendCallback<V2TIMMessage> {
    override fun onSuccess(message: V2TIMMessage?) {
        if (isShow.get() == 1) return
        isShow.set(1)
        if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            sendMsgInfo.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS)
            if (!GroupChatManagerKit.getInstance()
                    .getmCurrentProvider().dataSource.contains(sendMsgInfo)
            ) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(
                    sendMsgInfo,
                    false
                )
            }
        } else {
            sendMsgInfo.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS)
            if (!C2CChatManagerKit.getInstance()
                    .getmCurrentProvider().dataSource.contains(sendMsgInfo)
            ) {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(sendMsgInfo, false)
            }
        }
    }

    override fun onError(code: Int, desc: String) {
        if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            sendMsgInfo.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL)
            if (!GroupChatManagerKit.getInstance()
                    .getmCurrentProvider().dataSource.contains(sendMsgInfo)
            ) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(
                    sendMsgInfo,
                    false
                )
            }
        } else {
            sendMsgInfo.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL)
            if (!C2CChatManagerKit.getInstance().getmCurrentProvider().dataSource.contains(sendMsgInfo)) {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(sendMsgInfo, false)
            }
        }
    }

    override fun onProgress(progress: Int) {}
}
