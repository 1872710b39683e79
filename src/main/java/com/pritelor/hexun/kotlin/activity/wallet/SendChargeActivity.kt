/*
 * Runs a screen where the user types an amount on an in-app keypad and sends it, with an optional
 * note, to a target user whose avatar, name and ids come from the launching Intent. Clicking the
 * send button checks the amount and calls justifyIsSetPwd. That asks the server whether a
 * transaction password exists, then either opens the password dialog, whose submit calls
 * sendChargeNew, or sends the user off to set one; onActivityResult then runs the check again. A
 * second chain, justifyWalletIsReg then getShanDeWallet then postSendTrans, works with wallet
 * registration and balance instead. All requests share one loading popup, which is shown before a
 * call and dismissed in each outcome. The screen registers with EventBus so other pages can close
 * it, and it may load a banner ad from one of two SDKs, chosen by MMKV flags.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GetInfo
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.WalletInfo
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.BackSendGroupRedPacket
import com.pritelor.hexun.event.FinishChargeBackPage
import com.pritelor.hexun.event.FinishSameGroupPage
import com.pritelor.hexun.event.FinishWalletAboutPage
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.utils.ClickUtils.ClickUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.EditNameDialog
import com.pritelor.hexun.ui.dialog.InputTransPwdDialog
import com.pritelor.hexun.ui.dialog.SendTransDialog
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView
import com.pritelor.hexun.utils.StringUtils.StringConvertUtil
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback
import com.tencent.mmkv.MMKV
import com.pribefen.android.core.banner.YFAdBanner
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_send_charge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reads targetAvatar, targetName, targetId, groupId and fromType from the launching Intent; every
 * server call below takes its group and target from those extras, not from its own state.
 */
class SendChargeActivity : BaseWithSupportBarActivity() {

    /**
     * Slide-in and slide-out animations for the custom keypad. initAnim sets them, and initView
     * calls it before any listener can play them.
     */
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null
    /**
     * The keypad's grid, taken from send_redpacket_keybord so that onItemClickListener can receive
     * its key presses.
     */
    private var gridView: GridView? = null

    /**
     * Upper limit on the amount. The value -1 makes both the button handler and
     * inputMoneyTextWatch skip the "greater than" check, so only the 0.01 minimum applies.
     */
    private val chargeMaxMoney = -1

    // 广告
    var mMediaId = "YOUR_PANGLE_BANNER_CODE_ID"

    /**
     * One loading indicator shared by every request. Each request method shows it first and
     * dismisses it in its success, failure and error branches, or leaves it up for the next
     * request in a chain.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * First ad delivered by the TT banner load. showBannerAd reads it, and onDestroy destroys it.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    private var sendTransDialog: SendTransDialog? = null
    private var sendTranspopup: BasePopupView? = null
    /**
     * Password dialog, created again on each code-2000 reply in justifyIsSetPwd. sendChargeNew
     * dismisses it on success and clears its entered password on failure so the user can retype.
     */
    private var inputTransPwdDialog: InputTransPwdDialog? = null

    /**
     * Banner from the YF SDK. startBanner creates it, showAds shows it, and onDestroy destroys it
     * and sets it back to null.
     */
    private var showADBanner: YFAdBanner? = null
    /**
     * Optional note sent with the amount. An empty string means no note; the note dialog sets it
     * and both sendChargeNew and postSendTrans pass it to the server.
     */
    private var addMark: String = ""

    /**
     * Gives the base activity the layout for this screen through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_send_charge
    }

    override fun initData() {
    }

    /**
     * Closes this screen when a FinishWalletAboutPage event is posted on the main thread; this
     * works only while the EventBus registration from initView is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishWalletAboutPage: FinishWalletAboutPage) {
        finish()
    }

    /**
     * Closes this screen when a BackSendGroupRedPacket event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackSendGroupRedPacket(backSendGroupRedPacket: BackSendGroupRedPacket) {
        finish()
    }

    /**
     * Wires the whole screen: EventBus, header, target info, keypad, note dialog, send button,
     * delayed focus, the optional ad and the user_deal link.
     */
    override fun initView() {
        // EventBus throws if an object registers twice, so the check keeps a repeated initView
        // from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tv_bar_title.text = "转分"

        // Built once and reused; it can be dismissed by back press or an outside touch, so a
        // request may still be running after it disappears.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
            .dismissOnTouchOutside(true).dismissOnBackPressed(true).asLoading("正在加载中")

        // Loads the target avatar, center-cropped with 16px rounded corners and cached in memory
        // and on disk.
        Glide.with(this).load(intent.getStringExtra("targetAvatar"))
            .apply(
                RequestOptions().transforms(CenterCrop(), RoundedCorners(16))
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(send_charge_avatar)
        // Shows the target's name from the "targetName" extra next to the avatar.
        send_charge_name.text = intent.getStringExtra("targetName")

        initAnim()
        // Keeps the system keyboard off so the custom keypad is the only input. On API 10 and
        // lower the input type is cleared; on newer versions the window hides the soft input and
        // setShowSoftInputOnFocus(false) is called by reflection. A reflection failure is only
        // printed, in which case focusing the field may still open the system keyboard.
        if (Build.VERSION.SDK_INT <= 10) {
            send_charge_inputnum.inputType = InputType.TYPE_NULL
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            try {
                val cls: Class<*> = EditText::class.java
                val setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.setAccessible(true)
                setShowSoftInputOnFocus.invoke(send_charge_inputnum, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The keypad's back control hides it with the exit animation and shows user_deal again.
        // The keypad and user_deal always swap visibility together throughout this screen.
        send_redpacket_keybord.layoutBack!!.setOnClickListener {
            if (send_redpacket_keybord.visibility == View.VISIBLE) {
                send_redpacket_keybord.startAnimation(exitAnim)
                send_redpacket_keybord.visibility = View.GONE
                user_deal.visibility = View.VISIBLE
            }
        }

        // Key presses arrive through onItemClickListener only if the keypad exposes a grid;
        // otherwise the keypad buttons add nothing to the text.
        gridView = send_redpacket_keybord.gridView
        if (gridView != null) {
            gridView!!.onItemClickListener = onItemClickListener
        }
        // Labels of the keypad keys, indexed by grid position. onItemClickListener appends
        // valueList[position]["name"] to the text.
        valueList = send_redpacket_keybord.valueList
        // Tapping the field reopens the keypad only when it is GONE, so the enter animation does
        // not replay on a keypad that is already visible.
        send_charge_inputnum.setOnClickListener {
            if (send_redpacket_keybord.visibility == View.GONE) {
                send_redpacket_keybord.startAnimation(enterAnim)
                send_redpacket_keybord.visibility = View.VISIBLE
                user_deal.visibility = View.GONE
            }
        }

        send_charge_inputnum.addTextChangedListener(inputMoneyTextWatch)
        // Gaining focus also brings up the keypad. Unlike the click listener, this path does not
        // check the current visibility.
        send_charge_inputnum.onFocusChangeListener =
            OnFocusChangeListener { view, b ->
                if (b) {
                    send_redpacket_keybord.isFocusable = true
                    send_redpacket_keybord.isFocusableInTouchMode = true
                    send_redpacket_keybord.startAnimation(enterAnim)
                    send_redpacket_keybord.visibility = View.VISIBLE
                    user_deal.visibility = View.GONE
                }
            }

        // 点击填写说明
        send_charge_addmark.setOnClickListener {
            // The dialog is prefilled with the current addMark, so reopening it edits the existing
            // note; cancel leaves addMark unchanged.
            XPopup.Builder(this@SendChargeActivity)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(
                    EditNameDialog(
                        this, "转分说明", "接收方可见,最多10个字", addMark, "", "取消", "确认",
                        1, 10, false, false,
                        object : EditNameDialog.EditCallBack {
                            override fun sure(inputStr: String) = inputResult(inputStr, true)
                            override fun cancel() {}
                            fun inputResult(input: String, isSure: Boolean) {
                                if (isSure) {
                                    // Input equal to the placeholder text counts as no note.
                                    // Example: confirming "填写转分说明" stores "".
                                    addMark = if (input != "填写转分说明") input else ""
                                    // An empty note shows the placeholder view and hides the
                                    // content view; a non-empty note does the reverse and writes
                                    // the note into the content view.
                                    if (addMark.isEmpty()) {
                                        send_charge_addmark.findViewById<View>(R.id.send_charge_addmark_txt).visibility =
                                            View.VISIBLE
                                        send_charge_addmark.findViewById<View>(R.id.send_charge_addmark_content).visibility =
                                            View.GONE
                                    } else {
                                        send_charge_addmark.findViewById<View>(R.id.send_charge_addmark_txt).visibility =
                                            View.GONE
                                        (send_charge_addmark.findViewById<View>(R.id.send_charge_addmark_content) as TextView).text =
                                            addMark
                                        send_charge_addmark.findViewById<View>(R.id.send_charge_addmark_content).visibility =
                                            View.VISIBLE
                                    }
                                }
                            }
                        }
                    )
                )
                .show()
        }

        // Checks the amount again on click, because the text watcher only recolours the button and
        // does not disable it. Text that parses below 0.01, including text that falls back to 0,
        // only greys the button; otherwise the keyboards are hidden and the password check starts.
        // Example: "0.005" gives 0.005 < 0.01, so the button is greyed and no request is made.
        send_charge_btn.setOnClickListener {

            if (StringConvertUtil.convertToFloat(send_charge_inputnum.text.toString(), 0f) < 0.01f) {
                send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn)
            } else {
                // Limit branch: an amount at or under chargeMaxMoney proceeds to justifyIsSetPwd,
                // and a larger one shows the "greater than" warning and greys the button.
                if (chargeMaxMoney != -1) {
                    if (StringConvertUtil.convertToFloat(send_charge_inputnum.text.toString(), 0f) <= chargeMaxMoney) {
                        send_charge_warningtip.visibility = View.GONE
                        send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        KeyBordUtils.hideSoftInput(
                            this,
                            send_charge_inputnum
                        )
                        send_redpacket_keybord.visibility = View.GONE
                        user_deal.visibility = View.VISIBLE
                        justifyIsSetPwd()
                    } else {
                        send_charge_warningtip.text = "转分数额不能大于" + chargeMaxMoney
                        send_charge_warningtip.visibility = View.VISIBLE
                        send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                } else {
                    send_charge_warningtip.visibility = View.GONE
                    send_charge_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    KeyBordUtils.hideSoftInput(
                        this,
                        send_charge_inputnum
                    )
                    send_redpacket_keybord.visibility = View.GONE
                    user_deal.visibility = View.VISIBLE
                    // ClickUtil.singleClick filters rapid repeat taps on this branch, so one burst
                    // of clicks starts at most one password check.
                    if (ClickUtil.singleClick(it)) {
                        justifyIsSetPwd()
                    }
                }
            }
        }

        // After 800 ms the field takes focus and the keypad is shown without animation. Delaying
        // this lets the screen finish laying out before the keypad appears.
        send_charge_inputnum.postDelayed({
            send_charge_inputnum.requestFocus()
            send_redpacket_keybord.isFocusable = true
            send_redpacket_keybord.isFocusableInTouchMode = true
            send_redpacket_keybord.visibility = View.VISIBLE
            user_deal.visibility = View.GONE
        }, 800)
        // An ad loads only when all four checks pass: sendpacket_advshow is 1 (default 1), initAdv
        // is 1, user_vipstate is 0 (default 0) and private_code is empty. sendpacket_advtype 0
        // (the default) picks the TT banner; any other value picks the YF banner.
        if (MMKV.defaultMMKV().decodeInt("sendpacket_advshow", 1) == 1) {
            if (AppContext.getInstance().initAdv == 1) {
                if (MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 0) {
                    if (MMKV.defaultMMKV().decodeString("private_code", "") == "") {
                        if (getLocInt("sendpacket_advtype", 0) == 0) {
                            loadBannerAd()
                        } else {
                            startBanner()
                        }
                    }
                }
            }
        }

        // Opens the fixed disclaimer page in CommonWebActivity through the "url" extra.
        user_deal.setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java).putExtra(
                    "url",
                    "https://web.app.example/web/disclaimer.html"
                )
            )
        }
    }

    /**
     * Both animations slide in from or out to the bottom; they are loaded once and reused for
     * every keypad show and hide.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }

    private var lastSendStamp: Long = 0

    private var valueList: ArrayList<Map<String, String>>? = null
    /**
     * Handles keypad grid presses by position. Positions below 11, except 9, append their label.
     * Position 9 appends only while the text has no "." yet. Position 11 deletes the last
     * character. Higher positions do nothing. Every edit moves the cursor to the end, because
     * setText leaves the cursor at the start. Each setText also runs inputMoneyTextWatch.
     */
    private val onItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position < 11 && position != 9) {
                // The text is trimmed first, so leading or trailing spaces never reach the amount.
                val amount =
                    send_charge_inputnum.text.toString()
                        .trim { it <= ' ' }
                send_charge_inputnum.setText(amount + valueList!![position]["name"])
                val editable =
                    send_charge_inputnum.text
                send_charge_inputnum.setSelection(editable.length)
            }
            if (position == 9) {
                val amount =
                    send_charge_inputnum.text.toString()
                        .trim { it <= ' ' }
                // Stops a second "." from being added. Example: "3.5" already contains ".", so
                // pressing key 9 leaves it unchanged.
                if (!amount.contains(".")) {
                    send_charge_inputnum.setText(amount + valueList!![position]["name"])
                    val editable =
                        send_charge_inputnum.text
                    send_charge_inputnum.setSelection(editable.length)
                }
            }
            if (position == 11) {
                val amount =
                    send_charge_inputnum.text.toString()
                        .trim { it <= ' ' }
                // Backspace on empty text does nothing, which avoids substring(0, -1). Example:
                // "12" becomes "1".
                if (amount.isNotEmpty()) {
                    val newAmount =
                        amount.substring(0, amount.length - 1)
                    send_charge_inputnum.setText(newAmount)
                    val editable =
                        send_charge_inputnum.text
                    send_charge_inputnum.setSelection(editable.length)
                }
            }
        }

    /**
     * Validates and normalises the amount on every change. onTextChanged sets the warning and the
     * button colour, and afterTextChanged strips a leading zero. Both call setText on the same
     * field, which triggers this watcher again on the rewritten text.
     */
    var inputMoneyTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // A lone "." becomes "0.". The nested change then sees "0.", which parses to 0 and
            // shows the minimum warning until a digit follows.
            when (charSequence.toString()) {
                "." -> {
                    findViewById<EditText>(R.id.send_charge_inputnum).setText("0.")
                }
            }
            // Empty text hides the warning; any other value under 0.01, including text that falls
            // back to 0, shows the minimum warning. Either way the button is greyed.
            if (StringConvertUtil.convertToFloat(charSequence.toString(), 0f) < 0.01f) {
                if (charSequence.toString() == "") {
                    findViewById<TextView>(R.id.send_charge_warningtip).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.send_charge_warningtip).text = "转分数额不能低于0.01"
                    findViewById<TextView>(R.id.send_charge_warningtip).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.send_charge_btn).setBackgroundResource(R.drawable.bg_loginbtn)
            } else {
                // Values of at least 0.01 highlight the button. Only when a limit is set can a
                // larger value still show the maximum warning.
                if (chargeMaxMoney != -1) {
                    if (StringConvertUtil.convertToFloat(charSequence.toString(), 0f) <= chargeMaxMoney) {
                        findViewById<TextView>(R.id.send_charge_warningtip).visibility = View.GONE
                        findViewById<TextView>(R.id.send_charge_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        findViewById<TextView>(R.id.send_charge_warningtip).text = "转分数额不能大于" + chargeMaxMoney
                        findViewById<TextView>(R.id.send_charge_warningtip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.send_charge_btn).setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                } else {
                    findViewById<TextView>(R.id.send_charge_warningtip).visibility = View.GONE
                    findViewById<TextView>(R.id.send_charge_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                }
            }
            // Keeps the keypad visible after each edit, even if an earlier step hid it.
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.VISIBLE
        }

        override fun afterTextChanged(editable: Editable) {
            // 00 -> 0 || 01 -> 1
            when {
                // "00" collapses to "0", so the text never starts with two zeros.
                findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "00" -> {
                    findViewById<EditText>(R.id.send_charge_inputnum).setText("0")
                }
                // A zero followed by one digit loses the zero. Example: "05" becomes "5". replace
                // removes every "0", which here can only be the leading one because each matched
                // string has exactly two characters.
                findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "01" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "02" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "03" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "04" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "05" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "06" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "07" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "08" ||
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString() == "09" -> {
                    findViewById<EditText>(R.id.send_charge_inputnum).setText(
                        findViewById<EditText>(R.id.send_charge_inputnum).text.toString()
                            .replace("0", "")
                    )
                }
            }
            // Shows the keypad again after the rewrite, matching the end of onTextChanged.
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.VISIBLE
        }
    }

    // 判断是否设置支付密码
    fun justifyIsSetPwd() {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RetrofitClient.api().checkHasPwd(intent.getStringExtra("groupId"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    when (data.code) {
                        2000 -> {
                            if (loadingPopup != null) {
                                loadingPopup!!.dismiss()
                            }

                            // The dialog receives the amount as the raw field text; the same text
                            // is what sendChargeNew sends.
                            inputTransPwdDialog = InputTransPwdDialog(
                                this@SendChargeActivity,
                                send_charge_inputnum.text.toString(),
                                object : InputTransPwdDialog.SumbitCallBack {
                                    override fun submit(pwd: String) {
                                        // Uses the send button as the debounce key, so repeated
                                        // submits in quick succession start at most one
                                        // sendChargeNew.
                                        if (ClickUtil.singleClick(send_charge_btn)) {
                                            sendChargeNew(pwd)
                                        }
                                    }

                                    fun dismiss() {
                                        send_charge_inputnum.text = null
                                    }
                                }
                            )
                            XPopup.Builder(this@SendChargeActivity)
                                .setPopupCallback(object : XPopupCallback {
                                    // Hides the keypad 800 ms after the dialog appears, after the
                                    // keypad's own delayed show in initView.
                                    override fun onShow() {
                                        send_redpacket_keybord.postDelayed({
                                            send_redpacket_keybord.visibility = View.GONE
                                        }, 800)
                                    }

                                    override fun onDismiss() {
                                    }

                                    // Returning false lets the popup handle the back press itself,
                                    // and dismissOnBackPressed(true) then closes it.
                                    override fun onBackPressed(): Boolean {
                                        return false
                                    }

                                    override fun onCreated() {
                                    }

                                    override fun beforeShow() {
                                    }

                                    override fun onShowing() {
                                    }

                                    override fun beforeDismiss() {}
                                    override fun onDrag(value: Int, percent: Float, upOrLeft: Boolean) {
                                    }
                                })
                                .dismissOnTouchOutside(true)
                                .dismissOnBackPressed(true)
                                .asCustom(inputTransPwdDialog)
                                .show()
                            // Also hides the keypad 800 ms after show() is called, in case the
                            // onShow callback does not run.
                            send_redpacket_keybord.postDelayed({
                                send_redpacket_keybord.visibility = View.GONE
                            }, 800)
                        }
                        2001 -> {
                            if (loadingPopup != null) {
                                loadingPopup!!.dismiss()
                            }
                            XPopup.Builder(
                                this@SendChargeActivity
                            )
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@SendChargeActivity, "提示",
                                        "你还没有设置交易密码", "取消", "去设置", "#004CFF",
                                        object : CommonSecondSureDialog.SecondSureCallBack {
                                            override fun sure() = isDoubleSure(true)
                                            override fun cancel() {}
                                            fun isDoubleSure(isSure: Boolean) {
                                                if (isSure) {
                                                    // Starts password setup with fromType 3. Result code
                                                    // 1002 is handled in onActivityResult, which runs
                                                    // the check again.
                                                    startActivityForResult(
                                                        Intent(
                                                            this@SendChargeActivity,
                                                            VertifyOldPwdActivity::class.java
                                                        ).putExtra("groupId", intent.getStringExtra("groupId")).putExtra("fromType", 3), 1002
                                                    )
                                                }
                                            }
                                        }
                                    )
                                )
                                .show()
                        }
                        else -> {
                            if (loadingPopup != null) {
                                loadingPopup!!.dismiss()
                            }
                            showToastMsg(data.msg)
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }

            })
    }

    /**
     * Sends the amount to the target with the group id, target id, raw field text, note, password
     * and fromType (default 2). On code 2000 it closes the dialog, posts FinishChargeBackPage and
     * FinishSameGroupPage so the related pages close, sets result 10112 for the caller and
     * finishes. Any other outcome clears the entered password and shows the message, leaving the
     * dialog open for another try.
     */
    fun sendChargeNew(pwd: String) {
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RetrofitClient.api().sendChargeNew(
            intent.getStringExtra("groupId"),
            intent.getStringExtra("targetId"),
            send_charge_inputnum.text.toString(), addMark, pwd, intent.getIntExtra("fromType", 2)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    if (data.code == 2000) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        inputTransPwdDialog?.dismiss()
                        EventBus.getDefault().post(FinishChargeBackPage())
                        EventBus.getDefault().post(FinishSameGroupPage())
                        showToastMsg("转分成功")
                        setResult(10112)
                        finish()
                    } else {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        inputTransPwdDialog?.clearPwd()
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    inputTransPwdDialog?.clearPwd()
                    showToastMsg(errorMessage)
                }
            })
    }

    // 判断是否注册分账户
    fun justifyWalletIsReg() {
        if (loadingPopup != null) loadingPopup!!.show()
        RetrofitClient.api().justifyWalletIsReg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    when (data.code) {
                        2000 -> {
                            // 已注册
                            getShanDeWallet()
                        }
                        2002 -> {
                            // 需要提交自己的身份信息
                            if (loadingPopup != null) loadingPopup!!.dismiss()
                            startActivity(
                                Intent(
                                    this@SendChargeActivity,
                                    UploadIdCardActivity::class.java
                                )
                            )
                        }
                        2004 ->
                            getSignUrl()
                        2001 -> {
                            // 没开通计分服务
                            if (loadingPopup != null) loadingPopup!!.dismiss()
                            XPopup.Builder(this@SendChargeActivity)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@SendChargeActivity, "提示",
                                        "你还没有开通计分服务，请先开通", "取消", "去开通", "#004CFF",
                                        object : CommonSecondSureDialog.SecondSureCallBack {
                                            override fun sure() = isDoubleSure(true)
                                            override fun cancel() {}
                                            fun isDoubleSure(isSure: Boolean) {
                                                if (isSure) {
                                                    // 去开通
                                                    startActivity(
                                                        Intent(
                                                            this@SendChargeActivity,
                                                            CreateAccountActivity::class.java
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    )
                                )
                                .show()
                        }
                        else -> {
                            if (loadingPopup != null) loadingPopup!!.dismiss()
                            showToastMsg(data.msg)
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) loadingPopup!!.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Requests a page URL with an empty argument. On code 2000 it opens the returned data in
     * CommonWebActivity; otherwise it shows the message. The loading popup from justifyWalletIsReg
     * is dismissed here before the result is read.
     */
    fun getSignUrl() {
        RetrofitClient.api().getSingUrl("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    if (loadingPopup != null) loadingPopup!!.dismiss()
                    if (data.code == 2000) {
                        startActivity(
                            Intent(
                                this@SendChargeActivity,
                                CommonWebActivity::class.java
                            )
                                .putExtra("url", data.data)
                        )
                    } else showToastMsg(data.msg)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) loadingPopup!!.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * 获取电子钱包信息
     */
    private fun getShanDeWallet() {
        // Compares the typed amount with the wallet balance. If the amount is at most
        // data.data.account it continues to postSendTrans. A larger amount, or a missing data
        // object, ends the chain and dismisses the loading popup. Parsing uses String.toFloat, so
        // the field must already hold a number.
        RetrofitClient.api().getWalletInfo().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<WalletInfo>() {
            override fun onSuccess(data: WalletInfo) {
                if (data.code == 2000) {
                    if (data.data != null) {
                        // Example: an amount of 50 against a balance of 30 fails 50 <= 30, so the
                        // insufficient-balance dialog appears and offers ShanDeSaveActivity with
                        // the wallet's realName.
                        if (findViewById<EditText>(R.id.send_charge_inputnum).text.toString()
                                .toFloat() <= data.data.account
                        ) {
                            // 用户钱包有钱,进行赠送操作
                            postSendTrans(data.data.account)
                        } else {
                            if (loadingPopup != null) loadingPopup!!.dismiss()
                            XPopup.Builder(
                                this@SendChargeActivity
                            )
                                .hasShadowBg(
                                    true
                                )
                                .dismissOnBackPressed(
                                    true
                                )
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@SendChargeActivity, "提示",
                                        "积分不足，请先充值", "取消", "去充值", "#004CFF",
                                        // 充值的二次提示弹窗
                                        object : CommonSecondSureDialog.SecondSureCallBack {
                                            override fun sure() = isDoubleSure(true)
                                            override fun cancel() {}
                                            fun isDoubleSure(isSure: Boolean) {
                                                if (isSure) {
                                                    startActivity(Intent(this@SendChargeActivity, ShanDeSaveActivity::class.java).putExtra("userName", data.data.realName))
                                                }
                                            }
                                        }
                                    )
                                )
                                .show()
                        }
                    } else {
                        if (loadingPopup != null) loadingPopup!!.dismiss()
                        showToastMsg(data.message)
                    }
                } else {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(data.message)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                if (loadingPopup != null) loadingPopup!!.dismiss()
                showToastMsg(errorMessage)
            }
        })
    }

    /**
     * Posts the amount, target id, group id and note. On code 2000 it opens passwordUrl in
     * CommonWebActivity when that URL is present, and otherwise only shows the message. code is
     * converted with a null-safe toInt, so a null code fails the 2000 check and the message is
     * shown.
     */
    private fun postSendTrans(mineMoney: Float) {
        RetrofitClient.api().postSendTrans(
            findViewById<EditText>(R.id.send_charge_inputnum).text.toString(),
            intent.getStringExtra("targetId"),
            intent.getStringExtra("groupId"), addMark
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetInfo>() {
                override fun onSuccess(data: GetInfo) {
                    if (loadingPopup != null) loadingPopup!!.dismiss()
                    if (data.code?.toInt() == 2000) {
                        if (data.passwordUrl.isNullOrEmpty())
                            showToastMsg(data.msg)
                        else startActivity(
                            Intent(
                                this@SendChargeActivity,
                                CommonWebActivity::class.java
                            )
                                .putExtra("url", data.passwordUrl)
                        )
                    } else showToastMsg(data.msg)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) loadingPopup!!.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    // 确认赠送
    private fun postShanDeTransSure(orderId: String, smsCode: String) {
        if (loadingPopup != null) loadingPopup!!.show()
        RetrofitClient.api().postGetMoneySure(orderId, 1, smsCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetInfo>() {
                override fun onSuccess(data: GetInfo) {
                    if (data.code?.toInt() == 2000) {
                        sendTranspopup?.dismiss()
                        EventBus.getDefault().post(FinishChargeBackPage())
                        showToastMsg("发送成功")
                        setResult(10112)
                        finish()
                    } else {
                        if (loadingPopup != null) loadingPopup!!.dismiss()
                        sendTransDialog?.clearPwd()
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) loadingPopup!!.dismiss()
                    sendTransDialog?.clearPwd()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Only request 1002 (password setup) is handled. The password check runs again whatever the
     * result code, so the dialog opens once a password exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1002 -> {
                justifyIsSetPwd()
            }
        }
    }

    // 广告
    private fun loadBannerAd() {
        // The ad size follows the screen width in pixels, with a height of 3/20 of it. Example:
        // 1080 px wide gives 1080 * 3 / 20 = 162 px.
        val screenWidth: Int = UIUtils.getScreenWidthInPx(this@SendChargeActivity)
        val adSlot = AdSlot.Builder()
            .setCodeId(mMediaId) //广告位id
            .setImageAcceptedSize(
                screenWidth,
                screenWidth * 3 / 20
            )
            .build()
        val mTTAdNative: TTAdNative = TTAdManagerHolder.get().createAdNative(this)
        // Must run before the load, because mBannerListener is passed to it and would otherwise
        // still be null.
        initListeners()
        //加载横幅广告
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener)
    }

    /**
     * Sets the interaction and dislike listeners on the loaded ad, reports the dislike event, then
     * swaps the ad's view into adv_container. It returns early when no ad or container is
     * available.
     */
    private fun showBannerAd() {
        if (mBannerAd == null) return
        if (mBannerAd != null) {
            mBannerAd!!.setExpressInteractionListener(mBannerInteractionListener)
        }
        if (mBannerAd != null) {
            mBannerAd!!.setDislikeCallback(this, mDislikeCallback)
        }
        if (mBannerAd != null) {
            mBannerAd!!.uploadDislikeEvent("mediation_dislike_event")
        }
        val mExpressAdView = if (mBannerAd != null) mBannerAd!!.expressAdView else null
        if (null != mExpressAdView) {
            if (findViewById<View>(R.id.adv_container) == null) return
            // Clears the container first so that a new ad view replaces any earlier one instead of
            // stacking under it.
            findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
            findViewById<FrameLayout>(R.id.adv_container).addView(mExpressAdView)
        }
    }

    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    /**
     * Builds the three TT callbacks. The load callback keeps only the first ad and calls
     * showBannerAd, which returns early if the list was empty. The dislike callback empties
     * adv_container. The other callbacks and load errors are left empty.
     */
    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>) {
                if (list.size > 0) {
                    mBannerAd = list[0]
                }
                showBannerAd()
            }

            override fun onError(i: Int, s: String) {
            }
        }
        mBannerInteractionListener =
            object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdDismiss() {}
                override fun onAdClicked(view: View?, i: Int) {}

                override fun onAdShow(view: View?, i: Int) {}
                override fun onRenderFail(view: View?, msg: String?, code: Int) {}

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {}
            }
        mDislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                if (findViewById<FrameLayout>(R.id.adv_container) != null) {
                    findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                }
            }

            override fun onCancel() {}
            override fun onShow() {}
        }
    }

    /**
     * Creates the YF banner and starts loading. onAdSuccess shows it through showAds, and failures
     * are ignored. The size is in dp: width is the screen width in dp, and height is w * 9 / 20 -
     * 52. Example: 360 dp gives 162 - 52 = 110 dp.
     */
    private fun startBanner() {
        showADBanner = YFAdBanner(this@SendChargeActivity, object : YFBannerListener {
            override fun onAdSuccess() {
                showAds()
            }

            override fun onAdFailed(yfAdError: YFAdError) {}
            override fun onAdExposure() {}
            override fun onAdClicked() {}
            override fun onAdClosed() {}
            override fun onAdRenderFailed() {}
        })
        val parent = this
        val w = ScreenUtil.px2dip(parent, ScreenUtil.getScreenWidth(parent))
        val ad_height = w * 9 / 20 - 52
        showADBanner?.let {
            showADBanner!!.setViewAcceptedSize(w, ad_height) //期望模板广告view的size, 单位dp
        }
        showADBanner?.let {
            // loadOnly only fetches the ad; nothing is displayed until onAdSuccess calls showAds.
            showADBanner!!.loadOnly("YOUR_YFADS_BANNER_ID")
        }

    }

    /**
     * Shows the loaded YF banner inside adv_container; this does nothing if startBanner never
     * created it.
     */
    private fun showAds() {
        if (showADBanner == null) return
        showADBanner?.let {
            showADBanner!!.showAds(this@SendChargeActivity, findViewById(R.id.adv_container))
        }
    }

    /**
     * Unregisters from EventBus and destroys whichever banner exists. showADBanner is also set to
     * null so a later showAds call does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)

        if (mBannerAd != null) {
            mBannerAd!!.destroy()
        }
        if (showADBanner != null) {
            showADBanner!!.destroy()
            showADBanner = null
        }
    }
}
