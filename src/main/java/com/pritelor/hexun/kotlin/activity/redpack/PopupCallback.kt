package com.pritelor.hexun.kotlin.activity.redpack

import android.app.Activity
import android.view.View
import com.pritelor.hexun.R
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * 交易密码弹窗显示后收起页面上的数字键盘
 */
class PopupCallback(private val activity: Activity) : SimpleCallback() {
    override fun onShow() {
        for (id in intArrayOf(R.id.send_redpacket_keybord, R.id.send_redpacket_keybordadd)) {
            activity.findViewById<View>(id)?.postDelayed({
                activity.findViewById<View>(id)?.visibility = View.GONE
            }, 800)
        }
    }
}
