/*
 * Passes the tip dialog's confirm action on to the activity's getUserSex, and does nothing else.
 */
package com.pritelor.hexun.kotlin.activity.find

import com.pritelor.hexun.ui.dialog.NearByTipDialog

class NearByTipCallback(val activity:NearByActvitiy):NearByTipDialog.ShowTipCallBack {
    override fun sure() {
        activity.getUserSex()
    }

}
