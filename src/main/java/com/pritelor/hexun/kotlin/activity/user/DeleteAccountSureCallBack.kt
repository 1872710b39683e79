/*
 * Confirm handler for account deletion: it shows the activity's loading dialog, then calls
 * postDeleteAccount(1) on its view model. Cancel does nothing.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog.SecondSureCallBack

class DeleteAccountSureCallBack(private val activity: AccountActivity) : SecondSureCallBack {
    override fun sure() {
        activity.showDialog()
        activity.userInfoViewModel.postDeleteAccount(1)
    }

    override fun cancel() {

    }
}
