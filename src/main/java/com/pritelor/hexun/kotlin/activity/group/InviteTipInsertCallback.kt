package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class InviteTipInsertCallback internal constructor(
    private val infoTip: MessageInfo,
    private val activity: GroupMemberMultiAddActivity
) : V2TIMValueCallback<V2TIMMessage> {
    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
        MyLog.print("insertGroupMessageToLocalStorage MemberInviteTipMessage send onSuccess")
        GroupChatManagerKit.getInstance().getmCurrentProvider()
            .addMessageInfo(infoTip, false)
        GroupChatManagerKit.getInstance().getmCurrentProvider()
            .updateMessageInfo(infoTip)
        activity.hideDialog()
        activity.finish()
    }

    override fun onError(code: Int, desc: String?) {
        MyLog.print("insertGroupMessageToLocalStorage MemberInviteTipMessage send failed:$code  errMsg:$desc")
        GroupChatManagerKit.getInstance().getmCurrentProvider()
            .addMessageInfo(infoTip, false)
        GroupChatManagerKit.getInstance().getmCurrentProvider()
            .updateMessageInfo(infoTip)
        activity.hideDialog()
        activity.finish()
    }
}
