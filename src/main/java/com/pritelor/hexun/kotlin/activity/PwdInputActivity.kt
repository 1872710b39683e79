/*
 * Password entry screen that either logs the user in or sets a password, depending on the int
 * "type" extra (0 when absent). The user types into pwd_input, and a TextWatcher keeps the login
 * button's highlight and the clear button in step with the text. Submitting from the button or the
 * keyboard's Next action runs the same checks, then either opens PerfectActivity or calls
 * LogRegViewModel. Results arrive through the LiveData observers registered in initView. The phone
 * and area code always come from MMKV, and sendCodeType carries the choice between the two
 * send-code clicks to the sendCodeCallBack observer.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.java.activity.MainActivity
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.ClickUtils.ClickUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.utils.tim.UserInfo
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit

class PwdInputActivity : BaseActivity() {

    /**
     * 1 means the field is currently masked, so the next tap on pwd_showcontrol reveals the text
     * and sets this to 0; 0 means the reverse.
     */
    private var isShowPwd = 1
    private lateinit var logRegViewModel: LogRegViewModel
    /**
     * Written just before sendCode by the code_login click (0) and the forget_pwd click (1), then
     * read when sendCodeCallBack fires. Only the value at response time matters.
     */
    private var sendCodeType = 0

    override fun setRes() {
        res = R.layout.activity_pwdinput
    }

    override fun initData() {

    }

    override fun initView() {
        // The safe calls skip this setup entirely when mImmersionBar is null.
        mImmersionBar?.titleBarMarginTop(findViewById(R.id.titlebar_container_parent))
            ?.keyboardEnable(true)?.init()
        val activity = this@PwdInputActivity
        ScreenUtil.buttonBeyondKeyboardLayoutAdd(activity, findViewById(R.id.outer_container), findViewById(R.id.pwd_login),findViewById(R.id.forget_pwd), 0)

        setToolbar()

        // Any nonzero type hides forget_pwd. With type 0 it is shown. code_login ends up hidden in
        // both branches.
        if (intent.getIntExtra("type", 0) != 0) {
            findViewById<TextView>(R.id.forget_pwd).visibility = View.GONE
            findViewById<TextView>(R.id.code_login).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.forget_pwd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.code_login).visibility = View.GONE
        }

        // The ViewModel is scoped to this activity, and the observers below use the activity as
        // lifecycle owner, so callbacks are only delivered while it is active.
        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)

        logRegViewModel.run {
            // Every response hides the loading dialog first. Only code 2000 navigates onward; any
            // other code just shows the server message.
            sendCodeCallBack.observe(activity, Observer {
                activity.hideDialog()
                if (it.code == 2000) {
                    activity.showToastMsg("验证码已发送")
                    // The sendCodeType is mapped to CodeInputActivity's type: forget_pwd (1) opens
                    // it with type 2, and code_login (0) opens it with type 1. Phone and zone fall
                    // back to the same MMKV defaults used for the request.
                    if (sendCodeType == 1) {
                        startActivity(
                            Intent(activity, CodeInputActivity::class.java).putExtra(
                                "phone",
                                MMKV.defaultMMKV().decodeString("userphone", "12345678900")
                            ).putExtra(
                                "zone",
                                MMKV.defaultMMKV().decodeString("user_area", "86")
                            ).putExtra("type", 2)
                        )
                    } else {
                        startActivity(
                            Intent(activity, CodeInputActivity::class.java).putExtra(
                                "phone",
                                MMKV.defaultMMKV().decodeString("userphone", "12345678900")
                            ).putExtra(
                                "zone",
                                MMKV.defaultMMKV().decodeString("user_area", "86")
                            ).putExtra("type", 1)
                        )
                    }
                } else {
                    activity.showToastMsg(it.msg)
                }
            })

            // Unlike the other branches, code 2000 does not call hideDialog here, so the loading
            // dialog stays up while the IM login runs.
            loginCallBack.observe(activity, Observer {
                if (it.code == 2000) {
                    // These seven keys match those stored by updatePwdCallBack, so later screens
                    // see the same session fields whichever path logged in.
                    MMKV.defaultMMKV()?.encode("signtoken", it.data.token)
                    MMKV.defaultMMKV()?.encode("user_id", it.data.userId)
                    MMKV.defaultMMKV()?.encode("user_avatar", it.data.avatar)
                    MMKV.defaultMMKV()?.encode("user_name", it.data.nickName)
                    MMKV.defaultMMKV()?.encode("user_number", it.data.username)
                    MMKV.defaultMMKV()?.encode("user_sign", it.data.userSig)
                    MMKV.defaultMMKV()?.encode("user_qrcode", it.data.qrCodePath)
                    //登录腾讯IM
                    UserInfo.getInstance().userId = it.data.userId.toString()
                    UserInfo.getInstance().userSig = it.data.userSig
                    // The IM account id is the server user id prefixed with "hx_", so userId 42
                    // logs in as "hx_42", using the userSig just saved.
                    TUIKit.login("hx_" + it.data.userId, it.data.userSig, PwdLoginImCallBack(activity))
                } else if (it.code == 2004) {
                    activity.hideDialog()
                    activity.showToastMsg("验证码已发送")
                    startActivity(
                        Intent(activity, CodeInputActivity::class.java).putExtra(
                            "type",
                            3
                        )
                    )

                }else if (it.code == 4009) {
                    activity.hideDialog()
                    // The dialog is built on AppManager's current activity rather than on this
                    // one, and it shows the server message with two buttons.
                    // PwdLoginWithdrawSureCallBack receives the whole response.
                    XPopup.Builder(activity)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            CommonSecondSureDialog(
                                AppManager.AppManager.currentActivity(),
                                "提示",
                                it.msg,
                                "好的",
                                "提取余额",
                                "#004CFF",
                                PwdLoginWithdrawSureCallBack(it,activity)
                            )
                        )
                        .show()
                }   else {
                    activity.hideDialog()
                    activity.showToastMsg(it.msg)
                }
            })

            // On success this stores the same session keys as a login, then finishes every tracked
            // activity before launching MainActivity with isFromLog 2. Failures only show a toast.
            updatePwdCallBack.observe(activity, Observer {
                activity.hideDialog()
                if (it.code == 2000) {
                    MMKV.defaultMMKV()?.encode("signtoken", it.data.token)
                    MMKV.defaultMMKV()?.encode("user_id", it.data.userId)
                    MMKV.defaultMMKV()?.encode("user_avatar", it.data.avatar)
                    MMKV.defaultMMKV()?.encode("user_name", it.data.nickName)
                    MMKV.defaultMMKV()?.encode("user_number", it.data.username)
                    MMKV.defaultMMKV()?.encode("user_sign", it.data.userSig)
                    MMKV.defaultMMKV()?.encode("user_qrcode", it.data.qrCodePath)

                    AppManager.AppManager.finishAllActivity()
                    startActivity(
                        Intent(
                            activity,
                            MainActivity::class.java
                        ).putExtra("isFromLog", 2)
                    )
                } else {
                    activity.showToastMsg(it.msg)
                }
            })

        }

        findViewById<EditText>(R.id.pwd_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is highlighted only if the trimmed text is non-empty and the raw
                // length is 6 to 15. For example, "abc12" (5 chars) stays plain, "abc123"
                // highlights, and six spaces stay plain because trimming empties them.
                if (s.toString().trim().length > 0 && s.toString().length in 6..15) {
                    findViewById<TextView>(R.id.pwd_login).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    findViewById<TextView>(R.id.pwd_login).setBackgroundResource(R.drawable.bg_loginbtn)
                }
                // The clear button follows the trimmed text, so input made only of spaces keeps it
                // hidden.
                if (s.toString().trim().length > 0) {
                    findViewById<RelativeLayout>(R.id.pwd_clear).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.pwd_clear).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<RelativeLayout>(R.id.pwd_showcontrol).setOnClickListener {
            if (isShowPwd == 1) {
                isShowPwd = 0
                // Swapping the transformation method can move the cursor, so each branch then sets
                // the selection to the text length to keep the cursor at the end.
                findViewById<EditText>(R.id.pwd_input)
                    .transformationMethod = HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.pwd_input).setSelection(
                    findViewById<EditText>(
                        R.id.pwd_input
                    )
                        .text.toString().length
                )
                findViewById<ImageView>(R.id.setpwd_visiocn).setImageResource(R.mipmap.icon_eye_off_20)
            } else {
                isShowPwd = 1
                findViewById<EditText>(R.id.pwd_input)
                    .transformationMethod = PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.pwd_input).setSelection(
                    findViewById<EditText>(
                        R.id.pwd_input
                    )
                        .text.toString().length
                )
                findViewById<ImageView>(R.id.setpwd_visiocn).setImageResource(R.mipmap.icon_eye_on_20)
            }
        }

        // Clearing the text also fires the watcher above, which resets the button background. The
        // clicked view hides itself directly as well.
        findViewById<RelativeLayout>(R.id.pwd_clear).setOnClickListener {
            findViewById<EditText>(R.id.pwd_input).setText("")
            findViewById<EditText>(R.id.pwd_input).requestFocus()
            it.visibility = View.GONE
        }

        findViewById<TextView>(R.id.code_login).setOnClickListener {
            sendCodeType = 0
            activity.showDialog()
            // Purpose 2 is used for code-login, while forget_pwd uses 4. The response is handled
            // by sendCodeCallBack.
            logRegViewModel.sendCode(
                MMKV.defaultMMKV().decodeString("user_area", "86"),
                MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                2
            )
        }

        // This handles only the Next action and returns true even when the click guard rejects it,
        // so Next never moves focus. Other actions return false and keep default handling.
        findViewById<EditText>(R.id.pwd_input).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // The login button view is passed to ClickUtil.singleClick, just as in the
                    // button's own listener, so the keyboard action and the button share one
                    // guard.
                    if (ClickUtil.singleClick(findViewById(R.id.pwd_login))) {
                        KeyBordUtils.hideSoftInput(
                            activity,
                            findViewById(R.id.pwd_input)
                        )
                        KeyBordUtils.hideSoftInput(
                            activity,
                            findViewById(R.id.pwd_input)
                        )
                        // Spaces are removed before the numeric check. For example, "123 456"
                        // becomes "123456", so it is rejected. The message depends on whether type
                        // is 0. This check runs before the length check, so a short all-digit
                        // entry gets this message, not a plain button.
                        if (CommonUtils.isNumeric(
                                findViewById<EditText>(R.id.pwd_input).text.toString().trim().replace(" ","")
                                )
                        ) {
                            if (intent.getIntExtra("type", 0) == 0) {
                                showToastMsg("密码必须包含数字和字母，老密码请点下方忘记密码重新设置")
                            } else {
                                showToastMsg("密码必须包含数字和字母，请重新设置")
                            }
                            return@setOnEditorActionListener true
                        }
                        // This is the same rule as the TextWatcher. If it passes, the button is
                        // highlighted again in case the watcher has not run.
                        if (findViewById<EditText>(R.id.pwd_input).text.toString().trim().length > 0 && findViewById<EditText>(
                                R.id.pwd_input
                            ).text.toString().length in 6..15
                        ) {
                            findViewById<TextView>(R.id.pwd_login).setBackgroundResource(R.drawable.bg_loginbtn_highlight)

                            // With type 1 no request is sent; the untrimmed password goes to
                            // PerfectActivity as "user_pwd". With type 2, login gets the password
                            // in the fourth argument with mode 4. Any other type puts it in the
                            // third argument with mode 2. Both login calls show the dialog first.
                            if (intent.getIntExtra("type", 0) == 1) {
                                startActivity(
                                    Intent(
                                        this,
                                        PerfectActivity::class.java
                                    ).putExtra("user_pwd", findViewById<EditText>(R.id.pwd_input).text.toString())
                                )
                            } else if (intent.getIntExtra("type", 0) == 2) {
                                showDialog()

                                logRegViewModel.login(
                                    MMKV.defaultMMKV().decodeString("user_area", "86"), MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                                    "", findViewById<EditText>(R.id.pwd_input).text.toString(), 4
                                )
                            } else {
                                showDialog()
                                logRegViewModel.login(
                                    MMKV.defaultMMKV().decodeString("user_area", "86"), MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                                    findViewById<EditText>(R.id.pwd_input).text.toString(), "", 2
                                )
                            }
                        } else {
                            findViewById<TextView>(R.id.pwd_login).setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                    }
                    true
                }
                else -> {
                    // 返回false允许事件继续向下传递
                    false
                }
            }
        }

        // The button listener repeats the keyboard handler step for step. A change to the
        // validation or the type dispatch has to be made in both.
        findViewById<TextView>(R.id.pwd_login).setOnClickListener {
            if (ClickUtil.singleClick(findViewById(R.id.pwd_login))) {
                KeyBordUtils.hideSoftInput(activity, findViewById(R.id.pwd_input))
                // As in the keyboard handler, the all-digits check returns before the length
                // check, and the message depends on whether type is 0.
                if (CommonUtils.isNumeric(
                        findViewById<EditText>(R.id.pwd_input).text.toString().trim().replace(" ","")
                        )
                ) {
                    if (intent.getIntExtra("type", 0) == 0) {
                        showToastMsg("密码必须包含数字和字母，老密码请点下方忘记密码重新设置")
                    } else {
                        showToastMsg("密码必须包含数字和字母，请重新设置")
                    }

                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.pwd_input).text.toString().trim().length > 0 && findViewById<EditText>(
                        R.id.pwd_input
                    ).text.toString().length in 6..15
                ) {
                    findViewById<TextView>(R.id.pwd_login).setBackgroundResource(R.drawable.bg_loginbtn_highlight)

                    // This uses the same type dispatch as the keyboard path: 1 opens
                    // PerfectActivity, 2 calls login with mode 4 and the password fourth, and
                    // anything else calls login with mode 2 and the password third.
                    if (intent.getIntExtra("type", 0) == 1) {
                        startActivity(
                            Intent(
                                this,
                                PerfectActivity::class.java
                            ).putExtra("user_pwd", findViewById<EditText>(R.id.pwd_input).text.toString())
                        )
                    } else if (intent.getIntExtra("type", 0) == 2) {
                        showDialog()
                        logRegViewModel.login(
                            MMKV.defaultMMKV().decodeString("user_area", "86"), MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                            "", findViewById<EditText>(
                                R.id.pwd_input
                            ).text.toString(), 4
                        )
                    } else {
                        showDialog()
                        logRegViewModel.login(
                            MMKV.defaultMMKV().decodeString("user_area", "86"), MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                            findViewById<EditText>(
                                R.id.pwd_input
                            ).text.toString(), "", 2
                        )
                    }
                } else {
                    findViewById<TextView>(R.id.pwd_login).setBackgroundResource(R.drawable.bg_loginbtn)
                }

            }

        }

        // sendCodeType is set to 1 before the request, so that on success sendCodeCallBack opens
        // CodeInputActivity with type 2. The send-code purpose here is 4.
        findViewById<TextView>(R.id.forget_pwd).setOnClickListener {
            sendCodeType = 1
            activity.showDialog()
            logRegViewModel.sendCode(
                MMKV.defaultMMKV().decodeString("user_area", "86"),
                MMKV.defaultMMKV().decodeString("userphone", "12345678900"),
                4
            )
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = this
        // Posting to the decor view runs the focus request after the current layout pass. The
        // keyboard call waits a further 800 ms and only fires when isSoftShowing reports false, so
        // returning to a screen that already shows the keyboard does not toggle it off.
        activity.window.decorView.post {
            activity.findViewById<EditText>(R.id.pwd_input)
                .requestFocus()
            activity.findViewById<EditText>(R.id.pwd_input).postDelayed(
                {
                    if (!KeyBordUtils.isSoftShowing(activity)) {
                        KeyBordUtils.toggleSoftInput(activity)
                    }
                },
                800
            )
        }
    }

    private fun setToolbar() {
        // The layout may have no toolbar, so the null check skips the setup. When present, the
        // title is blanked and the navigation icon acts like the back button.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { v -> onBackPressed() }
        }
    }

}
