/*
 * Runs the wallet account opening screen, where the user fills in name, card, phone and a
 * verification code. Four text watchers keep the submit button's background in step with whether
 * the fields are filled. Requesting a code stores the serial number the server returns and starts
 * a 60-second resend countdown. Submitting sends the four fields plus that serial number. A
 * success reply then fetches a sign URL, opens it in CommonWebActivity and closes this screen.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.utils.ClickUtils.ClickUtil
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_create_account.*

class CreateAccountActivity : BaseWithSupportBarActivity() {
    override fun setRes() {
        // Assigns the layout id for this screen to res.
        res = R.layout.activity_create_account
    }

    // Builds the shared loading popup, reads the wallet type and wires the watchers and click
    // handlers. loadingPopup is assigned here, so it stays null until this has run.
    override fun initView() {
        tv_bar_title.text = "开通钱包账户"
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).dismissOnTouchOutside(true).dismissOnBackPressed(true)
            .asLoading("正在加载中")
        // Falls back to 0 when the launching intent carries no walletType extra.
        walletType = intent.getIntExtra("walletType", 0)
        createacc_inputname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Only the name field is trimmed in this watcher. Here a card, phone or code made only
            // of spaces still counts as filled. The other three watchers trim every field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (createacc_inputname.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcard.text.toString().length > 0
                    &&
                    createacc_inputphone.text.toString().length > 0
                    &&
                    createacc_inputcode.text.toString().length > 0
                ) {
                    // The highlight is only visual. The click handler runs its own fill check
                    // before anything is sent.
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn)

                }
            }
        })
        createacc_inputcard.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (createacc_inputname.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcard.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputphone.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcode.text.toString().trim { it <= ' ' }.length > 0
                ) {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn)

                }
            }
        })
        createacc_inputphone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (createacc_inputname.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcard.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputphone.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcode.text.toString().trim { it <= ' ' }.length > 0
                ) {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn)

                }
            }
        })
        createacc_inputcode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (createacc_inputname.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcard.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputphone.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcode.text.toString().trim { it <= ' ' }.length > 0
                ) {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn)

                }
            }
        })
        // Proceeds only when ClickUtil.singleClick(v) returns true. The four fields are then
        // checked again with trimming, whatever background the button shows.
        createacc_btn.setOnClickListener(View.OnClickListener { v ->
            if (ClickUtil.singleClick(v)) {
                if (createacc_inputname.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcard.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputphone.text.toString().trim { it <= ' ' }.length > 0
                    &&
                    createacc_inputcode.text.toString().trim { it <= ' ' }.length > 0
                ) {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    // The values sent come from the fields untrimmed, so surrounding spaces reach
                    // the server.
                    postCreateAcc()
                } else {
                    createacc_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                    // Shown when any trimmed field is empty, for example a name of only spaces.
                    showToastMsg("请先完善信息")
                }
            }
        })
        // The phone check here is untrimmed. While canSendCode is false during the countdown, a
        // tap with a phone entered does nothing and gives no message.
        send_phone_code.setOnClickListener(View.OnClickListener { v ->
            if (createacc_inputphone.text.toString().length > 0) {
                if (canSendCode) {
                    postSendCode()
                }
            } else
                showToastMsg("请先输入手机号")
        })
    }

    // Shared by all three requests. Each one shows it before calling and dismisses it in both
    // onSuccess and onError.
    private var loadingPopup: BasePopupView? = null
    private var walletType = 0

    // Submits name, phone, card and code in that argument order, along with serialNumber.
    // serialNumber holds whatever the last successful code request returned, or its initial value
    // if none succeeded.
    private fun postCreateAcc() {
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitClient.api().postCreateAccout(
            createacc_inputname.text.toString(),
            createacc_inputphone.text.toString(),
            createacc_inputcard.text.toString(),
            createacc_inputcode.text.toString(),
            serialNumber
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    // Only code 2000 moves on to the sign URL. Any other code shows the server's
                    // msg and leaves the form as filled.
                    if (2000 == data.code) {
                        getSignUrl()
                    } else
                        showToastMsg(data.msg)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    // Chained from a successful account creation. It shows the loading popup again, because
    // postCreateAcc dismissed it before calling here.
    fun getSignUrl() {
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitClient.api().getSingUrl("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    if (data.code == 2000) {
                        // data.data is passed to CommonWebActivity as the "url" extra.
                        startActivity(
                            Intent(
                                this@CreateAccountActivity, CommonWebActivity::class.java
                            ).putExtra("url", data.data)
                        )
                        // Finishing here means going back from the web page does not return to
                        // this form.
                        finish()
                    } else
                        showToastMsg(data.msg)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    // Unlike the other handlers, this shows a long Toast on the activity
                    // AppManager reports as current, not through showToastMsg.
                    Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()
                }
            })
    }

    // Written only by a successful postSendCode. A later successful request overwrites it, so the
    // newest code's serial is the one submitted.
    private var serialNumber: String = ""
    // False from a successful code request until the countdown finishes. A failed request leaves
    // it true, so the user can retry at once.
    var canSendCode = true

    // Built on first use and reused for every send, so a later send restarts the same timer.
    val cdt: CountDownTimer by lazy {
        // Runs for 60,000 ms with a tick every 1,000 ms.
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // This branch resets the button the same way onFinish does.
                if (millisUntilFinished == 0L) {
                    canSendCode = true
                    cdt.cancel()
                    send_phone_code.setTextColor(Color.parseColor("#ff4a51f0"))
                    send_phone_code.setText("重新发送")
                } else {
                    send_phone_code.setTextColor(Color.parseColor("#A4A4A4"))
                    // Whole seconds by integer division. For example, 59,400 ms left shows "59s".
                    send_phone_code.setText("${(millisUntilFinished / 1000).toInt()}s")
                }
            }

            /**
             * Re-enables sending and restores the resend label and color once the 60 seconds run
             * out.
             */
            override fun onFinish() {
                canSendCode = true
                send_phone_code.setTextColor(Color.parseColor("#ff4a51f0"))
                send_phone_code.setText("重新发送")
            }

        }
    }

    // Requests a code for the phone text as typed. The countdown starts only after the server
    // answers with code 2000, not when the button is tapped.
    private fun postSendCode() {
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitClient.api().postSendWalletCode(
            createacc_inputphone.text.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    if (2000 == data.code) {
                        // Keeps the serial number returned with the code so postCreateAcc can send
                        // it with the account details.
                        serialNumber = data.data
                        canSendCode = false
                        // Cancelling before starting makes the countdown begin again from a full
                        // 60 seconds, even if a previous one were still running.
                        cdt.cancel()
                        cdt.start()
                        showToastMsg("验证码发送成功")
                    } else
                        showToastMsg(data.msg)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    // Left empty; all setup happens in initView.
    override fun initData() {

    }
}
