package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * 加入黑名单
 */
class AddBlackSureCallBack(private val activity: UserHomeActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.userInfoViewModel.postUpdateBlack(activity.intent.getStringExtra("targetId"), 1) // 1 拉黑
    }

    override fun cancel() {
    }
}
