/*
 * Answers the delete-friend confirmation: sure() shows the activity's dialog and asks the user
 * view model to delete the intent's targetId, and cancel() does nothing.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * 删除好友
 */
class DeleteFriendSureCallBack(private val activity: UserHomeManageActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.userInfoViewModel.postDelFri(activity.intent.getStringExtra("targetId"))
    }

    override fun cancel() {
    }

}
