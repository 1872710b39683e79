package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.event.ClearChatRec
import com.pritelor.hexun.event.RefreshChatRec
import com.tencent.imsdk.v2.V2TIMCallback

import org.greenrobot.eventbus.EventBus

class ClearGroupHistoryCallback(private val activity: GroupDetailActivity) : V2TIMCallback {
    override fun onError(code: Int, desc: String) {
        activity.showToastMsg("清空失败 code:" + code + " " + desc)
    }

    override fun onSuccess() {
        EventBus.getDefault().post(RefreshChatRec())
        EventBus.getDefault().post(ClearChatRec());
        activity.showToastMsg("清空聊天记录成功")
    }
}
