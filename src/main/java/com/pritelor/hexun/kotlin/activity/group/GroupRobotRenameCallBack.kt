package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.bean.GroupRobotInfo
import com.pritelor.hexun.ui.dialog.EditNameDialog

class GroupRobotRenameCallBack(
    private val activity: GroupManagerRobotActivity,
    private val robotInfo: GroupRobotInfo
) : EditNameDialog.EditCallBack {
    override fun sure(content: String?) {
        content?.let {
            activity.showDialog()
            activity.groupInfoViewModel.postSetGroupRobotName(robotInfo.data.robotId, it)
        }
    }

    override fun cancel() {}
}
