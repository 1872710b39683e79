/*
 * Confirm callback for a CommonTipDialog; confirming takes no action here.
 */
package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.ui.dialog.CommonTipDialog

class SelectContactInitView24CallBack: CommonTipDialog.CommonTipCallBack {
    override fun sure() {

    }
}
