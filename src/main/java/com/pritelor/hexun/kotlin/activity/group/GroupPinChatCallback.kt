package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMCallback

class GroupPinChatCallback(val activity: GroupDetailActivity, val isOn: Boolean) : V2TIMCallback {
    override fun onSuccess() {
        activity.userInfoViewModel.postSetConversation(0, if (isOn) 1 else 0, activity.mGroupId, 2);
        MyLog.print("setC2CReceiveMessageOpt33 onSuccess")
    }

    override fun onError(code: Int, desc: String) {
        activity.hideDialog()
        MyLog.print("setC2CReceiveMessageOpt33 onError:" + code + "  desc:" + desc)
    }

}
