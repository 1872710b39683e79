package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.ui.dialog.RedPacketDialog

class CanGetMoneyRedMsgActivityGetRedPacketDetOnSuccessClosure1x1 :RedPacketDialog.RefreshRedCallBack{
    override fun refreshRedState(state: Int) {
    }
}
