/*
 * Verifies the user's current phone number before they bind a new one. On start it asks
 * LogRegViewModel to send a code of type 5 to the area and phone stored in MMKV. It then starts a
 * 61-second countdown on the resend button and shows the stored number masked. When the countdown
 * ends, isCanReSend is set to 1, which lets the button send again. A full code goes to
 * phoneVerCode, and vertifyCodeCallBack either opens BIndNewPhoneActivity or clears the input for
 * another try.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.os.CountDownTimer
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.jkb.vcedittext.VerificationAction
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_vertifiy_phone.*

/**
 * 更换手机号-验证手机
 */
class VertifyPhoneActivity : BaseWithSupportBarActivity() {
    private lateinit var logRegViewModel: LogRegViewModel
    private var cdt: CountDownTimer?=null
    // Works as a flag: 0 while the countdown runs and 1 after onFinish. The click listener only
    // resends when it is 1.
    private var isCanReSend:Int=0
    override fun setRes() {
        res = R.layout.activity_vertifiy_phone
    }

    override fun initView() {
        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)
        // Hides the dialog shown before sendCode. Code 2000 confirms the send; any other code
        // shows the server's message.
        logRegViewModel.sendCodeCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000){
                showToastMsg("验证码已发送")
            }else{
                showToastMsg(it.msg)
            }
        })
        logRegViewModel.vertifyCodeCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {//验证成功
                // Finishing before the new screen starts takes this one off the back stack, so
                // pressing back there does not return here.
                finish()
                startActivity(Intent(this,BIndNewPhoneActivity::class.java))
            }else if(it.code == 2001){
                //code验证码错误
                code_input.setText("")
                // On a wrong code (2001) the cleared input gets focus and the keyboard back so the
                // user can type again.
                code_input.requestFocus()
                KeyBordUtils.showSoftInput(this, code_input)
                showToastMsg(it.msg)
            }else{
                showToastMsg(it.msg)
            }
        })
        if (CommonUtils.isNetworkAvailableAdd(this)){
            showDialog()
            // The trailing 5 is the same type that phoneVerCode passes to vertifyCode.
            logRegViewModel.sendCode(
                MMKV.defaultMMKV().decodeString("user_area", "86"),
                MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                5
            )
            vertifyphone_getcode.text="重新获取(" + "60" + "s)"
            vertifyphone_getcode.setBackgroundResource(R.drawable.bg_loginbtn)
            if (cdt!=null){
                cdt!!.start()
            }
            isCanReSend = 0
            // Runs for 61 s with 1 s ticks. For example, 59,500 ms left gives 59 by integer
            // division, shown as 重新获取(59s). When the seconds reach 0, onTick calls onFinish
            // itself.
            cdt = object : CountDownTimer((60 + 1) * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val time: Long = millisUntilFinished / 1000
                    if (time.toInt() == 0) {
                        cdt?.onFinish()
                    } else {
                        vertifyphone_getcode.text="重新获取(" + time + "s)"
                        vertifyphone_getcode.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }

                override fun onFinish() {
                    vertifyphone_getcode.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    vertifyphone_getcode.text="重新发送"
                    isCanReSend = 1
                }
            }
            cdt!!.start()
        }else{
            showToastMsg("网络已断开~")
        }

        // Builds the mask from the first three characters, four asterisks, then index 7 to the
        // end. For 13812345678 this gives 138****5678.
        if (MMKV.defaultMMKV().decodeString("userphone", "12345678912") != "") {
            receivecode_phone.text ="需验证原号码 " + MMKV.defaultMMKV().decodeString(
                "userphone",
                "1245678912"
            )
                .substring(0, 3) + "****" + MMKV.defaultMMKV().decodeString("userphone", "1245678912")
                .substring(11 - 4, MMKV.defaultMMKV().decodeString(
                    "userphone",
                    "1245678912"
                ).length)
        }
        // Taps during the countdown do nothing. After a resend, the existing cdt restarts from 61
        // s and the flag goes back to 0.
        vertifyphone_getcode.setOnClickListener {
            if (isCanReSend==1){
                if (CommonUtils.isNetworkAvailableAdd(this)){
                    showDialog()
                    logRegViewModel.sendCode(
                        MMKV.defaultMMKV().decodeString("user_area", "86"),
                        MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                        5
                    )
                    vertifyphone_getcode.text="重新获取(" + "60" + "s)"
                    vertifyphone_getcode.setBackgroundResource(R.drawable.bg_loginbtn)
                    if (cdt!=null){
                        cdt!!.start()
                    }
                    isCanReSend = 0
                }else{
                    showToastMsg("网络已断开~")
                }
            }
        }
        // Pressing the keyboard's Next with fewer than 4 characters only shows a reminder.
        // Returning true consumes the action in both branches.
        code_input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (code_input.text.toString().length < 4) {
                    showToastMsg("验证码还没填写完哦")
                } else {
                    phoneVerCode()
                }
                return@setOnEditorActionListener true
            }
            false
        }
        code_input.setOnVerificationCodeChangedListener(object :
            VerificationAction.OnVerificationCodeChangedListener {
            override fun onVerCodeChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Fires once the code view is full, so verification starts without pressing Next.
            override fun onInputCompleted(s: CharSequence) {
                phoneVerCode()
            }
        })
        showToastMsg("验证码已发送")
    }

    /**
     * 判断验证码正确与否
     */
    private fun phoneVerCode() {
        // Hides the keyboard, then sends the trimmed code. The result comes back through
        // vertifyCodeCallBack.
        KeyBordUtils.hideSoftInput(this@VertifyPhoneActivity, code_input)
        logRegViewModel.vertifyCode(
            MMKV.defaultMMKV().decodeString("user_area", "86"),
            MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
            code_input.text.toString().trim(),
            5
        )
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Posting to decorView defers focus until the view is laid out. The extra 800 ms delay
        // comes before the keyboard is shown.
        window.decorView.post {
            code_input.requestFocus()
            code_input.postDelayed({
                KeyBordUtils.showSoftInput(this, code_input)
            }, 800)
        }
    }


}
