package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatC2CShowMessageCallback(private val info: MessageInfo) : V2TIMValueCallback<V2TIMMessage?> {

    override fun onSuccess(t: V2TIMMessage?) {
        C2CChatManagerKit
            .getInstance()
            .getmCurrentProvider()
            .addMessageInfo(info, false)
    }

    override fun onError(code: Int, desc: String?) {
        C2CChatManagerKit
            .getInstance()
            .getmCurrentProvider()
            .addMessageInfo(info, false)
    }
}
