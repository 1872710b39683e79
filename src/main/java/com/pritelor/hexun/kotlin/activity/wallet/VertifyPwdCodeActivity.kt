/*
 * Screen that checks the user's saved phone by SMS code before moving on to VertifyOldPwdActivity.
 * initView masks the stored number in the title. initData creates the view model, observes the
 * send and verify replies, builds the resend timer and attaches all listeners. Tapping get_code
 * sends a code and starts the countdown that gates resending through isCanReSend. Tapping
 * sure_change_phone submits the typed code, and a 2000 reply closes this screen and opens the next
 * with the phone and the incoming groupId.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.tencent.mmkv.MMKV

class VertifyPwdCodeActivity : BaseWithSupportBarActivity() {
    private lateinit var logRegViewModel: LogRegViewModel
    private var cdt: CountDownTimer? = null
    /**
     * Resend gate: 1 lets get_code send, 0 blocks it; set to 0 when a code is sent and back to 1
     * in the timer's onFinish.
     */
    private var isCanReSend = 1 //是否可以重发 1可以
    private var isShowPwd = 1
    override fun setRes() {
        res = R.layout.activity_vertify_pwdcode
    }

    override fun initView() {
        tv_bar_title.text = "找回交易密码"
        if (MMKV.defaultMMKV().decodeString("userphone", "1245678912") != "") {
            // Keeps the first three characters and everything from the eighth on, with four stars
            // between; an 11-digit number shows 3 digits, ****, then its last 4.
            findViewById<TextView>(R.id.setnewpwd_title).text =
                "接收验证码：${MMKV.defaultMMKV().decodeString("userphone", "1245678912")
                    .substring(0, 3)}****${MMKV.defaultMMKV().decodeString("userphone", "1245678912")
                    .substring(7, MMKV.defaultMMKV().decodeString("userphone", "1245678912").length)}"
        }
    }

    override fun initData() {
        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)
        logRegViewModel.sendCodeCallBack.observe(this, { data ->
            hideDialog()
            // On 2000, focus and the keyboard move to code_input after 800 ms; any other code only
            // shows the returned message.
            if (data.code == 2000) {
                showToastMsg("验证码已发送")
                findViewById<EditText>(R.id.code_input).postDelayed({
                    findViewById<EditText>(R.id.code_input).requestFocus()
                    KeyBordUtils.showSoftInput(this@VertifyPwdCodeActivity, findViewById(R.id.code_input))
                }, 800)
            } else {
                showToastMsg(data.msg)
            }

        })
        logRegViewModel.vertifyCodeCallBack.observe(this, {
            hideDialog()
            // 2000 closes this screen and opens VertifyOldPwdActivity, forwarding the stored phone
            // and the groupId this screen was started with.
            if (it.code == 2000) {
                finish()
                startActivity(
                    Intent(this@VertifyPwdCodeActivity, VertifyOldPwdActivity::class.java)
                        .putExtra("fromType", 8)
                        .putExtra("phoneCode", MMKV.defaultMMKV().decodeString("userphone", "1245678912"))
                        .putExtra("groupId", intent.getStringExtra("groupId"))
                )
            } else if (it.code == 2001) {
                // 2001 clears the field, refocuses it and reopens the keyboard after 500 ms so the
                // code can be retyped; all other codes only show a toast.
                findViewById<EditText>(R.id.code_input).setText("")
                findViewById<EditText>(R.id.code_input).requestFocus()
                findViewById<EditText>(R.id.code_input).postDelayed({
                    KeyBordUtils.showSoftInput(this@VertifyPwdCodeActivity, findViewById(R.id.code_input))
                }, 500)
                showToastMsg(it.msg)
            } else {
                showToastMsg(it.msg)
            }
        })
        // 61 s in total with 1 s ticks; integer division shows whole seconds, so a tick with 59
        // 400 ms left reads "59s".
        cdt = object : CountDownTimer(61000, 1000) {
            override fun onTick(p0: Long) {
                // With under one second left the label is reset through onFinish at once, which
                // also reopens the resend gate.
                if (p0 / 1000 == 0L) {
                    cdt?.onFinish()
                } else {
                    findViewById<TextView>(R.id.get_code).setTextColor(Color.parseColor("#A4A4A4"))
                    findViewById<TextView>(R.id.get_code).text = "${p0 / 1000}s"
                }
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.get_code).setTextColor(Color.parseColor("#4A51F0"))
                findViewById<TextView>(R.id.get_code).text = "重新发送"
                isCanReSend = 1
            }
        }

        findViewById<EditText>(R.id.code_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The confirm button looks active whenever the trimmed input is non-empty; the
                // click handler checks this again before sending.
                if (p0.toString().trim().isNotEmpty()) {
                    findViewById<TextView>(R.id.sure_change_phone).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    findViewById<TextView>(R.id.sure_change_phone).setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }
        })
        findViewById<TextView>(R.id.get_code).setOnClickListener {
            // Taps while the countdown runs are ignored; with no network only a toast is shown and
            // the gate stays open.
            if (isCanReSend == 1) {
                if (CommonUtils.isNetworkAvailableAdd(this)) {
                    showDialog()
                    logRegViewModel.sendCode(
                        MMKV.defaultMMKV().decodeString("user_area", "86"),
                        MMKV.defaultMMKV().decodeString("userphone", "12345678900"), 8)
                    findViewById<TextView>(R.id.get_code).setTextColor(Color.parseColor("#ffa4a4a4"))
                    findViewById<TextView>(R.id.get_code).text = "60s"
                    cdt?.start()

                    isCanReSend = 0
                } else {
                    showToastMsg("网络已断开~")
                }
            }
        }

        findViewById<TextView>(R.id.sure_change_phone).setOnClickListener {
            // Blank input sends nothing and only resets the button background; otherwise the typed
            // text, untrimmed, goes to vertifyCode.
            if (findViewById<EditText>(R.id.code_input).text.toString().trim().isNotEmpty()) {
                findViewById<TextView>(R.id.sure_change_phone).setBackgroundResource(R.drawable.bg_loginbtn_highlight)

                showDialog()
                logRegViewModel.vertifyCode(
                    MMKV.defaultMMKV().decodeString("user_area", "86"),
                    MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                    findViewById<EditText>(R.id.code_input).text.toString(), 8)


            } else {
                findViewById<TextView>(R.id.sure_change_phone).setBackgroundResource(R.drawable.bg_loginbtn)

            }
        }
    }
}
