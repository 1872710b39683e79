/*
 * Receives the IM SDK result of deleting a blocked user's conversation: success logs and posts a
 * delayed chat-list refresh event for that target, and failure only logs the code and description.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.event.RefreshChatRecWithDelay
import com.pritelor.hexun.utils.MyLog
import com.tencent.imsdk.v2.V2TIMCallback

import org.greenrobot.eventbus.EventBus

class DeleteBlackedConversationCallback(private val activity: UserHomeManageActivity) : V2TIMCallback {
    override fun onSuccess() {
        MyLog.print("删除会话成功")
        // The prefix is stripped and added again, so 123 and hx_123 both become hx_123; a missing
        // targetId extra throws here.
        EventBus.getDefault().post(RefreshChatRecWithDelay().also { it.targetId = "hx_" + activity.intent.getStringExtra("targetId")!!.replace("hx_", "") });//刷新会话列表
    }

    override fun onError(code: Int, desc: String?) {
        MyLog.print("删除会话失败:$code desc:$desc")
    }
}
