package com.pritelor.hexun.kotlin.activity.wallet

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import com.pritelor.hexun.R

/**
 * 交易密码单个输入框的监听：输入后移到下一格，第6位输入完成后按 fromType 提交
 */
class SingleInputTextWatcher(private val index: Int, private val activity: VertifyOldPwdActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString().trim().isEmpty()) return
        val parent = activity.findViewById<LinearLayout>(R.id.shande_pwdparent)
        if (index == parent.childCount - 1) {
            var pwd = ""
            for (i in 0 until parent.childCount) {
                pwd += (parent.getChildAt(i) as EditText).text.toString()
            }
            when (activity.intent.getIntExtra("fromType", 0)) {
                1, 2, 7 -> activity.postVertifyPwdAndEdit(pwd)
                5, 6 -> activity.postEditPwd(pwd)
                8, 9 -> activity.postForgetPwd(pwd)
                else -> activity.postSetPwd(pwd)
            }
        } else {
            val cur = parent.getChildAt(index) as EditText
            cur.isFocusable = false
            cur.isFocusableInTouchMode = false
            val next = parent.getChildAt(index + 1) as EditText
            next.isFocusable = true
            next.isFocusableInTouchMode = true
            next.requestFocus()
            next.setSelection(next.text.toString().length)
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
