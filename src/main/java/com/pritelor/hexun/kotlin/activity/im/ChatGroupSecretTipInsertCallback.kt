package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatGroupSecretTipInsertCallback(
    private val infoSecret: MessageInfo,
    private val activity: ChatActivity
) :
    V2TIMValueCallback<V2TIMMessage> {
    override fun onError(code: Int, desc: String?) {
        MyLog.print("insertC2CMessageToLocalStorage LocalTipMessage send failed:$code  errMsg:$desc")
        GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoSecret, false)
        GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(infoSecret)
        activity.hideDialog()
    }

    override fun onSuccess(t: V2TIMMessage?) {
        MyLog.print("insertC2CMessageToLocalStorage LocalTipMessage send onSuccess")
        GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoSecret, false)
        GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(infoSecret)
        activity.hideDialog()
    }
}
