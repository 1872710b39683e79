package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class GroupRobotReopenDisclaimerCallBack(private val activity: GroupManagerRobotActivity) :
    CommonSecondSureDialog.SecondSureCallBack {

    override fun sure() {
        activity.mGroupId?.let {
            activity.showDialog()
            activity.groupInfoViewModel.postOpenGroupRobotInfo(it.toInt())
        }
    }

    override fun cancel() {}
}
