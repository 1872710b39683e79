/*
 * Confirm handler for forwarding to a single conversation. sure wraps the current conId value in a
 * one-element list, which can hold null because the reference is nullable. It puts the list in a
 * SendTransMsg with the typed text and the fromType extra (0 if absent), and posts the event on
 * EventBus. It then finishes the activity with result 1002 and a slide-down exit.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.R
import com.pritelor.hexun.event.SendTransMsg
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus

class ShareMsgForwardCallBack(
    private val conId: AtomicReference<String?>,
    private val activity: ShareMsgActivity
) : ShareMsgDialog.EditCallBack {

    override fun sure(content: String) {
        val transMsg = SendTransMsg()
        val usersList = mutableListOf(conId.get())
        transMsg.userIds = usersList
        transMsg.content = content
        transMsg.fromType = activity.intent.getIntExtra("fromType", 0)
        EventBus.getDefault().post(transMsg)
        activity.showToastMsg("转发成功")
        activity.hideDialog()
        activity.setResult(1002)
        activity.finish()
        activity.overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
    }

    override fun cancel() {

    }
}
