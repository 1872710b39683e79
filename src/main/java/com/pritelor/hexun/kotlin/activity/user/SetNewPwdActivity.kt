/*
 * Lets the signed-in user set a new password after an SMS code is sent to the phone number stored
 * in MMKV. Taps and text watchers in initData call LogRegViewModel, and its observed callbacks
 * drive the next step, so the chain is sendCode, then vertifyCode, then updatePwd, then a TUIKit
 * logout. Each request shows a dialog first, and the matching observer hides it. The code field,
 * the password field and the submit button share one rule: the code must be non-blank and the
 * password 6 to 15 characters long.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import kotlinx.android.synthetic.main.activity_setnewpwd.*

/**
 * 设置新密码。（用于当前用户）
 */
class SetNewPwdActivity : BaseWithSupportBarActivity() {

    // Counts the 61-second resend lockout and rewrites the get_code label on each tick.
    private var cdt: CountDownTimer? = null
    // 1 lets get_code send a code; a send sets it to 0 and the timer's onFinish sets it back to 1.
    private var isCanReSend = 1

    private lateinit var logRegViewModel: LogRegViewModel
    // 1 means the password is masked and 0 means it is shown in plain text.
    private var isShowPwd: Int = 1
    override fun setRes() {
        res = R.layout.activity_setnewpwd
    }

    override fun initView() {
        if (MMKV.defaultMMKV().decodeString("userphone", "1245678912") != "") {
            // Masks the middle of the stored phone number by keeping the first three characters
            // and everything from index 7 on, so an 11-digit number shows 3 digits, four stars and
            // the last 4.
            setnewpwd_title.setText(
                "验证码将发送至${MMKV.defaultMMKV().decodeString("userphone","1245678912").substring(0,3)}****${
                    MMKV.defaultMMKV().decodeString("userphone","1245678912").substring(7,MMKV.defaultMMKV().decodeString("userphone","1245678912").length)}"
            )
        }
    }

    override fun initData() {
        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)
        logRegViewModel.sendCodeCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                showToastMsg("验证码已发送")
            } else {
                showToastMsg(it.msg)
            }
        })
        // Only a verify result with code 2000 starts updatePwd, and it reads the password field as
        // it is at that moment.
        logRegViewModel.vertifyCodeCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                showDialog()
                logRegViewModel.updatePwd(pwd_input.text.toString())
            } else if (it.code == 2001) {
                code_input.setText("")
                code_input.requestFocus()
                code_input.postDelayed({ KeyBordUtils.showSoftInput(this, code_input) }, 500)
                showToastMsg(it.msg)
            } else {
                showToastMsg(it.msg)
            }
        })
        logRegViewModel.updatePwdBack.observe(this, Observer {
            hideDialog()
            if (it.code==2000){
                showToastMsg("修改密码成功")
                // Once the password change succeeds, the user is logged out of TUIKit, and this
                // activity is passed to the callback.
                TUIKit.logout(SetNewPwdLogoutCallBack(this))
            }else{
                showToastMsg(it.msg)
            }

        })
        cdt = object : CountDownTimer(61000, 1000) {
            override fun onFinish() {
                get_code.setTextColor(Color.parseColor("#4A51F0"))
                get_code.text = "重新发送"
                isCanReSend = 1
            }

            override fun onTick(p0: Long) {
                var leftSecond = p0 / 1000
                // Dividing by 1000 truncates, so the last tick can read 0 seconds; calling
                // onFinish then restores the resend label without waiting for the timer's own
                // finish.
                if (leftSecond.toInt() == 0) {
                    cdt?.onFinish()
                } else {
                    get_code.setTextColor(Color.parseColor("#A4A4A4"))
                    get_code.text = (leftSecond.toString() + "s")
                }
            }
        }
        code_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank checks use trimmed text, but the length range uses the untrimmed password,
                // so "abc12" (5 characters) keeps the plain background.
                if (s.toString().trim().length > 0 && pwd_input.text.toString().trim().length > 0 && (pwd_input.text.toString().length >= 6 && pwd_input.text.toString().length < 16)) {
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }
        })
        get_code.setOnClickListener {
            if (isCanReSend == 1) {
                if (CommonUtils.isNetworkAvailableAdd(this)) {
                    showDialog()
                    // The label is set to 60s right away, before the first tick, and sending is
                    // locked until onFinish runs.
                    logRegViewModel.sendCode(
                        MMKV.defaultMMKV().decodeString("user_area", "86"),
                        MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                        7
                    )
                    get_code.setTextColor(Color.parseColor("#ffa4a4a4"))
                    get_code.text = "60s"
                    cdt?.start()
                    isCanReSend = 0
                } else {
                    showToastMsg("网络已断开~")
                }
            }
        }
        pwd_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (code_input.text.toString().trim().length > 0 && pwd_input.text.toString().trim().length > 0 && (pwd_input.text.toString()
                        .length >= 6 && pwd_input.text.toString().length < 16)
                ){
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }else{
                    sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
                }
                // The clear button follows this field's own text, so clearing it through pwd_clear
                // hides the button again by way of this watcher.
                if (s.toString().trim().length > 0) {
                    pwd_clear.visibility = View.VISIBLE
                } else {
                    pwd_clear.visibility = View.GONE
                }
            }
        })
        pwd_showcontrol.setOnClickListener {
            if (isShowPwd == 1) {//显示密码
                isShowPwd = 0
                pwd_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                // Changing the transformation method moves the cursor, so the selection is set
                // back to the end of the text.
                pwd_input.setSelection(pwd_input.getText().toString().length)
                setpwd_visiocn.setImageResource(R.mipmap.icon_eye_off_20)
            } else {//隐藏密码
                isShowPwd = 1
                pwd_input.setTransformationMethod(PasswordTransformationMethod.getInstance())
                pwd_input.setSelection(pwd_input.getText().toString().length)
                setpwd_visiocn.setImageResource(R.mipmap.icon_eye_on_20)
            }
        }
        pwd_clear.setOnClickListener {
            pwd_clear.visibility=View.GONE
            pwd_input.setText("")
            pwd_input.requestFocus()
        }

        // The button is always clickable, and this repeats the same validity check; invalid input
        // only resets the background and sends no request.
        sure_change_phone.setOnClickListener{
            if (code_input.text.toString().trim().length > 0 && pwd_input.text.toString().trim().length > 0 && (pwd_input.text.toString()
                    .length >= 6 && pwd_input.text.toString().length < 16)
            ){
                sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                showDialog()
                logRegViewModel.vertifyCode(
                    MMKV.defaultMMKV().decodeString("user_area", "86"),
                    MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                    code_input.text.toString(),7
                )
            }else{
                sure_change_phone.setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
    }
}
