package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.EditNameDialog

/**
 * 发送好友请求
 */
class FriendRequestEditCallBack(private val activity: UserHomeActivity) : EditNameDialog.EditCallBack {
    override fun cancel() {}

    override fun sure(content: String?) {
        if (content != null) {
            activity.showDialog()
            if (activity.intent.getIntExtra("groupId", 0) != 0) {
                //群聊发起的
                activity.userInfoViewModel.postAddFriWithGroupId(
                    activity.intent.getStringExtra("targetId"),
                    activity.intent.getIntExtra("remarkSource", 2),
                    content, activity.intent.getIntExtra("groupId", 0)
                )
            } else {
                activity.userInfoViewModel.postAddFri(
                    activity.intent.getStringExtra("targetId"),
                    activity.intent.getIntExtra("remarkSource", 2),
                    content
                )
            }
        }
    }
}
