/*
 * Answers the remove-member confirmation: sure() shows the activity's dialog and asks the group
 * view model to remove the intent's targetId from mGroupId, passing -1, and cancel() does nothing.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class ForceRemoveMemberSureCallBack(private val activity: UserHomeManageActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.groupInfoViewModel.postGroupRemoveMembers(
            activity.mGroupId,
            activity.intent.getStringExtra("targetId"),
            -1
        )
    }

    override fun cancel() {
    }
}
