package com.pritelor.hexun.kotlin.activity.wallet

import android.view.View
import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.ui.dialog.EditNameDialog

/**
 * 填写转分说明
 */
class AddMarkCallback(private val activity: SendTeaActivity) : EditNameDialog.EditCallBack {
    override fun sure(inputStr: String) {
        activity.addMark = if (inputStr != "填写转分说明") inputStr else ""
        val empty = activity.addMark.isEmpty()
        activity.findViewById<View>(R.id.send_charge_addmark_txt).visibility = if (empty) View.VISIBLE else View.GONE
        activity.findViewById<TextView>(R.id.send_charge_addmark_content).text = activity.addMark
        activity.findViewById<View>(R.id.send_charge_addmark_content).visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun cancel() {
    }
}
