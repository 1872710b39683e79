/*
 * Handles the login slider check: on success it shows progress and starts the registration check,
 * while failure and limit do nothing.
 */
package com.pritelor.hexun.kotlin.activity

import android.widget.EditText
import com.pritelor.hexun.R
import com.pritelor.hexun.ui.dialog.VertifySeeBarPopup

class LoginCaptchaCallBack(
    private val loginActivity: LoginActivity
) : VertifySeeBarPopup.VertifyCallBack {

    override fun success() {
        loginActivity.showDialog()
        // The phone number is taken from input_phone at the moment of success and sent together
        // with the activity's currentCode.
        loginActivity.logRegViewModel.loginIsReg(loginActivity.currentCode, loginActivity.findViewById<EditText>(R.id.input_phone).text.toString())
    }

    override fun fail(count: Int) {
    }

    override fun limit() {
    }
}
