/*
 * Forwards a second-confirmation dialog's confirm action to the activity's getAllRedPacket;
 * cancelling does nothing.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog

class GetAllRedPacketSureCallBack(private val activity: CanGetMoneyRedMsgActivity): CommonSecondSureDialog.SecondSureCallBack {
    override fun sure() {
        activity.getAllRedPacket()
    }

    override fun cancel() {
    }
}
