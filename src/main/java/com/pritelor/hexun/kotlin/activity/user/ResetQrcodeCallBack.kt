package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

/**
 * 重置二维码
 */
class ResetQrcodeCallBack(private val activity: UserQrcodeActivity) : CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.userInfoViewModel.postChangeUserQrcode()
    }

    override fun cancel() {
    }
}
