/*
 * Collects a bank card number, a phone number and an SMS code, then binds the card in two server
 * calls. initView wires every widget: text watchers on the three inputs and a consent toggle each
 * recompute whether the next button gets the highlighted background. The get-code button calls
 * postBindCard, which on code 2000 stores the returned token in bindData and starts a 60-second
 * countdown. The next button then calls postBindCardComfirm with that token and the typed code,
 * and opens the success screen on code 2000. isAccept, isGetCode, bindData, countDownTimer and
 * loadingPopup are the state these callbacks share, so a code request must succeed before
 * confirmation has a token to send.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.graphics.Color
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.common.BaseWithRightTinyTxtActivity
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.StringUtils.StringUtils
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class ShanDeBindCardActivity : BaseWithRightTinyTxtActivity() {
    /**
     * Consent flag, toggled between 0 and 1 by the agreement row; every enable check and the next
     * button's click handler require it to be 1.
     */
    private var isAccept = 0
    /**
     * True from a successful code request until the countdown ends; while true, taps on the
     * get-code button do nothing and clearing the phone field does not dim that button.
     */
    private var isGetCode = false
    override fun setRes() {
        res = R.layout.activity_shande_bindcard
    }

    override fun initData() {}
    override fun initView() {
        val root = findViewById<LinearLayout>(R.id.root_container)
        val nextButton = findViewById<TextView>(R.id.shande_bindcard_next)
        ScreenUtil.buttonBeyondKeyboardLayout(this, root, nextButton)
        tv_bar_title.text = "添加银行卡"
        tv_right.text = "支持银行"
        // The right-hand title button opens the supported-banks page in the shared web activity.
        rl_right_btn.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CommonWebActivity::class.java
                ).putExtra("url", "https://web.chat-wallet.example/web/bankInfo.html")
            )
        }
        // One loading popup is built here and reused by all three network calls, which show it
        // before the request and dismiss it in both the success and error callbacks.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).asLoading("正在加载中")
        var userNmae = ""
        // Prefers the userName extra, then the wallet_realname value in the default MMKV store,
        // else an empty string; each !! relies on the non-empty check just before it.
        userNmae = if (StringUtils.isNotEmpty(intent.getStringExtra("userName"))) {
            intent.getStringExtra("userName")!!
        } else if (StringUtils.isNotEmpty(
                MMKV.defaultMMKV().decodeString("wallet_realname")
            )
        ) {
            MMKV.defaultMMKV().decodeString("wallet_realname")!!
        } else {
            ""
        }
        // Mask the real name, keeping only its first character
        if (userNmae.isNotEmpty() && !userNmae.contains("*")) {
            // Keeps the first character and adds one asterisk per dropped character only for
            // lengths 2 to 4, e.g. a three-character name becomes its first character plus "**". A
            // length of 1 or above 4 leaves the first character alone with no asterisks, and a
            // name already holding "*" is shown as given.
            val length = userNmae.length
            userNmae = userNmae.substring(0, 1)
            when (length) {
                2 -> userNmae = "$userNmae*"
                3 -> userNmae = "$userNmae**"
                4 -> userNmae = "$userNmae***"
            }
        }
        findViewById<TextView>(R.id.shande_bindcard_name).text = userNmae
        // Counts down 60 seconds in 1-second ticks, painting the get-code button grey with the
        // remaining seconds; it is started only from the success callbacks of the code requests.
        countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Applies the same reset as onFinish for a tick that reports zero time left.
                if (millisUntilFinished == 0L) {
                    isGetCode = false
                    findViewById<TextView>(R.id.shande_getcode)
                        .setTextColor(Color.parseColor("#ff4a51f0"))
                    val phone = findViewById<EditText>(R.id.shande_bindcard_phone).text.toString()
                    if (phone.isNotEmpty()) {
                        findViewById<TextView>(R.id.shande_getcode).alpha = 1f
                    } else {
                        findViewById<TextView>(R.id.shande_getcode).alpha = 0.5f
                    }
                    findViewById<TextView>(R.id.shande_getcode).text = "重新发送"
                } else {
                    findViewById<TextView>(R.id.shande_getcode)
                        .setTextColor(Color.parseColor("#A4A4A4"))
                    // Shows whole seconds left, e.g. 59999 ms gives 59 and the label "59s".
                    findViewById<TextView>(R.id.shande_getcode).text =
                        (millisUntilFinished / 1000).toInt()
                            .toString() + "s"
                }
            }

            // Ends the lockout: it re-enables requests, restores the blue colour and sets the
            // resend label, with full opacity only when a phone number is present.
            override fun onFinish() {
                isGetCode = false
                findViewById<TextView>(R.id.shande_getcode).setTextColor(Color.parseColor("#ff4a51f0"))
                val phone = findViewById<EditText>(R.id.shande_bindcard_phone).text.toString()
                if (phone.isNotEmpty()) {
                    findViewById<TextView>(R.id.shande_getcode).alpha = 1f
                } else {
                    findViewById<TextView>(R.id.shande_getcode).alpha = 0.5f
                }
                findViewById<TextView>(R.id.shande_getcode).text = "重新发送"
            }
        }
        // The card watcher inserts display spaces as digits are typed and keeps the next button
        // and the card clear button in step with the field.
        findViewById<EditText>(R.id.shande_bindcard_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                // Only insertions are handled; on a deletion count is 0, so no space is added and
                // neither the next button nor the clear button is updated.
                if (count > 0) {
                    if (p0.toString().trim().isNotEmpty()) {
                        // Insert a space after each group of four digits
                        if (p0.toString().length == 4 || p0.toString().length == 9 || p0.toString().length == 14 || p0.toString().length == 19) {
                            // Appends a space when the text reaches 4, 9, 14 or 19 characters,
                            // which is after each block of four digits once the earlier spaces are
                            // counted: typing the fourth digit turns "1234" into "1234 ". The
                            // setText call re-enters this watcher with length 5, which is not in
                            // the list, so it does not loop; the cursor is then moved to the end.
                            findViewById<EditText>(R.id.shande_bindcard_num).setText(p0.toString() + " ")
                            findViewById<EditText>(R.id.shande_bindcard_num).setSelection(
                                findViewById<EditText>(
                                    R.id.shande_bindcard_num
                                ).text.toString().length
                            )
                        }
                        // Highlights the next button only when all three fields have text and
                        // consent is given. The same check is repeated in the other watchers and
                        // in the consent toggle, so the button follows whichever input changed
                        // last.
                        if (findViewById<EditText>(R.id.shande_bindcard_num).text.toString()
                                .isNotEmpty() && findViewById<EditText>(R.id.shande_bindcard_phone).text.toString()
                                .isNotEmpty() && findViewById<EditText>(R.id.shande_bindcard_code).text.toString()
                                .isNotEmpty() && isAccept == 1
                        ) {
                            findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(
                                R.drawable.bg_loginbtn_highlight
                            )
                        } else {
                            findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(
                                R.drawable.bg_loginbtn
                            )
                        }
                    }
                    if (p0.toString().isNotEmpty()) {
                        findViewById<RelativeLayout>(R.id.card_clear).show()
                    } else {
                        findViewById<RelativeLayout>(R.id.card_clear).hide()
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // Besides the shared enable check, the phone watcher controls the get-code button's
        // opacity and the phone clear button.
        findViewById<EditText>(R.id.shande_bindcard_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val cardLen =
                    findViewById<EditText>(R.id.shande_bindcard_num).text.toString().length
                if (cardLen > 0 && findViewById<EditText>(R.id.shande_bindcard_phone).text.toString()
                        .isNotEmpty() && findViewById<EditText>(R.id.shande_bindcard_code).text.toString()
                        .isNotEmpty() && isAccept == 1
                ) {
                    findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(R.drawable.bg_loginbtn)
                }
                // A phone number makes the get-code button fully opaque; an empty field dims it to
                // 0.5 only while no countdown runs, so the grey countdown label keeps its look.
                if (p0.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.shande_getcode).alpha = 1f
                } else if (!isGetCode) {
                    findViewById<TextView>(R.id.shande_getcode).alpha = 0.5f
                }
                if (p0.toString().isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.phone_clear).show()
                } else {
                    findViewById<RelativeLayout>(R.id.phone_clear).hide()
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // The code field affects only the next button's background.
        findViewById<EditText>(R.id.shande_bindcard_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (findViewById<EditText>(R.id.shande_bindcard_num).text.toString().isNotEmpty() && findViewById<EditText>(
                        R.id.shande_bindcard_phone
                    ).text.toString().isNotEmpty() && findViewById<EditText>(R.id.shande_bindcard_code).text.toString()
                        .isNotEmpty() && isAccept == 1) {
                    findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // Toggles consent and its checkbox icon. Checking re-runs the enable check, while
        // unchecking always drops the next button to its plain background.
        findViewById<RelativeLayout>(R.id.shande_bindcard_deal).setOnClickListener {
            if (isAccept == 0) {
                isAccept = 1
                findViewById<ImageView>(R.id.shande_bindcard_dealicon).setImageResource(R.mipmap.icon_selection_selected_20)
                if (findViewById<EditText>(R.id.shande_bindcard_num).text.toString().isNotEmpty() && findViewById<EditText>(
                        R.id.shande_bindcard_phone
                    ).text.toString().isNotEmpty() && findViewById<EditText>(R.id.shande_bindcard_code).text.toString()
                        .isNotEmpty() && isAccept == 1
                ) {
                    findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(
                        R.drawable.bg_loginbtn_highlight
                    )
                } else {
                    findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(
                        R.drawable.bg_loginbtn
                    )
                }
            } else {
                isAccept = 0
                findViewById<ImageView>(R.id.shande_bindcard_dealicon).setImageResource(R.mipmap.icon_selection_unselected_20)
                findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
        findViewById<TextView>(R.id.view_deal_one).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CommonWebActivity::class.java
                ).putExtra("url", "https://web.chat-wallet.example/web/HxServiceInfo.html")
            )
        }
        findViewById<TextView>(R.id.view_deal_two).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CommonWebActivity::class.java
                ).putExtra("url", "https://web.chat-wallet.example/web/HxPrivacyAgreement.html")
            )
        }
        findViewById<TextView>(R.id.shande_bindcard_next).setOnClickListener {
            // Consent is checked first so the user gets a toast instead of a silent no-op.
            if (isAccept == 0) {
                showToastMsg("请先勾选下方同意用户协议和隐私政策")
                return@setOnClickListener
            }
            // With consent given, all three fields must be non-empty before the confirm request is
            // sent; otherwise only the plain background is restored.
            if (findViewById<EditText>(R.id.shande_bindcard_num).text.toString().isNotEmpty()
                && findViewById<EditText>(R.id.shande_bindcard_phone).text.toString().isNotEmpty()
                && findViewById<EditText>(R.id.shande_bindcard_code).text.toString().isNotEmpty()
                && isAccept == 1) {
                findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(
                    R.drawable.bg_loginbtn_highlight
                )
                postBindCardComfirm()
            } else {
                findViewById<TextView>(R.id.shande_bindcard_next).setBackgroundResource(
                    R.drawable.bg_loginbtn
                )
            }
        }
        // Ignored while isGetCode is true; otherwise it needs a phone number and then calls
        // postBindCard, which both submits the card details and triggers the SMS code.
        findViewById<TextView>(R.id.shande_getcode).setOnClickListener {
            if (!isGetCode) {
                if (findViewById<EditText>(R.id.shande_bindcard_phone).text.toString().isNotEmpty()
                ) {
                    //sendcode
                    postBindCard()
                } else {
                    showToastMsg("请先输入手机号")
                }
            }
        }
        // Clearing through setText("") fires the card watcher with count 0, which skips its
        // updates, so the clear button is hidden here directly and focus returns to the field.
        findViewById<RelativeLayout>(R.id.card_clear).setOnClickListener {
            findViewById<RelativeLayout>(R.id.card_clear).hide()
            findViewById<EditText>(R.id.shande_bindcard_num).setText("")
            findViewById<EditText>(R.id.shande_bindcard_num).requestFocus()
        }
        // Unlike the card field, clearing the phone field also re-runs the phone watcher, which
        // dims the get-code button when no countdown is running.
        findViewById<RelativeLayout>(R.id.phone_clear).setOnClickListener {
            findViewById<RelativeLayout>(R.id.phone_clear).hide()
            findViewById<EditText>(R.id.shande_bindcard_phone).setText("")
            findViewById<EditText>(R.id.shande_bindcard_phone).requestFocus()
        }
    }

    /**
     * Created in initView; cancel followed by start restarts the full 60 seconds on every
     * successful code request.
     */
    private var countDownTimer: CountDownTimer? = null
    private var loadingPopup: BasePopupView? = null
    /**
     * Requests an SMS code for the phone number with country code "86" and sends no card details.
     */
    private fun phoneSendCode() {
        loadingPopup?.show()
        RetrofitClient.api().postSendBindCode(
            findViewById<EditText>(R.id.shande_bindcard_phone).text.toString(), "86"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    // Code 2000 counts as success and sets the lockout and restarts the countdown;
                    // any other code only shows the server's message.
                    if (data.code == 2000) {
                        isGetCode = true
                        countDownTimer?.cancel()
                        countDownTimer?.start()
                        showToastMsg("发送验证码成功")
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Token returned by postBindCard on success and sent by postBindCardComfirm; it stays empty
     * until a code request succeeds.
     */
    private var bindData = ""

    /**
     * Sends the phone number and the card number with all spaces removed, so the spacing added by
     * the card watcher never reaches the server.
     */
    private fun postBindCard() {
        loadingPopup?.show()
        RetrofitClient.api()
            .postBindCard(findViewById<EditText>(R.id.shande_bindcard_phone).text.toString().replace(
                " ", ""
            ), findViewById<EditText>(R.id.shande_bindcard_num)
                .text
                .toString()
                .replace(" ", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000) {
                        // The !! assumes the server always returns data together with code 2000.
                        bindData = data.data!!
                        isGetCode = true
                        countDownTimer?.cancel()
                        countDownTimer?.start()
                        showToastMsg("发送验证码成功")
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                // On a failed request the popup is dismissed and isGetCode is left unchanged, so
                // the user can tap the get-code button again.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Sends the stored bindData with the typed code, spaces removed. On code 2000 it opens
     * BindCardSuccessActivty and finishes, so back navigation does not return to the form.
     */
    private fun postBindCardComfirm() {
        loadingPopup?.show()
        RetrofitClient.api()
            .postBindCardConfirm(bindData, findViewById<EditText>(R.id.shande_bindcard_code).text.toString()
                .replace(" ", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000) {
                        startActivity(
                            Intent(
                                this@ShanDeBindCardActivity,
                                BindCardSuccessActivty::class.java
                            )
                        )
                        finish()
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Does not call super; it shows a confirmation dialog, and the activity finishes only when the
     * dialog's sure callback runs. Cancel, an outside tap or back on the dialog keeps the form as
     * it is.
     */
    override fun onBackPressed() {
        XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(
                CommonSecondSureDialog(
                    this, "提示", "是否放弃绑卡？", "取消", "确认", "#004CFF",
                    object : CommonSecondSureDialog.SecondSureCallBack {
                        override fun sure() {
                            this@ShanDeBindCardActivity.finish()
                        }

                        override fun cancel() {}
                    })
            ).show()
    }

    /**
     * Checks isRegistered first so unregister runs only for a subscriber that is currently
     * registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
