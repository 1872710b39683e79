package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.EditNameDialog

/**
 * 回复好友请求
 */
class ReplyEditCallBack(private val activity: UserHomeActivity) : EditNameDialog.EditCallBack {
    override fun cancel() {}

    override fun sure(content: String?) {
        if (content != null) {
            activity.showDialog()
            activity.userInfoViewModel.postAddReply(
                activity.requestId.toString(),
                activity.intent.getStringExtra("targetId"),
                activity.intent.getIntExtra("remarkSource", 2),
                content
            )
        }
    }
}
