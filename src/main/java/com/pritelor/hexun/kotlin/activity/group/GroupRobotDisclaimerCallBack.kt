package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.tencent.mmkv.MMKV

class GroupRobotDisclaimerCallBack(private val activity: GroupManagerRobotActivity) :
    CommonSecondSureDialog.SecondSureCallBack {

    override fun sure() {
        MMKV.defaultMMKV().encode("isread_" + "robot", 1)
        activity.mGroupId?.let {
            activity.showDialog()
            activity.groupInfoViewModel.postOpenGroupRobotInfo(it.toInt())
        }
    }

    override fun cancel() {}
}
