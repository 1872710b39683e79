package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatC2CSecretTipInsertCallback(private val infoSecret: MessageInfo) :
    V2TIMValueCallback<V2TIMMessage> {
    override fun onError(code: Int, desc: String?) {
        MyLog.print("insertC2CMessageToLocalStorage LocalTipMessage send failed:$code  errMsg:$desc")
        C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoSecret, false)
        C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(infoSecret)
    }

    override fun onSuccess(t: V2TIMMessage?) {
        MyLog.print("insertC2CMessageToLocalStorage LocalTipMessage send onSuccess")
        C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(infoSecret, false)
        C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(infoSecret)
    }
}
