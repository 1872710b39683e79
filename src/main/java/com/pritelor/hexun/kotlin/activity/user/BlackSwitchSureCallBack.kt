/*
 * Handles the block confirmation dialog: confirming shows the activity's dialog and posts flag 1
 * for the intent's targetId, and cancelling sets the switch back to 0.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class BlackSwitchSureCallBack(private val activity: UserHomeManageActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.userInfoViewModel.postUpdateBlack(activity.intent.getStringExtra("targetId"),1) // 1 拉黑
    }

    override fun cancel() {
        activity.initSwitchBlack(0)//恢复开关状态
    }
}
