package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.event.ClearChatRec
import com.pritelor.hexun.event.RefreshChatRec
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import org.greenrobot.eventbus.EventBus

/**
 * 清空聊天记录：删除会话和其中的消息
 */
class ClearChatSureCallBack(private val activity: ChatDetailActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun cancel() {
    }

    override fun sure() {
        V2TIMManager.getConversationManager().deleteConversation(
            "c2c_hx_" + activity.intent.getStringExtra("targetId")!!.replace("hx_", ""),
            object : V2TIMCallback {
                override fun onSuccess() {
                    EventBus.getDefault().post(RefreshChatRec())
                    EventBus.getDefault().post(ClearChatRec())
                    activity.showToastMsg("清空聊天记录成功")
                }

                override fun onError(code: Int, desc: String?) {
                    activity.showToastMsg("清空失败 code:$code $desc")
                }
            })
    }
}
