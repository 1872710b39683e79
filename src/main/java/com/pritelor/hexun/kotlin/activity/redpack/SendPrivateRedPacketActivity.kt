/*
 * Drives the one-to-one red packet screen. Two custom on-screen keypads type the amount and the
 * count. Text watchers correct that input, re-style the form against a 0.01 to 200 amount range
 * and a 1 to 100 count range, and fill a label with the amount or with amount times count. The
 * send button checks the amount, then justifyIsSetPwd asks the server whether a transaction
 * password exists and opens either a password dialog or a setup prompt.
 * postSendPrivateRedPacketNew submits with the password result and, on success, posts finish
 * events and closes with result 10112.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GetSavePwdUrl
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.SendGroupRedPack
import com.pritelor.hexun.bean.WalletInfo
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.BackSendGroupRedPacket
import com.pritelor.hexun.event.FinishChargeBackPage
import com.pritelor.hexun.event.FinishSameGroupPage
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.utils.ClickUtils.ClickUtil
import com.pritelor.hexun.listener.SoftKeyBoardListener
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.InputTransPwdDialog
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringConvertUtil
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.kproduce.roundcorners.RoundTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV
import com.pribefen.android.core.banner.YFAdBanner
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 单聊红包页
 *
 */
class SendPrivateRedPacketActivity : BaseActivity() {
    /**
     * Loading popup built once in initView. getShanDeWallet shows it. The response handlers of
     * justifyIsSetPwd, postSendPrivateRedPacketNew, getShanDeWallet, getSetPwdUrl and
     * postSendGroupRedPacket dismiss it on each of their outcomes, either directly or through the
     * request they hand over to. It is null-checked before every use.
     */
    private var loadingPopup: BasePopupView? = null
    override fun setRes() {
        // Hands the layout id to the base class through res, so the views looked up by
        // findViewById below come from activity_sendredpacket_private.
        res = R.layout.activity_sendredpacket_private
    }

    override fun initView() {
        // The isRegistered guard keeps a repeated initView from registering twice, because
        // EventBus throws when the same subscriber registers again. onDestroy undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Builds the loading popup without showing it. It has no animation, a shadow background,
        // and can be closed by tapping outside or pressing back.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation) //悬浮框没有动画
            .hasShadowBg(true)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")
        //标题
        findViewById<TextView>(R.id.tv_bar_title).text = "发红包"
        // Colours the status bar and lets the bar helper adjust for the keyboard.
        // titleBarMarginTop pushes the title bar below the status bar.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar).keyboardEnable(true)
            .titleBarMarginTop(findViewById<LinearLayout>(R.id.titlebar_parent)).init()
        setToolbar()
        // Must run before any keypad listener below can fire, since every keypad toggle passes
        // enterAnim or exitAnim to startAnimation.
        initAnim()

        // On API level 10 and below the amount and count fields get TYPE_NULL, so no system
        // keyboard opens for them. On newer levels the window keeps the soft input hidden, and
        // setShowSoftInputOnFocus(false) is invoked by reflection on both fields. Focus then keeps
        // a visible caret while only the custom keypads insert text.
        if (Build.VERSION.SDK_INT <= 10) {
            findViewById<EditText>(R.id.send_redpacket_inputmoney).inputType =
                InputType.TYPE_NULL
            findViewById<EditText>(R.id.send_redpacket_inputnum).inputType =
                InputType.TYPE_NULL
        } else {
            this.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            try {
                val setShowSoftInputOnFocus =
                    EditText::class.java.getMethod(
                        "setShowSoftInputOnFocus",
                        Boolean::class.javaPrimitiveType
                    )
                // Marks the looked-up public method accessible before both invoke calls, which
                // pass false for the amount field and then the count field.
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(
                    findViewById<EditText>(R.id.send_redpacket_inputmoney),
                    false
                )
                setShowSoftInputOnFocus.invoke(
                    findViewById<EditText>(R.id.send_redpacket_inputnum),
                    false
                )
            } catch (e: Exception) {
                // A reflection failure is only printed, so setup carries on and the fields are
                // left with the hidden soft input mode set just above.
                e.printStackTrace()
            }
        }

        // The remark field is limited by the filter returned from CommonUtils.lengthResult(30). It
        // is not given the reflective call above, and its focus listener further down hides both
        // custom keypads.
        findViewById<EditText>(R.id.send_redpacket_inputmark).filters =
            arrayOf<InputFilter>(CommonUtils.lengthResult(30))
        //监听返回键
        findViewById<VirtualKeyboardView>(
            R.id.send_redpacket_keybord
        ).layoutBack.setOnClickListener {
            // Back key on the amount keypad slides it out with exitAnim and then sets it GONE, so
            // it no longer takes layout space.
            findViewById<VirtualKeyboardView>(
                R.id.send_redpacket_keybord
            ).startAnimation(exitAnim)
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility =
                View.GONE
        }
        // Same back-key handling for the count keypad, which is the view with id
        // send_redpacket_keybordadd.
        findViewById<VirtualKeyboardView>(
            R.id.send_redpacket_keybordadd
        ).layoutBack.setOnClickListener {
            findViewById<VirtualKeyboardView>(
                R.id.send_redpacket_keybordadd
            ).startAnimation(exitAnim)
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility =
                View.GONE
        }
        // gridView and valueList both come from the amount keypad. A tap on a grid cell reaches
        // onItemClickListener, which reads the pressed key's text from valueList at the same
        // position. Both listeners therefore depend on these assignments having happened first.
        gridView = findViewById<VirtualKeyboardView>(
            R.id.send_redpacket_keybord
        ).gridView
        gridView?.onItemClickListener = onItemClickListener
        valueList =
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).valueList

        // The count keypad is wired the same way, with clicks going to onItemClickListenerAdd and
        // key labels read from valueListAdd. setIsNumSoft(1) is passed to it before valueListAdd
        // is read.
        gridViewAdd =
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).gridView
        gridViewAdd?.onItemClickListener = onItemClickListenerAdd
        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).setIsNumSoft(1)
        valueListAdd =
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).valueList


        // inputMoneyTextWatch runs on every change to the amount, including changes made by the
        // keypad's setText. It may itself call setText, which runs the watcher again on the
        // corrected text.
        findViewById<EditText>(R.id.send_redpacket_inputmoney).addTextChangedListener(
            inputMoneyTextWatch
        )
        // When the amount field gains focus, the count keypad is slid out if it is visible and the
        // amount keypad is slid in if it is gone. That leaves at most one keypad on screen. The
        // visibility checks stop a keypad that is already shown from replaying its enter
        // animation.
        findViewById<EditText>(R.id.send_redpacket_inputmoney).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    if (findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybordadd
                        ).visibility == View.VISIBLE
                    ) {
                        findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybordadd
                        ).startAnimation(exitAnim)
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility =
                            View.GONE
                    }
                    if (findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybord
                        ).visibility == View.GONE
                    ) {
                        findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybord
                        ).startAnimation(enterAnim)
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility =
                            View.VISIBLE
                    }
                }
            }
        // Tapping the field while it already has focus does not fire the focus listener. The click
        // listener repeats the same swap so a keypad hidden with its back key can be brought back.
        findViewById<EditText>(R.id.send_redpacket_inputmoney).setOnClickListener {
            if (findViewById<VirtualKeyboardView>(
                    R.id.send_redpacket_keybordadd
                ).visibility == View.VISIBLE
            ) {
                findViewById<VirtualKeyboardView>(
                    R.id.send_redpacket_keybordadd
                ).startAnimation(exitAnim)
                findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility =
                    View.GONE
            }
            if (findViewById<VirtualKeyboardView>(
                    R.id.send_redpacket_keybord
                ).visibility == View.GONE
            ) {
                findViewById<VirtualKeyboardView>(
                    R.id.send_redpacket_keybord
                ).startAnimation(enterAnim)
                findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility =
                    View.VISIBLE
            }
        }

        // Focusing the remark field slides out whichever custom keypad is visible. Only the
        // keyboard the remark field itself opens is then in use.
        findViewById<EditText>(R.id.send_redpacket_inputmark).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->

                if (hasFocus) {
                    if (findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybord
                        ).visibility == View.VISIBLE
                    ) {
                        findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybord
                        ).startAnimation(exitAnim)
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility =
                            View.GONE
                    }
                    if (findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybordadd
                        ).visibility == View.VISIBLE
                    ) {
                        findViewById<VirtualKeyboardView>(
                            R.id.send_redpacket_keybordadd
                        ).startAnimation(exitAnim)
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility =
                            View.GONE
                    }
                }
            }
        // The user_deal row is hidden while the system keyboard reports itself shown and made
        // visible again when it reports hidden.
        SoftKeyBoardListener.setListener(
            this@SendPrivateRedPacketActivity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    findViewById<LinearLayout?>(R.id.user_deal).visibility = View.GONE
                }

                override fun keyBoardHide(height: Int) {
                    findViewById<LinearLayout?>(R.id.user_deal).visibility = View.VISIBLE
                }
            })
        // Checks the amount text before any request. Empty text or one of the zero spellings "0",
        // "0.", "0.0" and "0.00" only resets the amount and count styling and hides the tip.
        // Values below 0.01 or above 200 show a tip in the error colour and return. Anything else
        // goes on to justifyIsSetPwd.
        findViewById<RoundTextView>(R.id.send_redpacket_btn).setOnClickListener {
            // isCanSend is cleared just before the password check and set back to true at the end
            // of this handler. The two early returns below leave it at the true value it already
            // had.
            if (!isCanSend) {
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "" && findViewById<EditText>(
                    R.id.send_redpacket_inputmoney
                )
                    .text.toString() != "0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0." && findViewById<EditText>(
                    R.id.send_redpacket_inputmoney
                ).text.toString() != "0.0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00"
            ) {
                // The text "00" only restores normal styling and hides the tip. It then reaches
                // isCanSend = true without sending anything.
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "00") {
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                        Color.parseColor("#333333")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    findViewById<TextView>(R.id.send_redpacket_overtip).visibility = View.GONE
                } else if (StringConvertUtil.convertToFloat(
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
                        0f
                    ) < 0.01f
                ) {
                    // Amounts that convertToFloat turns into a value below 0.01 dim the button and
                    // paint the title, field and unit in the error colour. They also show the
                    // too-small tip and stop here.
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                    findViewById<TextView>(R.id.send_redpacket_overtip).visibility =
                        View.VISIBLE
                    return@setOnClickListener
                } else if (StringConvertUtil.convertToFloat(
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
                        0f
                    ) > 200
                ) {
                    // Above 200, for example "250", gets the same error styling with the over-200
                    // tip. An amount of exactly 200 passes, because the comparison is a strict
                    // greater-than.
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可超过200分"
                    findViewById<TextView>(R.id.send_redpacket_overtip).visibility =
                        View.VISIBLE
                    return@setOnClickListener
                } else {
                    // The flag is cleared before ClickUtil.singleClick(it) is consulted. The
                    // server check runs only when that call returns true.
                    isCanSend = false
                    if (ClickUtil.singleClick(it)) {
                        justifyIsSetPwd()
                    }
                }
            } else {
                // The zero-like branch also resets the count title, field and unit, so an earlier
                // count error colour is cleared whenever the amount is empty.
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<TextView>(R.id.send_redpacket_overtip).visibility = View.GONE
            }
            isCanSend = true
        }
        // Ads load only when all four stored values allow it. The sendpacket_advshow flag (default
        // 1) must be 1 and AppContext's initAdv must be 1. The user_vipstate value (default 0)
        // must still be 0, and no non-empty private_code may be stored.
        if (MMKV.defaultMMKV().decodeInt("sendpacket_advshow", 1) == 1 &&
            AppContext.getInstance().initAdv == 1 &&
            MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 0 &&
            MMKV.defaultMMKV().decodeString("private_code", "") == ""
        ) {
            // An advert type of 0 selects the TTAdNative express banner in loadBannerAd. Any other
            // value, including the default 1, selects the YFAdBanner path in startBanner. Both
            // paths place their view in adv_container.
            if (getLocInt("sendpacket_advtype", 1) == 0) {
                loadBannerAd()
            } else {
                startBanner()
            }
        }
        // Tapping the user_deal row opens a fixed disclaimer page in CommonWebActivity. The page
        // address is passed in the "url" extra, the same key the password pages below use.
        findViewById<LinearLayout?>(R.id.user_deal).setOnClickListener { view ->
            startActivity(
                Intent(
                    this,
                    CommonWebActivity::class.java
                ).putExtra("url", "https://web.app.example/web/Disclaimer.html")
            )
        }
    }


    /**
     * Loads the slide-in and slide-out animations from push_bottom_in and push_bottom_out. The
     * same two instances are reused by every keypad toggle in initView, in the text watcher and in
     * the keypad back keys.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }

    /**
     * Requests the control config on the IO scheduler and delivers the reply on the main thread to
     * a ControlConfigObserver instance. The reply is not read anywhere else in this class.
     */
    fun getControlConfig() {
        RetrofitClient.api().getControlConfig().subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ControlConfigObserver() {})
    }

    /**
     * Closes this screen whenever a BackSendGroupRedPacket event is posted. ThreadMode.MAIN makes
     * finish run on the main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackSendGroupRedPacket(backSendGroupRedPacket: BackSendGroupRedPacket) {
        finish()
    }

    override fun initData() {
        // The only data load this screen starts by itself. Wallet and password requests wait for
        // user action.
        getControlConfig()
    }

    /**
     * Set by initAnim. They stay null until it runs, so it is called in initView before any
     * listener that uses them is attached.
     */
    var enterAnim: Animation? = null
    private var exitAnim: Animation? = null

    var lastStamp: Long = 0

    /**
     * Guard read at the top of the send button's click handler. It is false only during the part
     * of that handler that starts justifyIsSetPwd.
     */
    private var isCanSend: Boolean = true

    private var gridView: GridView? = null
    /**
     * Amount keypad handler. Positions 0 to 10 append that key's label from valueList, except
     * position 9, which is appended only when the text has no "." yet. Position 11 deletes the
     * last character, and any higher position is ignored. For example, "12" plus a key labelled
     * "5" becomes "125", while "1.5" ignores a second point.
     */
    private val onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        if (position < 11) {
            val `val`: String =
                findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
            var b = false
            var st = 0
            // Hand-written trim that drops characters up to ' ' from both ends. The loop first
            // advances st past leading blanks, then, once b is set, moves ed back past trailing
            // ones. For " 12 " this gives st 1 and ed 2, so valTrim is "12". For empty text ed
            // starts at -1, the loop is skipped and subSequence(0, 0) yields "".
            var ed = `val`.length - 1
            // 去掉首尾的空白字符
            run {
                while (st <= ed) {
                    val currentChar = `val`[if (b) ed else st]
                    val match = currentChar <= ' '
                    if (b) {
                        if (match) {
                            ed--
                        } else {
                            break
                        }
                    } else {
                        if (match) {
                            st++
                        } else {
                            b = true
                        }
                    }
                }
            }
            var valTrim = `val`.subSequence(st, ed + 1).toString()

            if (position == 9) {
                //判断是否已经存在.，如果已经存在就不允许继续添加.
                if (!valTrim.contains(".")) {
                    // valueList is dereferenced with !!, so this handler relies on initView having
                    // copied the keypad's list first. A key whose "name" entry is null would
                    // append the text "null".
                    val num: String? = valueList!![position]["name"]
                    valTrim += num
                    // setText fires inputMoneyTextWatch, which may trim or rewrite the value. The
                    // selection is then moved to the new end, so the next key press appends after
                    // the last character.
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(valTrim)
                    val charSequence: Editable =
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).text
                    val position = charSequence.length

                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(
                        position
                    )
                }
            } else if (position < 11) {
                val num: String? = valueList!![position]["name"]
                valTrim += num
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(valTrim)
                val charSequence: Editable =
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).text
                val position = charSequence.length

                findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(
                    position
                )
            }
        }
        // Delete key. It removes one character from the trimmed text, so "12.5" becomes "12." and
        // then "12". With empty text nothing is set, so the watcher is not triggered.
        if (position == 11) {
            val `val`: String =
                findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
            var b = false
            var st = 0
            var ed = `val`.length - 1
            while (st <= ed) {
                val currentChar = `val`[if (b) ed else st]
                val match = currentChar <= ' '
                if (b) {
                    if (match) {
                        ed--
                    } else {
                        break
                    }
                } else {
                    if (match) {
                        st++
                    } else {
                        b = true
                    }
                }
            }
            val valTrim = `val`.subSequence(st, ed + 1).toString()

            if (valTrim.isNotEmpty()) {
                val newString = valTrim.substring(0, valTrim.length - 1)
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(newString)
                val charSequence = findViewById<EditText>(R.id.send_redpacket_inputmoney).text
                val position = charSequence.length
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(
                    position
                )
            }
        }
    }
    private var gridViewAdd: GridView? = null
    /**
     * Count keypad handler. Position 9 is excluded, so no decimal point can be added to the count.
     * Other keys below 11 append their valueListAdd label, and position 11 deletes the last
     * character.
     */
    private val onItemClickListenerAdd = AdapterView.OnItemClickListener { parent, view, position, id ->
        if (position < 11 && position != 9) {
            val `val`: String =
                findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()
            var b = false
            var st = 0
            var ed = `val`.length - 1
            while (st <= ed) {
                val currentChar = `val`[if (b) ed else st]
                val match = currentChar <= ' '
                if (b) {
                    if (match) {
                        ed--
                    } else {
                        break
                    }
                } else {
                    if (match) {
                        st++
                    } else {
                        b = true
                    }
                }
            }
            // Uses the same trim loop as the amount keypad. For example, "3" plus a key labelled
            // "0" gives "30", and setText then passes "30" to whatever watchers the count field
            // has.
            val valTrim = `val`.subSequence(st, ed + 1).toString()
            val num: String? = valueListAdd!![position]["name"]
            val valTrim2 = valTrim + num
            findViewById<EditText>(R.id.send_redpacket_inputnum).setText(valTrim2)
            val charSequence = findViewById<EditText>(R.id.send_redpacket_inputnum).text
            val position = charSequence.length
            findViewById<EditText>(R.id.send_redpacket_inputnum).setSelection(
                position
            )
        }
        if (position == 11) {
            val `val`: String =
                findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()
            var b = false
            var st = 0
            var ed = `val`.length - 1
            while (st <= ed) {
                val currentChar = `val`[if (b) ed else st]
                val match = currentChar <= ' '
                if (b) {
                    if (match) {
                        ed--
                    } else {
                        break
                    }
                } else {
                    if (match) {
                        st++
                    } else {
                        b = true
                    }
                }
            }
            val valTrim = `val`.subSequence(st, ed + 1).toString()
            if (valTrim.isNotEmpty()) {
                // Drops the last digit, so "30" becomes "3". The caret is then placed at the end
                // of the shorter text.
                val newString = valTrim.substring(0, valTrim.length - 1)
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(newString)
                val charSequence = findViewById<EditText>(R.id.send_redpacket_inputnum).text
                val position = charSequence.length
                findViewById<EditText>(R.id.send_redpacket_inputnum).setSelection(
                    position
                )
            }
        }
    }
    /**
     * Key labels of the amount keypad, each map holding a key's text under "name". The count
     * keypad's list below uses non-null values, so its lookup yields a String? only because the
     * map may lack the key.
     */
    private var valueList: ArrayList<MutableMap<String, String?>>? = null
    private var valueListAdd: ArrayList<MutableMap<String, String>>? =
        null
    /**
     * Installs the layout's toolbar as the action bar with an empty title. The title text is
     * instead set on tv_bar_title in initView. The navigation icon acts like the back button.
     */
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
        }
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Kept after justifyIsSetPwd creates it, so postSendPrivateRedPacketNew can dismiss it after a
     * successful send or clear the typed password after a rejected one. It is null until the
     * server reports that a password exists.
     */
    private var inputTransPwdDialog: InputTransPwdDialog? = null

    /**
     *  判断是否设置过交易密码
     */
    fun justifyIsSetPwd() {
        // Needs the groupId extra, which !! turns into a NullPointerException when it is absent.
        // The "hxg_" prefix is removed before sending, so "hxg_42" is sent as "42".
        RetrofitClient.api().checkHasPwd(
            intent.getStringExtra("groupId")!!.replace("hxg_", "")
        )
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(it: HttpNoData) {
                    // Code 2000 means a password exists, so the password dialog opens. Code 2001
                    // means none is set, so a prompt offering to set one appears. Any other code
                    // shows the server's msg. Each branch first dismisses the loading popup.
                    when (it.code) {
                        2000 -> {
                            if (loadingPopup != null) {
                                loadingPopup!!.dismiss()
                            }
                            // The dialog receives the amount text as typed and a SubmitPwdCallBack
                            // bound to this activity. It is stored in inputTransPwdDialog before
                            // being shown.
                            inputTransPwdDialog = InputTransPwdDialog(
                                this@SendPrivateRedPacketActivity,
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
                                SubmitPwdCallBack(this@SendPrivateRedPacketActivity)
                            )
                            // Shown through XPopup with a PopupCallback bound to this activity.
                            // Tapping outside does not close it, while the back key does, and the
                            // status bar shadow is turned off.
                            XPopup.Builder(this@SendPrivateRedPacketActivity).setPopupCallback(
                                PopupCallback(
                                    this@SendPrivateRedPacketActivity
                                )
                            ).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                .hasStatusBarShadow(false).asCustom(inputTransPwdDialog).show()
                            // 600 ms after the dialog opens, the count keypad is set GONE without
                            // an exit animation.
                            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).postDelayed(
                                {
                                    findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility =
                                        View.GONE
                                }, 600
                            )
                        }
                        2001 -> {
                            if (loadingPopup != null) {
                                loadingPopup!!.dismiss()
                            }
                            // The prompt's two buttons are the cancel and go-to-setup labels, with
                            // the second label coloured "#004CFF". It uses a SetPwdSureCallback
                            // bound to this activity, can be closed with back but not by tapping
                            // outside, and has a shadow background.
                            XPopup.Builder(this@SendPrivateRedPacketActivity).hasShadowBg(true)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(false).asCustom(
                                    CommonSecondSureDialog(
                                        this@SendPrivateRedPacketActivity,
                                        "提示",
                                        "你还没有设置交易密码",
                                        "取消",
                                        "去设置",
                                        "#004CFF",
                                        SetPwdSureCallback(this@SendPrivateRedPacketActivity)
                                    )
                                ).show()
                        }
                        else -> {
                            if (loadingPopup != null) {
                                loadingPopup!!.dismiss()
                            }
                            showToastMsg(it.msg)
                        }
                    }

                }

                // Network or parsing failures reported by BaseObserver dismiss the loading popup
                // and show errorMessage. No dialog is opened.
                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Sends the packet with the password result pwdres. A blank remark, checked after trim, is
     * replaced with the default greeting. A missing groupId becomes "" before "hxg_" is stripped,
     * and targetId loses its "hx_" prefix, so "hx_7" is sent as "7". The amount goes as the raw
     * field text.
     */
    fun postSendPrivateRedPacketNew(pwdres: String) {
        //单聊红包
        val remark = if (findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
                .trim() != ""
        ) {
            findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
        } else {
            "恭喜发财，大吉大利"
        }
        RetrofitClient.api().postSendPrivateRedPacketNew(
            (intent?.getStringExtra("groupId") ?: "").replace("hxg_", ""),
            findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
            (intent?.getStringExtra("targetId")
                ?: "").replace("hx_", ""), remark, pwdres
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(response: HttpNoData) {
                    // On 2000 the loading popup and password dialog are dismissed and
                    // FinishChargeBackPage and FinishSameGroupPage are posted for other screens. A
                    // success toast follows. setResult(10112) comes before finish so the calling
                    // activity receives that code.
                    if (response.code == 2000) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        if (inputTransPwdDialog != null) inputTransPwdDialog!!.dismiss()
                        //发送成功后返回
                        //结束掉充值的页面和群的页面
                        EventBus.getDefault().post(FinishChargeBackPage())
                        EventBus.getDefault().post(FinishSameGroupPage())
                        showToastMsg("发送成功")
                        setResult(10112)
                        finish()
                    } else {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        // On any other code the server's msg is shown. The password dialog stays
                        // open with its input cleared, so the user can type again and trigger
                        // another attempt.
                        showToastMsg(response.msg)
                        //清空密码
                        if (inputTransPwdDialog != null) {
                            inputTransPwdDialog!!.clearPwd()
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
     * 获取钱包
     */
    private fun getShanDeWallet() {
        // Shows the loading popup before fetching the wallet. Every branch below either dismisses
        // it or passes control to a request that dismisses it on each of its outcomes.
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        RetrofitClient.api().walletInfo.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<WalletInfo>() {
                override fun onSuccess(response: WalletInfo) {
                    when (response.code) {
                        2000 -> {
                            if (response.data != null) {
                                // Compares the amount field, parsed with toFloat, with the
                                // wallet's account value. An amount of "50" against an account of
                                // 80 goes on to postSendGroupRedPacket. Against an account of 30
                                // it closes the loading popup and opens the recharge prompt, which
                                // gets the response through ShanDeWalletSureCallback.
                                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                                        .toFloat() <= response.data!!.account
                                ) {
                                    postSendGroupRedPacket()
                                } else {
                                    if (loadingPopup != null) {
                                        loadingPopup!!.dismiss()
                                    }
                                    XPopup.Builder(this@SendPrivateRedPacketActivity).hasShadowBg(
                                        true
                                    ).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                                        .asCustom(
                                            CommonSecondSureDialog(
                                                this@SendPrivateRedPacketActivity,
                                                "提示",
                                                "余额不足，请先充值",
                                                "取消",
                                                "去充值",
                                                "#004CFF",
                                                ShanDeWalletSureCallback(
                                                    this@SendPrivateRedPacketActivity, response
                                                )
                                            )
                                        ).show()
                                }
                            } else {
                                // A 2000 reply whose data is null shows the response's message
                                // instead of comparing amounts.
                                if (loadingPopup != null) {
                                    loadingPopup!!.dismiss()
                                }
                                showToastMsg(response.message)
                            }
                        }
                        // Code 2003 hands over to getSetPwdUrl. That request dismisses the loading
                        // popup itself on both success and error.
                        2003 -> {
                            getSetPwdUrl()
                        }
                        else -> {
                            if (loadingPopup != null) {
                                loadingPopup!!.dismiss()
                            }
                            showToastMsg(response.message)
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
     * Asks for the password setup page with an empty argument. Messages are toasted through
     * AppManager.currentActivity() for the long duration rather than through showToastMsg.
     */
    fun getSetPwdUrl() {
        RetrofitClient.api().getSetPwdUrl("").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetSavePwdUrl>() {
                override fun onSuccess(response: GetSavePwdUrl) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    // A missing code counts as failure just like any code other than 2000. Only a
                    // 2000 reply opens response.url in CommonWebActivity.
                    if (response.code == null || response.code != 2000) {
                        Toast.makeText(
                            AppManager.currentActivity(), response.msg, Toast.LENGTH_LONG
                        ).show()
                    } else {
                        startActivity(
                            Intent(
                                this@SendPrivateRedPacketActivity, CommonWebActivity::class.java
                            ).putExtra("url", response.url)
                        )
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    Toast.makeText(AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG)
                        .show()
                }
            })
    }

    /**
     * 充值后发起请求
     */
    private fun postSendGroupRedPacket() {
        // The remark falls back to the default greeting, as in postSendPrivateRedPacketNew. Here,
        // though, targetId is passed exactly as received, without removing any prefix.
        val remark = if (findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
                .trim() != ""
        ) {
            findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
        } else {
            "恭喜发财，大吉大利"
        }
        // Uses postSendPrivateRedPacket with the target id, the raw amount text and the remark. No
        // password is sent in this request.
        RetrofitClient.api().postSendPrivateRedPacket(
            intent.getStringExtra("targetId"),
            findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
            remark
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SendGroupRedPack>() {
                override fun onSuccess(response: SendGroupRedPack) {
                    // A 2000 reply carries passwordURL, which is opened in CommonWebActivity under
                    // the "url" extra. Other codes show the reply's msg.
                    if (response.code == 2000) {
                        //去设置交易密码
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        //设置交易密码
                        startActivity(
                            Intent(
                                this@SendPrivateRedPacketActivity, CommonWebActivity::class.java
                            ).putExtra("url", response.passwordURL)
                        )
                    } else {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        showToastMsg(response.msg)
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
     * Attached to the amount field in initView. onTextChanged trims over-long input and recolours
     * the form for the current value. afterTextChanged strips a leading zero and copies the amount
     * into the moneynum label.
     */
    var inputMoneyTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // A point with three characters after it is cut back to two decimals. For "1.234" the
            // point sits at index 1, which equals the length 5 minus 4, so the text becomes
            // "1.23". The setText call re-runs this watcher on the shorter value.
            if (charSequence.toString().contains(".") && (charSequence.toString()
                    .indexOf(".") == charSequence.toString().length - 4)
            ) {
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(
                    charSequence.toString().substring(0, charSequence.toString().length - 1)
                )
            } else if (!charSequence.toString().contains(".") && charSequence.toString().length > 7) {
                // Text without a point that is longer than seven characters keeps only its first
                // seven, so "12345678" becomes "1234567".
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(
                    charSequence.toString().substring(0, 7)
                )
            }
            // These checks look at the text as it arrived in this call, after the truncation above
            // may already have replaced the field's contents. Empty text and the zero spellings
            // only dim the send button and restore neutral colours. The tip is left as it was.
            if (charSequence.toString() == "" || charSequence.toString() == "0" || charSequence.toString() == "0." || charSequence.toString() == "0.0" || charSequence.toString() == "0.00") {
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
            } else if (charSequence.toString() == "00") {
                // Two leading zeros collapse to one: "00" is rewritten to "0", and the re-run of
                // the watcher then lands in the zero branch above.
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText("0")
            } else if (charSequence.toString() == ".") {
                // A lone point becomes "0.", so pressing the point key on an empty field yields
                // "0.".
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText("0.")
            } else {
                // Above 200 dims the button, paints the amount title, field and unit in the error
                // colour, and shows the tip container with the over-200 text. "200.01" counts as
                // over and "200" does not.
                if (StringConvertUtil.convertToFloat(charSequence.toString(), 0f) > 200) {
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可超过200分"
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                        View.VISIBLE
                } else if (StringConvertUtil.convertToFloat(
                        charSequence.toString(),
                        0f
                    ) < 0.01f
                ) {
                    // Below 0.01 shows the too-small tip in the same way. Because the branches
                    // above already catch the plain zero spellings, this mainly catches other
                    // values that convertToFloat turns into something below 0.01.
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                        View.VISIBLE
                } else {
                    // A valid amount restores neutral colours, sets the send button to full
                    // opacity and hides the tip container. The count title, field and unit are
                    // also reset, which clears a count error left from earlier.
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                        Color.parseColor("#333333")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 1f
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                        Color.parseColor(
                            "#ff2c2f36"
                        )
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                        Color.parseColor("#333333")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                }
            }
            // The amount keypad is set VISIBLE after every text change without an animation. This
            // includes changes made by this watcher's own setText calls.
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.VISIBLE
        }

        override fun afterTextChanged(s: Editable) {
            // The amount label shows "0.00" while the field holds nothing, a zero spelling or a
            // lone point. It uses the same list as the send button, plus ".".
            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "" || findViewById<EditText>(
                    R.id.send_redpacket_inputmoney
                )
                    .text.toString() == "0" || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "0." || findViewById<EditText>(
                    R.id.send_redpacket_inputmoney
                )
                    .text.toString() == "0.0" || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "0.00" || findViewById<EditText>(
                    R.id.send_redpacket_inputmoney
                )
                    .text.toString() == "."
            ) {
                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
            } else {
                // For exactly "01" through "09", replace removes the single leading zero, so "07"
                // becomes "7". The setText re-enters the watcher, and this pass then goes on to
                // update the label from the new text.
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "01" || findViewById<EditText>(
                        R.id.send_redpacket_inputmoney
                    )
                        .text.toString() == "02" || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "03" || findViewById<EditText>(
                        R.id.send_redpacket_inputmoney
                    )
                        .text.toString() == "04" || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "05" || findViewById<EditText>(
                        R.id.send_redpacket_inputmoney
                    )
                        .text.toString() == "06" || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "07" || findViewById<EditText>(
                        R.id.send_redpacket_inputmoney
                    )
                        .text.toString() == "08" || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "09"
                ) {
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                            .replace("0", "")
                    )
                }

                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "") {
                    // The label mirrors the field only when CommonUtils.isDoubleOrFloat accepts
                    // the text. Otherwise it shows "0.00". This label holds the amount itself; the
                    // count watcher writes amount times count into the same view.
                    if (CommonUtils.isDoubleOrFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())) {
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                    } else {
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                }
            }
        }
    }
    /**
     * Used as the code id of the AdSlot built in loadBannerAd.
     */
    var mMediaId: String = "YOUR_BANNER_CODE_ID"

    /**
     * Handles the count field. onTextChanged removes a lone point and checks the count against 1
     * to 100. It also re-checks the amount so the send button reflects both fields, and
     * afterTextChanged writes the amount multiplied by the count into the moneynum label.
     */
    var inputNumTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // A lone point is replaced by empty text, and that setText runs this watcher again
            // through the empty branch below.
            if (charSequence.toString() == ".") {
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(
                    charSequence.toString().replace(".", "")
                )
            } else if (charSequence.toString() == "") {
                // An empty count dims the button, resets both fields to neutral colours and hides
                // the tip container.
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                    View.GONE
            } else if (CommonUtils.isNumeric(charSequence.toString())) {
                // CommonUtils.isNumeric must accept the text before Integer.valueOf parses it. A
                // count above 100, such as "150", paints the count in the error colour and shows
                // the at-most-100 tip, while the amount colours are set to "#ff2c2f36".
                if (Integer.valueOf(charSequence.toString()) > 100) {
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )

                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                        View.VISIBLE
                } else if (Integer.valueOf(charSequence.toString()) == 0) {
                    // A count of 0 paints the count in the error colour and shows the
                    // choose-a-count tip.
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    findViewById<TextView>(R.id.send_redpacket_overtip).text = "请选择红包个数"
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                        View.VISIBLE
                } else {
                    // A count from 1 to 100 with no amount typed yet keeps the button dimmed and
                    // the tip hidden, without reporting any error.
                    if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "") {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                            Color.parseColor("#ff2c2f36")
                        )
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                            Color.parseColor("#333333")
                        )
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                            Color.parseColor("#ff2c2f36")
                        )
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    } else {
                        // Only an amount that is not one of the zero spellings or a lone point
                        // reaches the checks below. Zero-like amounts drop to the final else,
                        // which dims the button and hides the tip.
                        if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "" && findViewById<EditText>(
                                R.id.send_redpacket_inputmoney
                            )
                                .text.toString() != "0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0." && findViewById<EditText>(
                                R.id.send_redpacket_inputmoney
                            ).text.toString() != "0.0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00" && findViewById<EditText>(
                                R.id.send_redpacket_inputmoney
                            )
                                .text.toString() != "."
                        ) {
                            // This branch is for amount text that CommonUtils.isNumeric rejects
                            // both as is and with its points removed. If that text contains "0.",
                            // the button is enabled and every tip is hidden; otherwise the button
                            // stays dimmed with neutral colours.
                            if (!CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()) &&
                                !CommonUtils.isNumeric(
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                                        .replace(".", "")
                                )
                            ) {
                                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                                        .contains("0.")
                                ) {
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha =
                                        0.2f
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 1f

                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.GONE
                                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                } else {
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha =
                                        0.2f
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.GONE
                                }
                            } else {
                                // For a numeric amount, a value above 0 and at most 200 ends with
                                // the button at full opacity and all colours neutral. Above 200
                                // the amount gets the error colour and tip. A value of 0 or less
                                // keeps the button dimmed.
                                if (StringConvertUtil.convertToFloat(
                                        findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
                                        0f
                                    ) > 0
                                ) {
                                    if (StringConvertUtil.convertToFloat(
                                            findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
                                            0f
                                        ) > 200
                                    ) {
                                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha =
                                            0.2f
                                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                                            Color.parseColor("#333333")
                                        )
                                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )

                                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                                            Color.parseColor("#FE474C")
                                        )
                                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                                            Color.parseColor("#FE474C")
                                        )
                                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                                            Color.parseColor("#FE474C")
                                        )
                                        findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                            "单个红包不可超过200分"
                                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha =
                                            0.2f
                                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                                            Color.parseColor("#333333")
                                        )
                                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha =
                                            1f

                                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(
                                            Color.parseColor("#333333")
                                        )
                                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                    }
                                } else {
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha =
                                        0.2f
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.GONE
                                }
                            }
                        } else {
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                                Color.parseColor("#333333")
                            )
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        }
                    }
                }
            } else {
                // Count text that CommonUtils.isNumeric rejects is treated as no valid count and
                // shows the choose-a-count tip in the error colour.
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                    Color.parseColor("#FE474C")
                )
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                    Color.parseColor("#FE474C")
                )
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                    Color.parseColor("#FE474C")
                )
                findViewById<TextView>(R.id.send_redpacket_overtip).text = "请选择红包个数"
                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                    View.VISIBLE
            }
        }

        override fun afterTextChanged(s: Editable) {
            // "00" is reduced to "0" and the method returns at once. The setText call runs this
            // watcher again, and that pass sets the label.
            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "00") {
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText("0")
                return
            } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "01" || findViewById<EditText>(
                    R.id.send_redpacket_inputnum
                )
                    .text.toString() == "02" || findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "03" || findViewById<EditText>(
                    R.id.send_redpacket_inputnum
                )
                    .text.toString() == "04" || findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "05" || findViewById<EditText>(
                    R.id.send_redpacket_inputnum
                )
                    .text.toString() == "06" || findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "07" || findViewById<EditText>(
                    R.id.send_redpacket_inputnum
                )
                    .text.toString() == "08" || findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "09"
            ) {
                // "01" through "09" lose their leading zero, so "05" becomes "5". The count
                // colours are reset to neutral before the total is computed below.
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(
                    findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()
                        .replace("0", "")
                )
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(
                    Color.parseColor("#333333")
                )
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
            }
            // An empty count, "0", or a count containing a point leaves the total label at "0.00".
            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "" || findViewById<EditText>(
                    R.id.send_redpacket_inputnum
                )
                    .text.toString() == "0" || findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().contains(".")
            ) {
                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
            } else {
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "") {
                    if (StringConvertUtil.convertToFloat(
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),
                            0f
                        ) > 0
                    ) {
                        // The amount and count strings are multiplied as BigDecimal, so "0.1"
                        // times "3" is exactly 0.3. The product is then converted to a Double,
                        // whose toString the branches below format.
                        val doubleresult =
                            (BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()) * BigDecimal(
                                findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()
                            )).toDouble()
                        // A Double string with one fractional digit gets a trailing zero, so 4.5
                        // is shown as "4.50" and 6.0 as "6.00". More than two digits are cut, not
                        // rounded, so "3.14159" becomes "3.14". Exactly two digits, as in "7.77",
                        // are shown as is.
                        if (doubleresult.toString().contains(".")) {
                            if (doubleresult.toString()
                                    .indexOf(".") == doubleresult.toString().length - 2
                            ) {//只有一位小数时补0
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                    doubleresult.toString() + "0"
                            } else if (doubleresult.toString()
                                    .indexOf(".") != -1 && doubleresult.toString()
                                    .indexOf(".") < doubleresult.toString().length - 3
                            ) {
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                    doubleresult.toString().substring(
                                        0, doubleresult.toString().indexOf(".") + 3
                                    )
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                    doubleresult.toString()
                            }
                        } else {
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                doubleresult.toString() + ".00"
                        }
                    } else {
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                }
            }
        }
    }

    /**
     * Requests an express banner sized to the full screen width in pixels and three twentieths of
     * that as height, so a 1080 px wide screen asks for 1080 by 162. initListeners runs first
     * because mBannerListener is passed to the load call.
     */
    private fun loadBannerAd() {
        val width: Int = UIUtils.getScreenWidthInPx(this)
        val height: Int = width * 3 / 20
        val adSlot: AdSlot =
            AdSlot.Builder().setCodeId(mMediaId).setImageAcceptedSize(width, height).build()
        val mTTAdNative: TTAdNative = TTAdManagerHolder.get().createAdNative(this)
        initListeners()
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener)
    }

    private var mBannerAd: TTNativeExpressAd? = null
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    /**
     * Creates the three callbacks used by the express banner: the load listener, the interaction
     * listener and the dislike callback. They are stored in fields so showBannerAd can attach them
     * to the loaded ad.
     */
    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            // Load errors are ignored, so the ad container simply stays as it was.
            override fun onError(code: Int, message: String) {
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // Only the first ad of a non-empty list is kept. showBannerAd is called even for
                // an empty list, and with mBannerAd still null it does nothing.
                if (ads?.size ?: 0 > 0) {
                    mBannerAd = ads?.get(0)
                }
                showBannerAd()
            }
        }

        mBannerInteractionListener = ExpressAdInteraction()

        mDislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            // When the user picks a dislike reason, the ad container is emptied, which removes the
            // banner from the screen.
            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                if (findViewById<FrameLayout>(R.id.adv_container) != null) {
                    findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                }
            }

            override fun onCancel() {
            }
        }
    }

    private fun showBannerAd() {
        // Attaches the interaction listener and the dislike callback to the loaded ad and reports
        // the "mediation_dislike_event" dislike event.
        if (mBannerAd != null) {
            mBannerAd!!.setExpressInteractionListener(mBannerInteractionListener)
            mBannerAd!!.setDislikeCallback(this, mDislikeCallback)
            mBannerAd!!.uploadDislikeEvent("mediation_dislike_event")
            val bannerView = if (mBannerAd != null) mBannerAd!!.expressAdView else null
            // The container is cleared before the banner view is added, so a second load replaces
            // the old banner instead of stacking under it.
            if (bannerView != null && findViewById<FrameLayout>(R.id.adv_container) != null) {
                findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                findViewById<FrameLayout>(R.id.adv_container).addView(bannerView)
            }
        }
    }

    private var showADBanner: YFAdBanner? = null
    /**
     * Second ad path. A YFAdBanner is created whose success callback places the ad, while failure,
     * exposure, click, close and render-failure callbacks do nothing. The accepted size is
     * computed in dp: a 360 dp wide screen gives 360 * 9 / 20 - 52 = 110 dp of height. loadOnly is
     * then called with the banner id.
     */
    private fun startBanner() {
        showADBanner = YFAdBanner(this@SendPrivateRedPacketActivity, object : YFBannerListener {
            override fun onAdSuccess() {
                showAds()
            }

            override fun onAdFailed(yfAdError: YFAdError?) {}
            override fun onAdExposure() {}
            override fun onAdClicked() {}
            override fun onAdClosed() {}
            override fun onAdRenderFailed() {}
        })
        val screenWidth = ScreenUtil.getScreenWidth(this)
        val dpWidth = ScreenUtil.px2dip(
            this@SendPrivateRedPacketActivity,
            screenWidth
        )
        val dpHeight: Int = dpWidth * 9 / 20 - 52
        showADBanner?.setViewAcceptedSize(dpWidth, dpHeight);
        showADBanner?.loadOnly("YOUR_BANNER_AD_ID");
    }

    private fun showAds() {
        // Places the loaded YFAdBanner ad into adv_container. The null checks skip this if
        // showADBanner has already been cleared by onDestroy.
        if (showADBanner != null) {
            if (showADBanner != null) {
                showADBanner!!.showAds(
                    this@SendPrivateRedPacketActivity,
                    findViewById<FrameLayout>(R.id.adv_container)
                )
            }
        }
    }

    override fun onDestroy() {
        // After the base class teardown, the EventBus registration from initView is removed. Both
        // ad objects are then destroyed, and showADBanner is set to null so a late success
        // callback finds nothing to show.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (mBannerAd != null) {
            mBannerAd!!.destroy()
        }
        if (showADBanner != null) {
            showADBanner!!.destroy()
            showADBanner = null
        }
    }
}
