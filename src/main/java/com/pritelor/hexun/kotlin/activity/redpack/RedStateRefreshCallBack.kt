/*
 * Receives red-packet state refreshes from the dialog but ignores every state.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import com.pritelor.hexun.ui.dialog.RedPacketDialog

class RedStateRefreshCallBack :RedPacketDialog.RefreshRedCallBack{
    override fun refreshRedState(state: Int) {
    }
}
