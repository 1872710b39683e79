/*
 * Confirm shows the activity's loading dialog, then calls postUnBindWx on the activity's shared
 * view model. Cancel has no effect.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * 解绑微信确认按钮事件
  */
class UnbindWxSureCallBack(private val activity: AccountActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.userInfoViewModel.postUnBindWx()
    }

    override fun cancel() {

    }
}
