/*
 * Dialog callback that forwards a confirmed, non-null entered name to
 * MineWalletActivity.postBindInvitor; null input and cancel do nothing.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import com.pritelor.hexun.ui.dialog.EditNameDialog

class BindInviterEditCallBack(private val activity: MineWalletActivity) : EditNameDialog.EditCallBack {
    override fun sure(editName: String?) {
        editName?.let { activity.postBindInvitor(it) }
    }

    override fun cancel() {

    }
}
