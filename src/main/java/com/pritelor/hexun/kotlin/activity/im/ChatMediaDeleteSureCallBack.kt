/*
 * Confirmation callback for the delete dialog. On sure, it copies the activity's selected messages
 * into a new list and asks the IM SDK to delete them, and ChatMediaDeleteCallback handles the
 * result. Cancel does nothing.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

//确认删除选中的消息
internal class ChatMediaDeleteSureCallBack(private val activity: ChatMediaListActivity

) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        val msgs: MutableList<V2TIMMessage> = ArrayList()
        msgs.addAll(activity.isSelChatMedia as List<V2TIMMessage>)
        V2TIMManager.getMessageManager().deleteMessages(msgs, ChatMediaDeleteCallback(activity))
    }

    override fun cancel() {

    }
}
