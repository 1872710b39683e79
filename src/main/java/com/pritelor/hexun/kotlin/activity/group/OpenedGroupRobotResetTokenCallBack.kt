package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.GroupRobotInfo
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class OpenedGroupRobotResetTokenCallBack(
    private val activity: GroupManagerRobotActivity,
    private val robotInfo: GroupRobotInfo
) :
    CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.groupInfoViewModel.postResetGroupRobot(robotInfo.data.robotId)
    }

    override fun cancel() {}

}
