/*
 * Handles the account-deleting tip's confirm callback without taking any action.
 */
package com.pritelor.hexun.kotlin.activity

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class AccountDeletingTipCallBack() : CommonTipDialog.CommonTipCallBack {
    override fun sure() {
    }
}
