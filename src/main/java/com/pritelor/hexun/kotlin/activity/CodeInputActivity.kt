/*
 * Drives a verification-code screen: it shows the masked stored phone number, runs a 60-second
 * resend countdown, and sends the entered code to LogRegViewModel as either a login or a code
 * check, chosen by the "type" intent extra. Every request first shows a progress dialog, and the
 * LiveData observers registered in initView hide it when the result arrives. The observers then
 * branch on the response code: on login success they store the account data in MMKV and sign in to
 * TUIKit before opening MainActivity. On a verified code they open PwdInputActivity. The countdown
 * and the isCanReSend flag together decide when the resend label accepts clicks.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.java.activity.MainActivity
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.ClickUtils.ClickUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.utils.tim.DemoLog
import com.pritelor.hexun.utils.tim.UserInfo
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.jkb.vcedittext.VerificationAction
import com.jkb.vcedittext.VerificationCodeEditText
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_codeinput.*

/**
 * 验证码输入
 * */
class CodeInputActivity : BaseWithSupportBarActivity()
{
    // Created and started in initView, restarted on each resend, and cancelled in onDestroy so its
    // callbacks no longer update views after the activity is gone.
    private var cdt: CountDownTimer? = null
    private var isTimeFinish = false
    private var isCanReSend = 0  //1 表示可以重新发送
    // Assigned in initView before any observer or request uses it; phoneVerCode and the resend
    // click both depend on that order.
    private lateinit var logRegViewModel: LogRegViewModel

    override fun setRes()
    {
        res = R.layout.activity_codeinput
    }

    override fun initView()
    {
        tv_bar_title.text = "手机号验证"
        ScreenUtil.buttonBeyondKeyboardLayout(this,
            outer_container,
            code_input)
        // The stored number is masked by keeping the first three and the characters from index 7
        // onward; with the default "12345678900" and area "86" this shows "+86 123****8900".
        receivecode_phone.text =
            "+" +
                    (MMKV.defaultMMKV()!!.decodeString("user_area", "86"))
                .toString() + " " +
                    (MMKV.defaultMMKV()!!.decodeString("userphone", "12345678900"))
                .substring(0, 3) +
                    "****" +
                    (MMKV.defaultMMKV()!!.decodeString("userphone", "12345678900"))
                .substring(7, (MMKV.defaultMMKV()!!.decodeString("userphone", "12345678900"))
                .length)
        // Each callback below starts with hideDialog(), which closes the progress dialog opened by
        // phoneVerCode or the resend click.
        logRegViewModel = ViewModelProviders.of(this)
            .get(LogRegViewModel::class.java)
        // Only code 2000 is reported as sent; any other response shows the server message instead.
        logRegViewModel.sendCodeCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000)
            {
                showToastMsg("验证码已发送")
            }
            else
            {
                showToastMsg(it.msg)
            }
        })
        // Handles both login modes sent by phoneVerCode; on code 2000 the token, ids, profile
        // fields and userSig are saved to MMKV before the IM login starts.
        logRegViewModel.loginCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000)
            {
                MMKV.defaultMMKV()?.encode("signtoken", it.data.token)

                MMKV.defaultMMKV()?.encode("user_id", it.data.userId)

                MMKV.defaultMMKV()?.encode("user_avatar", it.data.avatar)
                MMKV.defaultMMKV()?.encode("user_name", it.data.nickName)

                MMKV.defaultMMKV()?.encode("user_number", it.data.username)

                MMKV.defaultMMKV()?.encode("user_sign", it.data.userSig)
                MMKV.defaultMMKV()?.encode("user_qrcode", it.data.qrCodePath)


                // UserInfo is filled before TUIKit.login so the IM session and the app share the
                // same userId and userSig.
                UserInfo.getInstance().userId = it.data.userId.toString()
                UserInfo.getInstance().userSig = it.data.userSig

                // The IM account id is the server userId with an "hx_" prefix, e.g. userId 42 logs
                // in as "hx_42".
                TUIKit.login(
                    "hx_" + it.data.userId, it.data.userSig,
                    object : IUIKitCallBack
                    {
                        override fun onSuccess(data: Any?)
                        {
                            // The IM callback may arrive off the main thread, so dialog and toast
                            // work is posted with runOnUiThread.
                            runOnUiThread {
                                hideDialog()

                                showToastMsg("登录成功")
                            }
                            AppContext.getInstance().freeUserId
                            UserInfo.getInstance().isAutoLogin = true

                            // The back stack is cleared before MainActivity starts, so back
                            // navigation cannot return to the login screens; "isFromLog" = 2 tells
                            // MainActivity it was opened from here.
                            AppManager.finishAllActivity()
                            var intent = Intent(this@CodeInputActivity,
                                MainActivity::class.java)
                            intent.putExtra("isFromLog", 2)
                            startActivity(intent)
                        }

                        override fun onError(
                            module: String,
                            code: Int,
                            desc: String
                        )
                        {
                            // On IM login failure the user stays on this screen, and the TUIKit
                            // error code and description are both shown and logged.
                            runOnUiThread {
                                hideDialog()
                                ToastUtil.toastLongMessage(
                                    getString(R.string.failed_login_tip) +
                                            ", errCode = " + code +
                                            ", errInfo = " + desc)
                            }
                            DemoLog.i("hexun",
                                "imLogin errorCode = " +
                                        code +
                                        ", errorInfo = " +
                                        desc)
                        }
                    })


            }
            else
            {
                // Code 2003 clears the code box and reopens the keyboard after 300 ms so the user
                // can type the code again.
                if (it.code == 2003)
                {
                    showToastMsg(it.msg)
                    code_input.setText("")
                    code_input.requestFocus()
                    code_input.postDelayed(Runnable {
                        KeyBordUtils.showSoftInput(this, code_input)
                    }, 300)
                }
                else
                {
                    if (it.code == 4009)
                    {
                        // For code 4009 a two-button dialog is shown; its positive button saves
                        // the token from this same response and opens the wallet screen.
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonSecondSureDialog(
                                    AppManager.currentActivity(),
                                    "提示",
                                    it.msg
                                    , "好的",
                                    "提取余额",
                                    "#004CFF",
                                    object :
                                        CommonSecondSureDialog.SecondSureCallBack
                                    {
                                        override fun sure()
                                        {
                                            MMKV.defaultMMKV()
                                                ?.encode(
                                                    "signtoken",
                                                    it.data.token
                                                )
                                            // All activities are finished before
                                            // MineWalletActivity starts; "isDisable" = 1 is passed
                                            // to that screen.
                                            AppManager.finishAllActivity()
                                            var intent = Intent(
                                                this@CodeInputActivity,
                                                MineWalletActivity::class.java
                                            )
                                            intent.putExtra(
                                                "isDisable",
                                                1
                                            )
                                            startActivity(
                                                intent
                                            )
                                        }

                                        override fun cancel()
                                        {

                                        }
                                    }
                                )
                            )
                            .show()
                    }
                    else
                    {
                        // Any other failure appends the device id stored in MMKV under "deviceid",
                        // or an empty string if none is stored.
                        showToastMsg(
                            it.msg + " 当前设备号：" +
                                    MMKV.defaultMMKV()!!
                                        .decodeString("deviceid", "")
                        )
                    }

                }
            }
        })
        // Result of vertifyCode, used by the non-login types; code 2000 opens PwdInputActivity
        // with type 2 for password recovery and type 1 otherwise.
        logRegViewModel.vertifyCodeCallBack.observe(this, Observer {
            hideDialog()
            if (it.code == 2000)
            {
                if (intent.getIntExtra("type", 0) == 2)//type ==2 是找回密码
                {
                    startActivity(
                        Intent(this@CodeInputActivity, PwdInputActivity::class.java).putExtra(
                            "type",
                            2
                        )
                    )
                }
                else
                {
                    startActivity(
                        Intent(this@CodeInputActivity, PwdInputActivity::class.java).putExtra(
                            "type",
                            1
                        )
                    )
                }
            }
            else if (it.code == 2001)
            {
                // Code 2001 clears the entry and reopens the keyboard after 500 ms, then shows the
                // server message.
                code_input.setText("")
                code_input.requestFocus()
                code_input.postDelayed({
                    KeyBordUtils.showSoftInput(this@CodeInputActivity,
                        code_input)
                }, 500)
                showToastMsg(it.msg)
            }
            else
            {
                showToastMsg(it.msg)
            }

        })
        // The timer runs 61 s with 1 s ticks, so the first tick shows about "60s" rather than
        // "59s".
        cdt = object : CountDownTimer(60000 + 1000, 1000)
        {
            override fun onTick(millisUntilFinished: Long)
            {
                // Milliseconds are floored to whole seconds, e.g. 60999 ms gives 60 and 999 ms
                // gives 0.
                val millisToUse = millisUntilFinished / 1000
                if (millisToUse.toInt() == 0)
                {
                    // When the floored value reaches 0, onFinish is called directly so the resend
                    // label appears on that tick instead of showing "0s".
                    cdt?.onFinish()
                }
                else
                {
                    codeinput_timelen.text =
                        millisToUse.toString() + "s"
                }
            }

            override fun onFinish()
            {
                codeinput_timelen.setTextColor(Color.parseColor("#4A51F0"))
                codeinput_timelen.setText("重新发送")
                // Unlocks the resend click handler; the handler sets the flag back to 0 once it
                // starts a new countdown.
                isCanReSend = 1
            }

        }
        cdt!!.start()

        // Clicks while the countdown runs are ignored because isCanReSend stays 0 until onFinish.
        codeinput_timelen.setOnClickListener {
            if (isCanReSend == 1)
            {
                if (CommonUtils.isNetworkAvailableAdd(this))
                {
                    showDialog()
                    var type: Int
                    // The intent type is mapped to the sendCode type: 1 gives 2, 2 gives 4, 3
                    // gives 3, and anything else gives 1. Each value matches the mode phoneVerCode
                    // later sends for that intent type.
                    if (intent.getIntExtra("type", 0) == 1)
                    {
                        type = 2
                    }
                    else if (intent.getIntExtra("type", 0) == 2)
                    {
                        type = 4
                    }
                    else if (intent.getIntExtra("type", 0) == 3)
                    {
                        type = 3
                    }
                    else
                    {
                        type = 1
                    }
                    logRegViewModel.sendCode(
                        MMKV.defaultMMKV()!!.decodeString(
                            "user_area",
                            "86"
                        ), (MMKV.defaultMMKV()!!
                            .decodeString("userphone", "12345678900")
                            ), type
                    )
                    // The label is reset to grey "60s" at once so it does not keep showing "重新发送"
                    // until the first tick.
                    codeinput_timelen.setTextColor(Color.parseColor("#ffa4a4a4"))
                    codeinput_timelen.setText("60s")
                    cdt?.start()
                    isCanReSend = 0
                }
                else
                {
                    showToastMsg("网络已断开~")
                }
            }

        }
        code_input.setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener
        {
            override fun onInputCompleted(s: CharSequence)
            {
                // phoneVerCode is only called when ClickUtil.singleClick returns true for the
                // input view.
                if (ClickUtil.singleClick(code_input))
                {
                    phoneVerCode()
                }
            }

            override fun onVerCodeChanged(s: CharSequence,
                                          start: Int,
                                          before: Int,
                                          count: Int)
            {


            }

        })
        // Returning true consumes the keyboard's Next action; other actions return false and are
        // left to default handling.
        code_input.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {//EditorInfo.IME_ACTION_NEXT 对应的是软键盘的下一步键
                // Fewer than 4 characters only shows a hint and sends nothing.
                if (code_input.text.toString().length<4) {
                    showToastMsg("验证码还没填写完哦")
                } else {
                    phoneVerCode()
                }
                return@OnEditorActionListener true
            }
            false
        })
    }

    // Sends the trimmed code with the stored area and phone. Intent type 3 logs in with mode 3,
    // type 1 logs in with mode 2, type 2 verifies with 4, and any other type verifies with 1. The
    // results arrive through loginCallBack or vertifyCodeCallBack.
    private fun phoneVerCode()
    {
        // The keyboard is hidden and the progress dialog is shown before the request starts; the
        // matching observer hides the dialog.
        KeyBordUtils.hideSoftInput(this, code_input)

        showDialog()
        val type = intent.getIntExtra("type", 0)
        if (type == 3)
        {
            logRegViewModel.login(MMKV.defaultMMKV()!!
                .decodeString("user_area", "86"),
                MMKV.defaultMMKV()!!
                    .decodeString("userphone", "12345678900"),
                code_input.text.toString().trim(),
                "",
                3)
        }
        else
        {
            if (intent.getIntExtra("type", 0) == 2)//找回密码
            {
                logRegViewModel.vertifyCode(MMKV.defaultMMKV()!!
                    .decodeString("user_area", "86"),
                    MMKV.defaultMMKV()!!
                        .decodeString("userphone", "12345678900"),
                    code_input.text.toString().trim(),
                    4)
            }
            else if (intent.getIntExtra("type", 0) == 1)//登录验证码
            {
                logRegViewModel.login(MMKV.defaultMMKV()!!
                    .decodeString("user_area", "86"),
                    MMKV.defaultMMKV()!!
                        .decodeString("userphone", "12345678900"),
                    code_input.text.toString().trim(),
                    "",
                    2)
            }
            else
            {
                logRegViewModel.vertifyCode(MMKV.defaultMMKV()!!
                    .decodeString("user_area", "86"),
                    MMKV.defaultMMKV()!!
                        .decodeString("userphone", "12345678900"),
                    code_input.text.toString().trim(),
                    1)
            }
        }
    }

    override fun initData()
    {

    }

    // The timer is cancelled after super.onDestroy so onTick and onFinish cannot touch the
    // destroyed views.
    override fun onDestroy()
    {
        super.onDestroy()
        if (cdt != null)
        {
            cdt!!.cancel()
            cdt = null
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Posting to the decor view defers focus until the view has been laid out. The later 800
        // ms delay then opens the keyboard.
        window.decorView.post {
            code_input.requestFocus()
            code_input.postDelayed(Runnable {
                // toggleSoftInput would close a keyboard that is already open, so it is only
                // called when the keyboard is not showing.
                if (!KeyBordUtils.isSoftShowing(this))
                {
                    KeyBordUtils.toggleSoftInput(this)
                }
            }, 800)
        }
    }
}
