package com.pritelor.hexun.kotlin.activity.redpack

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ui.dialog.InputTransPwdDialog
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringConvertUtil
import com.kproduce.roundcorners.RoundTextView
import com.lxj.xpopup.core.BasePopupView
import com.pribefen.android.core.banner.YFAdBanner
import java.math.BigDecimal
import java.util.ArrayList
import android.content.Context
import android.os.Vibrator
import android.widget.AdapterView
import com.pritelor.hexun.event.BackSendGroupRedPacket
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Intent
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.view.WindowManager
import android.widget.ImageView
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.utils.ClickUtils.ClickUtil.singleClick
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.listener.SoftKeyBoardListener
import com.pritelor.hexun.utils.CommonUtils.isNumeric
import com.pritelor.hexun.utils.CommonUtils.lengthResult
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV
import java.lang.reflect.Method
import org.greenrobot.eventbus.EventBus
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.pritelor.hexun.bean.GetSavePwdUrl
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.SendGroupRedPack
import com.pritelor.hexun.bean.WalletInfo
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil

/**
 * Screen for sending a red packet. [inputNumTextWatch] updates the form colours, tips and the
 * money preview as the packet count is typed.
 */
class SendRedPacketActivity : BaseActivity() {

    /**
     * Slide-out and slide-in animations for both pads, loaded by initAnim. initView calls initAnim
     * before it attaches any listener that starts them, which matters because reading either
     * lateinit before it is set throws. The same two Animation objects are shared by both pads.
     */
    private lateinit var exitAnim: Animation
    lateinit var enterAnim: Animation
    /**
     * Guard read first by the send button's listener: while false, a tap returns at once. The
     * listener sets it to false right before starting the password check and sets it back to true
     * as its last step, so it is false only while that one handler runs.
     */
    private var isCanSend = true
    /**
     * Set to true in initView when the open ChatActivity reports a positive redNumLimit, at the
     * same moment the count field is locked and filled with that limit.
     */
    private var limitRedNum = false

    /**
     * 红包类型：0 普通红包（单个金额），1 拼手气红包（总金额）
     */
    private var redPacketType = 1

    /**
     * Grid of the amount pad, taken from send_redpacket_keybord in initView; its item taps go to
     * onItemClickListener. If the pad has no grid this stays null and amount keys are not handled.
     */
    private var gridView: GridView? = null

    /**
     * Grid of the count pad, taken from send_redpacket_keybordadd; its taps go to
     * onItemClickListenerAdd.
     */
    private var gridViewAdd: GridView? = null

    /**
     * Key captions of the amount pad. onItemClickListener appends the "name" value of the entry at
     * the tapped position and reads the list with !!, so it has to be filled before the first key
     * tap, which initView does while wiring the pad.
     */
    private var valueList: ArrayList<Map<String, String>>? = null

    /**
     * Key captions of the count pad, read by onItemClickListenerAdd in the same way; initView
     * fills it after calling setIsNumSoft(1) on that pad.
     */
    private var valueListAdd: ArrayList<Map<String, String>>? = null

    /**
     * 支付密码弹窗
     */
    private var inputTransPwdDialog: InputTransPwdDialog? = null

    /**
     * 加载弹窗
     */
    private var loadingPopup: BasePopupView? = null

    var lastSendStamp = 0L

    /**
     * Time in milliseconds of the last postSendGroupRedPacketNew call that went through; a later
     * call less than 1000 ms after it returns without sending anything.
     */
    private var lastStamp = 0L

    /**
     * 金额输入监听
     */
    private var inputMoneyTextWatch = object : TextWatcher {
        // Nothing is needed before a change: every check reads the new text in onTextChanged and
        // afterTextChanged.
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        // Runs on every change of the amount field, whether typed, sent by the pad or set by code.
        // It first trims the text when it has a third decimal digit or an eighth integer digit,
        // writing the shorter text back, which runs this watcher again. It then sorts the text
        // into no amount, "00", ".", or a real amount judged per redPacketType, and sets the send
        // button's alpha (0.2 dimmed, 1.0 full), the colours of both fields (#FE474C for an error,
        // #ff2c2f36 and #333333 otherwise) and the tip row. The alpha only shows state; the send
        // button's own listener checks both fields again.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // The dot sits exactly four places from the end when three digits follow it. For
            // "12.345" the dot is at index 2 and the length is 6, so 6 − 4 = 2 matches and the
            // last digit is dropped, giving "12.34". Only that one shape is trimmed, one digit per
            // pass, which is enough while the pads add one character per tap.
            if (charSequence.toString().contains(".")
                && charSequence.toString().indexOf(".") == charSequence.toString().length - 4
            ) {//如果包含小数点且小数位超过两位
                findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                // setText runs this watcher again with the shortened text, so the trimmed value is
                // classified by that nested pass; the rest of this pass still goes on to repaint
                // the count field and then runs the main classification.
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(
                    charSequence.toString().substring(0, charSequence.toString().length - 1)
                )
                // The count field is repainted here as well, since the trim can happen while a
                // count is already entered: a count over 100 turns red with the limit tip, and any
                // other count, a non-numeric one or none clears it back to neutral.
                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//如果有红包个数
                    if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toString())) {//如果红包个数是数字
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toString().toInt() > 100) {//如果红包个数大于100个
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                "一次最多可发100个红包"
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.VISIBLE
                        } else {//如果红包个数是数字且不大于100个
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        }
                    } else {//如果红包个数不是数字
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    }
                } else {//如果没有输入红包个数
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                        View.GONE
                }
            } else if (!charSequence.toString().contains(".")
                && charSequence.toString().length > 7
            ) {//如果没包含小数点且长度大于取整位数最大值（即7位整数）
                findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                // A whole number longer than seven digits keeps its first seven: "12345678"
                // becomes "1234567". As with the decimal trim, setText runs this watcher again on
                // the shortened text.
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(charSequence.toString().substring(0, 7))
            }
            // Main classification. The texts "", "0", "0.", "0.0" and "0.00" count as no amount
            // and fall to the last branch, which dims the button and only re-checks the count.
            // Anything else, including "00", "." and "0.5", is judged further below.
            if (charSequence.toString() != "" && charSequence.toString() != "0" && charSequence.toString() != "0." && charSequence.toString() != "0.0" && charSequence.toString() != "0.00") {//红包金额不为空
                // "00" is rewritten to "0" here and "." to "0." in the next branch, so a doubled
                // leading zero or a bare dot is normalised before the user types on. Both rewrites
                // run this watcher again, and both new texts then land in the no-amount branch,
                // which leaves the button dimmed.
                if (charSequence.toString() == "00") {
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setText("0")
                    // After the rewrite the count's own limits are shown again: over 100 in red
                    // with the limit tip, otherwise neutral with the tip hidden.
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//如果有红包个数
                        if (CommonUtils.isNumeric(charSequence.toString())) {//如果金额是数字
                            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {//如果红包个数大于100个
                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                    "一次最多可发100个红包"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.VISIBLE
                            } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() <= 0) {
                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.GONE
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.GONE
                            }
                        } else {//如果金额不是数字
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        }
                    } else {//如果没输入红包个数
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    }
                } else if (charSequence.toString() == ".") {
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setText("0.")
                    // Same count repaint as for "00": the amount is not usable yet, so only the
                    // count's over-100 state can show an error.
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//如果有红包个数
                        if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果红包个数是数字
                            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {//如果红包个数大于100个
                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                    "一次最多可发100个红包"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.VISIBLE
                            } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() <= 0) {
                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.GONE
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.GONE
                            }
                        } else {//如果红包个数不是数字
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        }
                    } else {//如果没输入红包个数
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    }
                } else if (redPacketType == 0) {//如果是普通红包
                    // With no count there is nothing to multiply, so the button stays dimmed and
                    // every label stays neutral.
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "") {//如果没有输入红包个数
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    } else if (!CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果输入个数不是数字
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() <= 0) {//如果红包个数不大于0
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()
                            .toInt() > 100
                    ) {//如果红包个数大于100个
                        // Over 100 packets is an error for a per-packet amount: for a count of 101
                        // the count labels turn red and the limit tip is shown, while the amount
                        // keeps neutral colours.
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_overtip).text =
                            "一次最多可发100个红包"
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.VISIBLE
                    } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() == 0) {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    } else {//如果输入正确，则输入框变黑，发送按钮变白，提示区域隐藏
                        // Amount and count both valid for a per-packet packet: neutral colours,
                        // tip hidden, button at full opacity.
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(1.0f)
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    }
                } else {//如果是拼手气红包
                    // A total amount needs a positive numeric count, and the total divided by that
                    // count must reach 0.01 per packet before the button is enabled. With no count
                    // yet the amount stays neutral and the button dimmed.
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "") {//如果没有输入红包个数
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    } else if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果红包个数是数字
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 0) {
                            // Holds when neither the amount nor the amount with its dots removed
                            // passes isNumeric; the per-packet share check below is then skipped
                            // and only the count decides the button.
                            if (!CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())
                                && !CommonUtils.isNumeric(
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace(".", "")
                                )
                            ) {//如果金额不是数字
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {//如果红包个数大于100个
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                        "一次最多可发100个红包"
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.VISIBLE
                                } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() == 0) {
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                        "请选择红包个数"
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(1.0f)
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.GONE
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                }
                            } else if (StringConvertUtil.convertToFloat(
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(), 0.0f
                                ) / (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() * 1.0f) < 0.01f
                            ) {//如果单个红包金额低于0.01
                                // Reached when total ÷ count, worked in floats, is below 0.01. A
                                // total of 0.5 over 100 packets gives 0.005, so the amount labels
                                // turn red and the minimum tip is shown; a total of 1 over 100
                                // gives 0.01, which is not below the limit and passes.
                                findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                    "单个红包不可低于0.01分"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.VISIBLE
                            } else {
                                // The share is large enough, so the amount is neutral and the
                                // count alone decides: over 100 is an error, otherwise the button
                                // is enabled.
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {//如果红包个数大于100个
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                        "一次最多可发100个红包"
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.VISIBLE
                                } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() == 0) {
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.GONE
                                } else {//如果输入正确，则输入框变黑，发送按钮变白，提示区域隐藏
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(1.0f)
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                        View.GONE
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                }
                            }
                        } else {
                            // A count of zero or below dims the button here without a tip; the tip
                            // for a zero count comes from the count watcher instead.
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                            findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                            findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        }
                    } else {//如果输入个数不是数字
                        // A count that fails isNumeric also dims the button; the count watcher is
                        // the one that turns such a count red.
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    }
                }
            } else {//红包金额为空
                // No usable amount: the button stays dimmed whatever the count, and only the
                // count's over-100 state is shown beside it.
                findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//如果有红包个数
                    if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果红包个数是数字
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {//如果红包个数大于100个
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                "一次最多可发100个红包"
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.VISIBLE
                        } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() <= 0) {
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        } else {
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        }
                    } else {//如果红包个数不是数字
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    }
                } else {//如果没输入红包个数
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                        View.GONE
                }
            }
            // Any change to the amount, including the rewrites made by code in this watcher and in
            // the type switch, brings the amount pad into view.
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).setVisibility(View.VISIBLE)
        }

        // Rebuilds the preview total in send_redpacket_moneynum from the settled amount text. Any
        // text outside the no-amount set (which here also includes ".") first gets a leading-zero
        // fix, then one of four layouts chosen by where the dot is. For a per-packet amount the
        // preview is amount × count through BigDecimal, and an empty or non-numeric count shows
        // 0.00; for a total the preview is the amount itself padded to two decimals.
        override fun afterTextChanged(editable: Editable) {
            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0." && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ".") {
                // "01" to "09" lose their leading zero, e.g. "05" becomes "5": replace drops every
                // "0", which for these nine two-character texts leaves just the second digit. The
                // setText runs both watcher methods again on the new text before this pass goes
                // on.
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "01"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "02"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "03"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "04"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "05"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "06"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "07"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "08"
                    || findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "09"
                ) {//如果输入首位为0
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace("0", "")
                    )
                }
                if (!findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().contains(".")) {//不包含小数点
                    if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())) {//如果是数字
                        if (redPacketType == 0) {//普通红包
                            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//有红包个数
                                if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果个数是数字
                                    val moneyNum =
                                        BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())
                                            .multiply(
                                                BigDecimal(
                                                    findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()
                                                )
                                            ).toDouble().toString()
                                    // Two-decimal layout of the product string: one digit after
                                    // the dot gets a trailing 0 ("4.5" → "4.50"), three or more
                                    // are cut without rounding ("3.14159" would become "3.14"),
                                    // exactly two are kept, and a string without a dot gets ".00".
                                    // The same layout is repeated in the branches below.
                                    if (moneyNum.contains(".")) {//乘积包含小数点
                                        if (moneyNum.indexOf(".") == moneyNum.length - 2) {//字符串长度-小数点位子=2
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}0"
                                        } else if (moneyNum.indexOf(".") != -1 && moneyNum.indexOf(
                                                "."
                                            ) < moneyNum.length - 3
                                        ) {
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = moneyNum.substring(
                                                0,
                                                moneyNum.indexOf(".") + 3
                                            )//截取小数位二位
                                        } else {//恰好两位小数
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = moneyNum
                                        }
                                    } else {//不包含小数点
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}.00"
                                    }
                                } else {//不是数字
                                    // A count that fails isNumeric gives no product, so the
                                    // preview falls back to 0.00.
                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                }
                            } else {//个数为空
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                            }
                        } else {//拼手气红包
                            // A total amount with no dot is shown as typed with ".00" appended:
                            // "12" → "12.00". The count plays no part in a total's preview.
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + ".00"
                        }
                    } else {//非数字
                        // An amount without a dot that still fails isNumeric previews as 0.00.
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                    }
                } else if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                        .indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 1
                ) {//如果小数点是最后一位
                    // The dot is the last character, as in "12.". A total drops the dot and shows
                    // "12.00". A per-packet amount goes through the same BigDecimal product, which
                    // accepts a trailing dot, so "12." × 3 shows "36.00".
                    if (redPacketType == 1) {//拼手气红包
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace(".", "") + ".00"
                    } else {
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//有红包个数
                            if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果个数是数字
                                val moneyNum = BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())
                                    .multiply(BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()))
                                    .toDouble().toString()
                                if (moneyNum.contains(".")) {//乘积包含小数点
                                    if (moneyNum.indexOf(".") == moneyNum.length - 2) {//字符串长度-小数点位子=2
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}0"
                                    } else if (moneyNum.indexOf(".") != -1 && moneyNum.indexOf(".") < moneyNum.length - 3) {
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                            moneyNum.substring(0, moneyNum.indexOf(".") + 3)//截取小数位二位
                                    } else {//恰好两位小数
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = moneyNum
                                    }
                                } else {//不包含小数点
                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}.00"
                                }
                            } else {//不是数字
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                            }
                        } else {//个数为空
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                        }
                    }
                } else if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                        .indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 2
                ) {//如果小数点是倒数第二位
                    // The dot is second from the end, as in "12.5". A total gets one 0 appended,
                    // "12.50"; a per-packet amount shows the formatted product, e.g. "12.5" × 2 =
                    // 25.0, shown as "25.00".
                    if (redPacketType == 1) {//拼手气红包
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + "0"
                    } else {
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//有红包个数
                            if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果个数是数字
                                val moneyNum = BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())
                                    .multiply(BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()))
                                    .toDouble().toString()
                                if (moneyNum.contains(".")) {//乘积包含小数点
                                    if (moneyNum.indexOf(".") == moneyNum.length - 2) {//字符串长度-小数点位子=2
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}0"
                                    } else if (moneyNum.indexOf(".") != -1 && moneyNum.indexOf(".") < moneyNum.length - 3) {
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                            moneyNum.substring(0, moneyNum.indexOf(".") + 3)//截取小数位二位
                                    } else {//恰好两位小数
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = moneyNum
                                    }
                                } else {//不包含小数点
                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}.00"
                                }
                            } else {//不是数字
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                            }
                        } else {//个数为空
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                        }
                    }
                } else {
                    // Two or more digits after the dot. A total is shown as typed, e.g. "12.34"; a
                    // per-packet amount shows the product in the same two-decimal layout as above,
                    // e.g. "12.34" × 2 = 24.68.
                    if (redPacketType == 1) {//拼手气红包
                        if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().contains(".")
                        ) {
                            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                                    .indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 2
                            ) {
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                    "${findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()}0"
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                            }
                        } else {
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                "${findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()}.00"
                        }
                    } else {
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {//有红包个数
                            if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果个数是数字
                                val moneyNum = BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())
                                    .multiply(BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()))
                                    .toDouble().toString()
                                if (moneyNum.contains(".")) {//乘积包含小数点
                                    if (moneyNum.indexOf(".") == moneyNum.length - 2) {//字符串长度-小数点位子=2
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}0"
                                    } else if (moneyNum.indexOf(".") != -1 && moneyNum.indexOf(".") < moneyNum.length - 3) {
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                            moneyNum.substring(0, moneyNum.indexOf(".") + 3)//截取小数位二位
                                    } else {//恰好两位小数
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = moneyNum
                                    }
                                } else {//不包含小数点
                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "${moneyNum}.00"
                                }
                            } else {//不是数字
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                            }
                        } else {//个数为空
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                        }
                    }
                }
            } else {
                // The no-amount texts, a bare "." among them, always preview as 0.00 regardless of
                // type and count.
                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
            }
        }
    }


    /**
     * Watcher on the count field, attached in initView only when the count is not locked by a chat
     * limit. onTextChanged sets colours, the tip and the button alpha from the new count together
     * with the current amount; afterTextChanged fixes leading zeros and rebuilds the preview
     * total.
     */
    private var inputNumTextWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        // Sorts the new count: a bare "." is erased, an empty text resets everything to neutral
        // with the button dimmed, a number is checked against 1..100 and then against the amount,
        // and any other text turns the count red with the choose-a-count tip.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // The count pad has no dot key in its listener, so this catches a dot arriving any
            // other way and clears it; the setText runs this watcher again with an empty text,
            // which takes the reset branch.
            if (charSequence.toString() == ".") {
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(
                    charSequence.toString().replace(".", "")
                )
            } else if (charSequence.toString() == "") {
                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).setTextColor(
                    Color.parseColor("#333333")
                )
                (findViewById<View>(R.id.send_redpacket_inputend) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                    Color.parseColor("#333333")
                )
                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                    .visibility = View.GONE
            } else if (CommonUtils.isNumeric(charSequence.toString())) {
                // Over 100 packets is an error whatever the amount: a count of 101 turns the count
                // labels red, shows the limit tip and dims the button. A count of exactly 0 gets
                // the same red marking with the choose-a-count tip instead.
                if (charSequence.toString().toInt() > 100) {
                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                    (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputend) as TextView).setTextColor(
                        Color.parseColor("#ff2c2f36")
                    )

                    (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_overtip) as TextView).text =
                        "一次最多可发100个红包"
                    (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                        .visibility = View.VISIBLE
                } else if (charSequence.toString().toInt() == 0) {
                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                    (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                        Color.parseColor("#FE474C")
                    )
                    (findViewById<View>(R.id.send_redpacket_overtip) as TextView).text =
                        "请选择红包个数"
                    (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                        .visibility = View.VISIBLE
                } else {
                    // A count from 1 to 100 is judged together with the amount. With no amount the
                    // button stays dimmed and the count returns to neutral colours with the tip
                    // hidden.
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() == ""
                    ) {
                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                            0.2f
                        (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                            .setTextColor(
                                Color.parseColor("#333333")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                            .visibility = View.GONE
                    } else if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0." && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0.0" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "0.00" && (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                            .text.toString() != "."
                    ) {
                        // Holds when neither the amount nor the amount with its dots removed
                        // passes isNumeric; the count colours are then reset to neutral and the
                        // tip hidden, with the button's final alpha depending on whether the
                        // amount contains "0.".
                        if (!CommonUtils.isNumeric(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .text.toString()
                            ) && !CommonUtils.isNumeric(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .text.toString().replace(".", "")
                            )
                        ) {
                            if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .text.toString().contains("0.")
                            ) {
                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    0.2f
                                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )

                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    1.0f
                                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                    .visibility = View.GONE
                                (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                            } else {
                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    0.2f
                                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                    .visibility = View.GONE
                            }
                        } else {
                            // A positive amount goes on to the type checks; an amount that
                            // convertToFloat reads as zero or less leaves the button dimmed with
                            // neutral count colours.
                            if (StringConvertUtil.convertToFloat(
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .text.toString(), 0f
                                ) > 0
                            ) {
                                // For a total amount the share per packet must reach 0.01. A total
                                // of 0.5 over 60 packets is about 0.0083, so the amount turns red
                                // with the minimum tip and the button is dimmed; 0.6 over 60 gives
                                // 0.01 and enables it. A per-packet amount needs no share check
                                // and is enabled directly.
                                if (redPacketType == 1) {
                                    if (StringConvertUtil.convertToFloat(
                                            (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                                .text.toString(), 0f
                                        ) / (1f * (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                            .text.toString().toInt()) < 0.01f
                                    ) {
                                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                            0.2f
                                        (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#FE474C")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .setTextColor(
                                                Color.parseColor("#FE474C")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#FE474C")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_overtip) as TextView)
                                            .setText("单个红包不可低于0.01分")
                                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                            .visibility = View.VISIBLE
                                    } else {
                                        (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                            .setTextColor(
                                                Color.parseColor("#333333")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )

                                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                            1.0f
                                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                            .visibility = View.GONE
                                        (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .setTextColor(
                                                Color.parseColor("#333333")
                                            )
                                        (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                            .setTextColor(
                                                Color.parseColor("#ff2c2f36")
                                            )
                                    }
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                        0.2f
                                    (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                        .setTextColor(
                                            Color.parseColor("#333333")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                        1.0f
                                    (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                        .visibility = View.GONE
                                    (findViewById<View>(R.id.send_redpacket_moneytitle) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .setTextColor(
                                            Color.parseColor("#333333")
                                        )
                                    (findViewById<View>(R.id.send_redpacket_inputend) as TextView)
                                        .setTextColor(
                                            Color.parseColor("#ff2c2f36")
                                        )
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                                    0.2f
                                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                                    .setTextColor(
                                        Color.parseColor("#333333")
                                    )
                                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                                    .setTextColor(
                                        Color.parseColor("#ff2c2f36")
                                    )
                                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                                    .visibility = View.GONE
                            }
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha =
                            0.2f
                        (findViewById<View>(R.id.send_redpacket_numtitle) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText)
                            .setTextColor(
                                Color.parseColor("#333333")
                            )
                        (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView)
                            .setTextColor(
                                Color.parseColor("#ff2c2f36")
                            )
                        (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                            .visibility = View.GONE
                    }
                }
            } else {
                (findViewById<View>(R.id.send_redpacket_btn) as RoundTextView).alpha = 0.2f
                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                    Color.parseColor("#FE474C")
                )
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                    Color.parseColor("#FE474C")
                )
                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                    Color.parseColor("#FE474C")
                )
                (findViewById<View>(R.id.send_redpacket_overtip) as TextView).text = "请选择红包个数"
                (findViewById<View>(R.id.send_redpacket_overtipparent) as LinearLayout)
                    .visibility = View.VISIBLE
            }
        }

        // Normalises the count text and rebuilds the preview total. "00" becomes "0" and the
        // method returns at once, because that setText has already run both watcher methods on
        // "0": onTextChanged marks a zero count in red, and afterTextChanged previews a total, or
        // 0.00 for a per-packet amount.
        override fun afterTextChanged(editable: Editable) {
            if ((findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                    == "00"
            ) {
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setText("0")
                return
            }
            // "01" to "09" lose their zero, e.g. "07" becomes "7", and the count labels return to
            // neutral colours; the setText runs the watcher again on the single digit before this
            // pass continues.
            if ((findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                    == "01" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "02" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "03" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "04" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "05" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "06" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "07" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "08" ||
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                == "09"
            ) {
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setText(
                    (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                        .replace("0", "")
                )
                (findViewById<View>(R.id.send_redpacket_numtitle) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
                (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).setTextColor(
                    Color.parseColor("#333333")
                )
                (findViewById<View>(R.id.send_redpacket_inputnumend) as TextView).setTextColor(
                    Color.parseColor("#ff2c2f36")
                )
            }
            // A product or total is previewed only for a count that is non-empty, not "0" and free
            // of dots; any other count falls to the last branch.
            if ((findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString() != ""
                && (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                != "0" && !(findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                    .contains(".")
            ) {
                // Per-packet amount: the preview is amount × count. "2.5" × "4" is 10.0 through
                // BigDecimal, whose string "10.0" has one digit after the dot and so gets a 0
                // appended to read "10.00". An amount that reads as zero or is empty shows 0.00.
                if (redPacketType == 0) {
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString() != "") {
                        if (StringConvertUtil.convertToFloat(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString(),
                                0f
                            ) > 0
                        ) {
                            // total shown is the amount per packet times the packet count
                            val total =
                                (BigDecimal((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString())).multiply(
                                    BigDecimal(
                                        (findViewById<View>(R.id.send_redpacket_inputnum) as EditText).text.toString()
                                    )
                                )
                            // The exact product is turned into a double and its string is laid out
                            // with the same two-decimal rules the amount watcher uses: one decimal
                            // gets a 0, more than two are cut, two are kept.
                            val totalValue = total.toDouble()
                            val totalText = totalValue.toString() + ""
                            if (totalText.contains(".")) {
                                if (totalText.indexOf(".") == totalText.length - 2) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        "$totalValue" + "0"
                                } else if (totalText.indexOf(".") != -1
                                    && totalText.indexOf(".") < totalText.length - 3
                                ) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        totalText.substring(0, totalText.indexOf(".") + 3)
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        totalText
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                    "$totalValue" + ".00"
                            }
                        } else {
                            (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                "0.00"
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                            "0.00"
                    }
                } else {
                    // Total amount: the preview is the amount padded to two decimals, independent
                    // of the count: "8" → "8.00", "8.5" → "8.50", "8.25" unchanged.
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString() != "") {
                        if (StringConvertUtil.convertToFloat(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString(),
                                0f
                            ) > 0
                        ) {
                            if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                    .contains(".")
                            ) {
                                if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                        .indexOf(".") ==
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text
                                        .toString().length - 2
                                ) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString() + "0"
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString()
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .text.toString() + ".00"
                            }
                        } else {
                            (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                "0.00"
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                            "0.00"
                    }
                }
            } else {
                // A missing, zero or dotted count still previews a total amount, because a total
                // does not depend on the count; a per-packet amount has no product to show and
                // reads 0.00.
                if (redPacketType == 1) {
                    if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString() != "") {
                        if (StringConvertUtil.convertToFloat(
                                (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString(),
                                0f
                            ) > 0
                        ) {
                            if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                    .contains(".")
                            ) {
                                if ((findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text.toString()
                                        .indexOf(".") ==
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText).text
                                        .toString().length - 2
                                ) {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString() + "0"
                                } else {
                                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                        (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                            .text.toString()
                                }
                            } else {
                                (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                    (findViewById<View>(R.id.send_redpacket_inputmoney) as EditText)
                                        .text.toString() + ".00"
                            }
                        } else {
                            (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                                "0.00"
                        }
                    } else {
                        (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text =
                            "0.00"
                    }
                } else {
                    (findViewById<View>(R.id.send_redpacket_moneynum) as TextView).text = "0.00"
                }
            }
        }
    }


    /**
     * Code id handed to AdSlot.Builder in loadBannerAd.
     */
    var mMediaId = "102829574"

    /**
     * Supplies the screen's layout resource through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_sendredpacket
    }



    /**
     * Handles a key of the amount pad. Each tap vibrates, then positions 0 to 8 and 10 append the
     * "name" entry of valueList at that position, position 9 appends its entry only when the text
     * has no dot yet, and position 11 deletes the last character. Every path writes the whole text
     * with setText, which runs inputMoneyTextWatch, and puts the cursor at the end.
     */
    private val onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->// 模拟小键盘的输入内容
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // A 50 ms buzz per key; calling vibrate requires the app to hold the vibrate permission.
        vibrator.vibrate(50)

        if (position < 11 && position != 9) { //点击0~9按钮
            // Characters up to ' ' (spaces and control characters) are trimmed from both ends
            // before the key's caption is appended.
            val amount = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            val p = amount + valueList!![position]["name"]
            findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(p)

            val ea = findViewById<EditText>(R.id.send_redpacket_inputmoney).text
            // Moves the cursor to the end of the new text, where the next key will be appended.
            findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(ea.length)
            return@OnItemClickListener
        }
        if (position == 9) {//点击.
            var amount = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            // With a dot already present the tap is ignored, so this pad never puts a second dot
            // into the amount.
            if (!amount.contains(".")) {//已经存在小数点的情况下,不能输入小数点
                val p = amount + valueList!![position]["name"]
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(p)
                val ea = findViewById<EditText>(R.id.send_redpacket_inputmoney).text
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(ea.length)
            }

        }
        if (position == 11) {//点击退格键
            val amount = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            // Backspace on an empty field does nothing; otherwise one character is removed, e.g.
            // "12.5" → "12.", which the amount watcher then previews for the current type.
            if (amount.length > 0) {
                var amount = amount.substring(0, amount.length - 1)
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(amount)

                val ea = findViewById<EditText>(R.id.send_redpacket_inputmoney).text
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setSelection(ea.length)
            }
            return@OnItemClickListener
        }

    }

    /**
     * Count-pad counterpart of onItemClickListener, writing into send_redpacket_inputnum from
     * valueListAdd. It has no branch for position 9, so a tap there only vibrates and the count
     * never gets a dot from this pad; position 11 deletes the last character.
     */
    private val onItemClickListenerAdd = AdapterView.OnItemClickListener { _, _, position, _ ->// 模拟小键盘的输入内容
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(50)

        if (position < 11 && position != 9) { //点击0~9按钮
            // Trims as the amount pad does, then appends the tapped key's caption and writes the
            // whole text back, which runs inputNumTextWatch.
            val amount = findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            val p = amount + valueListAdd!![position]["name"]
            findViewById<EditText>(R.id.send_redpacket_inputnum).setText(p)

            val ea = findViewById<EditText>(R.id.send_redpacket_inputnum).text
            findViewById<EditText>(R.id.send_redpacket_inputnum).setSelection(ea.length)
            return@OnItemClickListener
        }
        if (position == 11) {//点击退格键
            val amount = findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().trim { it <= ' ' }//去掉输入字符串的空格
            if (amount.length > 0) {
                var amount = amount.substring(0, amount.length - 1)
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(amount)

                val ea = findViewById<EditText>(R.id.send_redpacket_inputnum).text
                findViewById<EditText>(R.id.send_redpacket_inputnum).setSelection(ea.length)
            }
            return@OnItemClickListener
        }

    }

    /**
     * Delivered on the main thread by EventBus while this activity is registered, which lasts from
     * initView to onDestroy. It closes the screen with result code 10112, the same code a
     * successful postSendGroupRedPacketNew sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackSendGroupRedPacket(backSendGroupRedPacket: BackSendGroupRedPacket) {
        setResult(10112)
        finish()
    }


    /**
     * Wires the whole screen once: EventBus registration, the loading popup, title bar, both pads
     * and their listeners, the text watchers, the count lock taken from ChatActivity, the type
     * switch and send button, the saved type, the banner and the disclaimer link. Order matters in
     * places: initAnim runs before any listener that animates a pad, and the switch listener is
     * attached before performClick replays a saved type of 0.
     */
    override fun initView() {
        // The check avoids registering twice; EventBus throws when the same subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Shared loading popup shown around the network calls further down. Those calls use ?. on
        // it, so a call made before this line would simply show nothing rather than fail.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true).asLoading("正在加载中")
        findViewById<TextView>(R.id.tv_bar_title).text = "发红包"
        // Colours the status bar and pushes titlebar_parent below it through the inherited
        // mImmersionBar.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar).titleBarMarginTop(findViewById(R.id.titlebar_parent)).init()
        setToolbar()
        initAnim()

        // On API level 10 or lower both fields get no input type, so focusing them opens no system
        // keyboard. On later levels the window starts with the keyboard hidden and
        // EditText.setShowSoftInputOnFocus(false), reached by reflection, keeps focus from opening
        // it; the custom pads are then the only input.
        if (Build.VERSION.SDK_INT <= 10) {
            findViewById<EditText>(R.id.send_redpacket_inputmoney).inputType = InputType.TYPE_NULL
            findViewById<EditText>(R.id.send_redpacket_inputnum).inputType = InputType.TYPE_NULL
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            try {
                val cls = EditText::class.java
                val setShowSoftInputOnFocus: Method
                setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(findViewById<EditText>(R.id.send_redpacket_inputmoney), false)
                setShowSoftInputOnFocus.invoke(findViewById<EditText>(R.id.send_redpacket_inputnum), false)
            } catch (e: Exception) {
                // If the method cannot be found or invoked, the error is only printed and setup
                // carries on with the fields otherwise unchanged.
                e.printStackTrace()
            }
        }
        // The member-count label is shown only for a positive memberNum extra; a missing extra
        // reads as 0 and hides it.
        if (intent.getIntExtra("memberNum", 0) > 0) {
            findViewById<TextView>(R.id.send_redpacket_membernum).text = "本群共" + intent.getIntExtra("memberNum", 0) + "人"
            show(findViewById(R.id.send_redpacket_membernum))
        } else {
            hide(findViewById(R.id.send_redpacket_membernum))
        }
        // The remark field gets the single filter built by lengthResult(30), replacing any filters
        // set in the layout.
        findViewById<EditText>(R.id.send_redpacket_inputmark).filters = arrayOf<InputFilter>(lengthResult(30))

        // Each pad's back area slides its own pad out and then hides it; the animation is started
        // before visibility changes so the slide is seen.
        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).layoutBack.setOnClickListener {
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(exitAnim)
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.GONE
        }
        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).layoutBack.setOnClickListener {
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).startAnimation(exitAnim)
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility = View.GONE
        }

        // If either pad has no grid, its listener is not attached and its keys do nothing; the
        // captions are read in any case.
        gridView = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).gridView
        if (gridView != null) {
            gridView!!.onItemClickListener = onItemClickListener
        }
        valueList = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).valueList

        gridViewAdd = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).gridView
        if (gridViewAdd != null) {
            gridViewAdd!!.onItemClickListener = onItemClickListenerAdd
        }
        // setIsNumSoft(1) is called on the count pad before its valueList is read, so the captions
        // are taken after that call.
        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).setIsNumSoft(1)
        valueListAdd = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).valueList

        // The amount watcher is attached in every case; the count watcher only in the unlocked
        // branch below.
        findViewById<EditText>(R.id.send_redpacket_inputmoney).addTextChangedListener(inputMoneyTextWatch)
        // Gaining focus on the amount field swaps the pads: the count pad slides out if it is
        // showing and the amount pad slides in if it is hidden.
        findViewById<EditText>(R.id.send_redpacket_inputmoney).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, b: Boolean) {
                if (b) {
                    if (this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility == View.VISIBLE) {
                        this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).startAnimation(exitAnim)
                        this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility = View.GONE
                    }
                    if (this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility == View.GONE) {
                        this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(enterAnim)
                        this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.VISIBLE
                    }
                }
            }
        }
        // The same swap on click, since tapping a field that already has focus does not fire
        // onFocusChange again.
        findViewById<EditText>(R.id.send_redpacket_inputmoney).setOnClickListener {
            if (this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility == View.VISIBLE) {
                this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).startAnimation(exitAnim)
                this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility = View.GONE
            }
            if (this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility == View.GONE) {
                this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(enterAnim)
                this@SendRedPacketActivity.findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.VISIBLE
            }
        }
        // AppManager.getTargetAct looks up an open ChatActivity. A positive redNumLimit there
        // fixes the count: the field takes no keys, focus or input and is filled with the limit.
        // No count watcher or pad listener is attached in that case, so the fixed count is checked
        // only by the amount watcher, the type switch and the send button.
        if (AppManager.getTargetAct("ChatActivity") != null) {
            val chatActivity = AppManager.getTargetAct("ChatActivity") as ChatActivity
            if (chatActivity.redNumLimit > 0) {
                limitRedNum = true
                findViewById<EditText>(R.id.send_redpacket_inputnum).keyListener = null
                findViewById<EditText>(R.id.send_redpacket_inputnum).isFocusable = false
                findViewById<EditText>(R.id.send_redpacket_inputnum).isEnabled = false
                findViewById<EditText>(R.id.send_redpacket_inputnum).inputType = InputType.TYPE_NULL
                // The text is set before any count watcher could be attached, so no count check
                // runs for this value; the preview updates only once the amount changes.
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(chatActivity.redNumLimit.toString())
            } else {
                // Unlocked count: the count watcher and pad-swapping listeners mirror those of the
                // amount field, with the roles of the two pads reversed.
                findViewById<EditText>(R.id.send_redpacket_inputnum).addTextChangedListener(inputNumTextWatch)
                findViewById<EditText>(R.id.send_redpacket_inputnum).onFocusChangeListener = View.OnFocusChangeListener { view, b ->
                    if (b) {
                        if (findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility == View.VISIBLE) {
                            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(exitAnim)
                            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.GONE
                        }
                        if (findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility == View.GONE) {
                            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).startAnimation(enterAnim)
                            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility = View.VISIBLE
                        }
                    }
                }
                findViewById<EditText>(R.id.send_redpacket_inputnum).setOnClickListener {
                    if (findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility == View.VISIBLE) {
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(exitAnim)
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.GONE
                    }
                    if (findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility == View.GONE) {
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).startAnimation(enterAnim)
                        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility = View.VISIBLE
                    }
                }
            }
        }
        // The remark field is not kept off the system keyboard, so gaining focus there slides out
        // whichever custom pad is showing.
        findViewById<EditText>(R.id.send_redpacket_inputmark).onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b) {
                if (findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility == View.VISIBLE) {
                    findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(exitAnim)
                    findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.GONE
                }
                if (findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility == View.VISIBLE) {
                    findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).startAnimation(exitAnim)
                    findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility = View.GONE
                }
            }
        }

        // The disclaimer row user_deal is hidden while the system keyboard is up and shown again
        // once it closes.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<LinearLayout>(R.id.user_deal).visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                findViewById<LinearLayout>(R.id.user_deal).visibility = View.VISIBLE
            }
        })

        // Flips redPacketType and redoes the form for the new type. Going to 1 switches the labels
        // to the total form, re-validates with the per-packet share check and previews the amount
        // padded to two decimals; going to 0 switches to the single-amount form, checks the amount
        // itself against 0.01 and previews a float product. Shared steps after the branch recolour
        // the count and save the new type; several error branches return first and skip them.
        findViewById<LinearLayout>(R.id.send_redpacket_switchtype).setOnClickListener {
            if (redPacketType == 0) {
                redPacketType = 1
                findViewById<TextView>(R.id.send_redpacket_moneytitle).text = "总分"
                findViewById<ImageView>(R.id.send_redpacket_pinlogo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.send_redpacket_switchtypeone).text = "当前为拼手气红包，"
                findViewById<TextView>(R.id.send_redpacket_switchtypetwo).text = "改为普通红包"
                //界面提示
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ""
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0."
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00") {
                    // "00", and an empty count on the next branch, leave the button dimmed with
                    // neutral amount colours and the tip hidden.
                    if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "00") {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                    } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "") {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                    } else if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()) && findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() != 0) {
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                        } else {
                            if (redPacketType == 1) {
                                // Share check with the new total type: 0.5 over 100 packets gives
                                // 0.005 per packet, below 0.01, so the amount turns red with the
                                // minimum tip. The count is recoloured and the preview rebuilt
                                // before the handler returns.
                                if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0.0f) / (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() * 1.0f) < 0.01f) {
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                    findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                        if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                                            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                            } else {
                                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                            }
                                        } else {
                                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                        }
                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                    }
                                    // Preview rebuilt as for a total, with one difference from the
                                    // amount watcher: a trailing dot is padded with "00", so "12."
                                    // shows "12.00".
                                    if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ""
                                            && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0"
                                            && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0."
                                            && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0"
                                            && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00"
                                            && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "."
                                    ) {
                                        //不是以零开头，不用处理
                                        if ((findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "01")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "02")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "03")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "04")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "05")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "06")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "07")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "08")
                                                || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "09")
                                        ) {
                                            findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace("0", ""))
                                        }
                                        if (!findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().contains(".")) {
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + ".00"
                                        } else {
                                            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 1) {
                                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + "00"
                                            } else if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 2) {
                                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + "0"
                                            } else {
                                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                                            }
                                        }
                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                    }
                                    return@setOnClickListener
                                } else {
                                    // The share is at least 0.01: every label neutral, tip hidden
                                    // and the button at full opacity.
                                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 1f
                                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                                }
                            } else {
                                if (redPacketType == 0) {
                                    if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) < 0.01f) {
                                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                        findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                            if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                                                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                                } else {
                                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                                }
                                            } else {
                                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                            }
                                        } else {
                                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                        }
                                        return@setOnClickListener
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No usable amount for the total form: button dimmed, every label neutral, tip
                    // hidden.
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                }
                // Preview for the new total type: the amount as typed, padded to two decimals, or
                // 0.00 for the no-amount texts; "7" → "7.00", "7." → "7.00", "7.5" → "7.50".
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ""
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0."
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ".") {
                    //不是以零开头，不用处理
                    if ((findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "01")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "02")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "03")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "04")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "05")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "06")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "07")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "08")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "09")) {
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace("0", ""))
                    }
                    if (!findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().contains(".")) {
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + ".00"
                    } else {
                        if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 1) {
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + "00"
                        } else if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 2) {
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + "0"
                        } else {
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                }
                // Re-marks an over-100 count, which the branches above may have left neutral,
                // dimming the button again.
                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                    if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                }
            } else {
                // Switch to a per-packet amount: the title changes to the single-amount label and
                // the lucky logo is hidden.
                redPacketType = 0
                findViewById<TextView>(R.id.send_redpacket_moneytitle).text = "单个金额"
                findViewById<ImageView>(R.id.send_redpacket_pinlogo).visibility = View.GONE
                findViewById<TextView>(R.id.send_redpacket_switchtypeone).text = "当前为普通红包，"
                findViewById<TextView>(R.id.send_redpacket_switchtypetwo).text = "改为拼手气红包"
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ""
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0."
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00") {
                    if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "00") {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                    } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "") {
                        // With no count, the amount itself must reach 0.01; 0.005 turns red with
                        // the minimum tip, and the count and preview are refreshed before the
                        // handler returns.
                        if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) < 0.01f) {
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                            findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                    }
                                } else {
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                }
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                            }
                            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ""
                                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0"
                                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0."
                                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0"
                                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00"
                                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ".") {
                                //不是以零开头，不用处理
                                if ((findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "01")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "02")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "03")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "04")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "05")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "06")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "07")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "08")
                                        || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "09")) {
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace("0", ""))
                                }
                                if (!findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().contains(".")) {
                                    if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())) {
                                        if (redPacketType == 0) {
                                            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                                if (isNumeric((findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()))) {
                                                    // Float product, not BigDecimal as in the watchers:
                                                    // "1.5" × 3 gives 4.5f, whose string gets one 0
                                                    // appended to show "4.50". Other decimal lengths are
                                                    // shown as the float prints them.
                                                    val zeroMoney = StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) * findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt()
                                                    if (zeroMoney.toString().contains(".")) {
                                                        if (zeroMoney.toString().indexOf(".") == zeroMoney.toString().length - 2) {
                                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + "0"
                                                        } else {
                                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString()
                                                        }

                                                    } else {
                                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + ".00"
                                                    }

                                                } else {
                                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                                }
                                            } else {
                                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                            }
                                        } else {
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + ".00"
                                        }
                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                    }
                                } else {
                                    if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 1) {
                                        // A trailing dot is dropped here with no padding, so "12."
                                        // shows "12".
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace(".", "")
                                    } else {
                                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                            if (isNumeric((findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()))) {
                                                val zeroMoney = StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) * findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt()
                                                if (zeroMoney.toString().contains(".")) {
                                                    if (zeroMoney.toString().indexOf(".") == zeroMoney.toString().length - 2) {
                                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + "0"
                                                    } else {
                                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString()
                                                    }
                                                } else {
                                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + ".00"
                                                }
                                            } else {
                                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                            }
                                        } else {
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                        }
                                    }
                                }
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"

                            }
                            return@setOnClickListener
                        }
                        // Amount of at least 0.01 but no count: the button stays dimmed with
                        // neutral amount colours and the tip hidden.
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                    } else if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()) && findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() != 0) {
                        // Over 100 packets: the count is marked red with the limit tip. The amount
                        // turns red only when it is numeric and below 0.01; an empty or
                        // non-numeric amount stays neutral.
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "") {
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#ff2c2f36"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                            } else {
                                if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())) {
                                    if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) < 0.01f) {
                                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#ff2c2f36"))
                                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                                    }
                                } else {
                                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                                }
                            }
                        } else {
                            // A count from 1 to 100: an amount below 0.01 shows the minimum tip
                            // and returns after recolouring the count; otherwise the button is
                            // enabled with neutral colours.
                            if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) < 0.01f) {
                                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                    if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                                        } else {
                                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                        }
                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                    }
                                } else {
                                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                                }
                                return@setOnClickListener
                            }
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 1f
                            findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                            findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 1f
                            findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                            findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                        }
                    }
                } else {
                    // No usable amount for the per-packet form: every label neutral, tip hidden,
                    // button dimmed.
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                }
                // Preview for the per-packet form: amount × count as a float product, the amount
                // alone if the type reads 1, and 0.00 for texts that fail isNumeric or have no
                // count.
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ""
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0."
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00"
                        && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ".") {
                    if ((findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "01")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "02")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "03")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "04")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "05")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "06")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "07")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "08")
                            || (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "09")) {
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace("0", ""))
                    }
                    if (!findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().contains(".")) {
                        if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString())) {
                            if (redPacketType == 0) {
                                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                    if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                                        val zeroMoney = StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) * findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt()
                                        if (zeroMoney.toString().contains(".")) {
                                            if (zeroMoney.toString().indexOf(".") == zeroMoney.toString().length - 2) {
                                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + "0"
                                            } else {
                                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString()
                                            }

                                        } else {
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + ".00"
                                        }

                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                    }
                                } else {
                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                }
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + ".00"
                            }
                        } else {
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                        }
                    } else {
                        // A trailing dot is dropped without padding, as above; other dotted
                        // amounts use the float product.
                        if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 1) {
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().replace(".", "")
                        } else {
                            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                                if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                                    val zeroMoney = StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) * findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt()
                                    if (zeroMoney.toString().contains(".")) {
                                        if (zeroMoney.toString().indexOf(".") == zeroMoney.toString().length - 2) {
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + "0"
                                        } else {
                                            findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString()
                                        }
                                    } else {
                                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = zeroMoney.toString() + ".00"
                                    }

                                } else {
                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                }
                            } else {
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                            }
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"

                }
                // Re-marks an over-100 count with the limit tip and a dimmed button after the
                // per-packet checks.
                if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                    if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                            findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                            findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                }
            }
            // Final count colours, shared by both branches: red for a number over 100, neutral for
            // anything else.
            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                    } else {
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                }
            } else {
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
            }
            // The type is stored only when the handler reaches this point; an early return above
            // leaves the stored value as it was.
            MMKV.defaultMMKV().encode("redType", redPacketType)
        }

        // Validates both fields again before any network call, since a dimmed alpha does not block
        // taps. Only a numeric count from 1 to 100 with an amount that meets the share rule (total
        // ÷ count ≥ 0.01 for type 1, amount ≥ 0.01 for type 0) reaches justifyIsSetPwd. A missing
        // or zero count, an amount of "00" or a no-amount text only changes colours.
        findViewById<RoundTextView>(R.id.send_redpacket_btn).setOnClickListener {
            // A tap while the flag is false does nothing at all.
            if (!isCanSend) {
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ""
                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0"
                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0."
                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0"
                    && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00") {
                if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() == "00") {
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                } else if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "" && isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()) && findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() != 0) {
                    // Over 100 packets stops here with the limit tip; no request is made.
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                    } else {
                        if (redPacketType == 1) {
                            // Same float share check as the watchers: 0.5 over 100 packets is
                            // 0.005, below 0.01, so the amount turns red and the handler returns.
                            if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) / (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() * 1.0f) < 0.01f) {
                                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                                return@setOnClickListener
                            } else {
                                // The flag is lowered just before the password check starts; the
                                // last statement of this handler raises it again.
                                isCanSend = false
                                //检查是否设置支付密码
                                justifyIsSetPwd()
                            }

                        } else {
                            // A per-packet amount is checked on its own against 0.01, since each
                            // packet gets exactly that amount.
                            if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) < 0.01f) {
                                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                                return@setOnClickListener
                            } else {
                                // For a per-packet amount the password check also waits on
                                // singleClick(it) returning true.
                                isCanSend = false
                                //检查是否设置支付密码
                                if (singleClick(it)) {
                                    justifyIsSetPwd()
                                }
                            }
                        }
                    }
                }
            } else {
                // No usable amount: every label neutral, tip hidden and the button dimmed.
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
            }
            // Count colours are refreshed on every tap, whether or not a request started above.
            if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() != "") {
                if (isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                }
            } else {
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
            }

            isCanSend = true
        }

        // A saved type of 0 is replayed by clicking the switch, which moves redPacketType from its
        // initial 1 to 0 and updates labels and preview. It works only because the switch listener
        // is attached above.
        if (MMKV.defaultMMKV().decodeInt("redType", 1) == 0) {
            findViewById<LinearLayout>(R.id.send_redpacket_switchtype).performClick()
        }

        // A banner is requested only when sendpacket_advshow reads 1 (default 1), AppContext's
        // initAdv is 1, user_vipstate reads 0 (default 0) and the stored private_code is empty. A
        // stored sendpacket_advtype of 0 picks loadBannerAd; any other value, including the
        // default 1, picks startBanner.
        if (MMKV.defaultMMKV().decodeInt("sendpacket_advshow", 1) == 1 && AppContext.getInstance().initAdv == 1) {
            if (MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 0 && MMKV.defaultMMKV().decodeString("private_code", "") == "") {
                if (getLocInt("sendpacket_advtype", 1) == 0) {
                    loadBannerAd()
                } else {
                    startBanner()
                }
            }
        }


        // The disclaimer row opens CommonWebActivity with a fixed page address in its "url" extra.
        findViewById<LinearLayout>(R.id.user_deal).setOnClickListener {
            startActivity(Intent(this@SendRedPacketActivity, CommonWebActivity::class.java).putExtra("url", "https://web.disclaimer.example/web/HxDisclaimer.html"))
        }
    }






    /**
     * Loads the pad slide-in and slide-out animations; this has to run before any pad is animated,
     * which initView ensures by calling it before attaching listeners.
     */
    private fun initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out)
    }


    /**
     * Starts the control-config request once the screen is set up.
     */
    override fun initData() {

        getControlConfig()

    }

    /**
     * Requests the control configuration on the io scheduler and hands the result to a
     * ControlConfigObserver on the main thread.
     */
    fun getControlConfig(){
        RetrofitClient.api().getControlConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ControlConfigObserver())

    }

    /**
     * Installs send_redpacket_toolbar as the action bar with an empty title, its navigation icon
     * acting as back; a layout without the toolbar skips all of this.
     */
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.send_redpacket_toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { onBackPressed() }


        }
    }








    /**
     * Checks the wallet balance before sending through postSendGroupRedPacket. Code 2000 with data
     * compares the entered amount with data.data.account and either sends or offers a recharge
     * dialog; code 2003 goes to password setup through getSetPwdUrl; any other code or an error
     * dismisses the popup and shows the message. On the send and 2003 paths the loading popup
     * stays up until the next call dismisses it.
     */
    private fun getShanDeWallet(){

        loadingPopup?.show()
        RetrofitClient.api().getWalletInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WalletInfo>() {
                override fun onSuccess(data: WalletInfo) {
                    if (data.code==2000){

                    if(data.data!=null) {
                        // The amount text is parsed with toFloat and may equal the balance:
                        // "10.00" against an account of 10.0 goes ahead.
                        if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                                .toFloat() <= data.data!!.account
                        ) {
                            postSendGroupRedPacket()
                        } else {
                            loadingPopup?.dismiss()
                            // Not enough balance: the loading popup is already dismissed, and the
                            // recharge prompt's confirm is handled by a ShanDeWalletSureCallback
                            // holding this activity and the wallet data.
                            XPopup.Builder(this@SendRedPacketActivity)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@SendRedPacketActivity, "提示",
                                        "余额不足，请先充值",
                                        "取消", "去充值", "#004CFF",
                                        ShanDeWalletSureCallback(
                                            this@SendRedPacketActivity,
                                            data
                                        )
                                    )
                                )
                                .show()
                        }


                    }else{
                        loadingPopup?.dismiss()
                        showToastMsg(data.message)

                    }

                    }else if (data.code==2003){
                        // Code 2003 leaves the loading popup up; getSetPwdUrl dismisses it when
                        // its own request finishes.
                        getSetPwdUrl()

                    }else{
                        loadingPopup?.dismiss()
                        showToastMsg(data.message)

                    }

                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    // A transport error dismisses the popup and shows the error text.
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)

                }
            })






    }



    /**
     * Fetches the page for setting the payment password and opens it in CommonWebActivity on code
     * 2000; any other code, or an error, shows a long toast on AppManager.currentActivity(). The
     * loading popup is dismissed in every outcome.
     */
    fun getSetPwdUrl(){

        RetrofitClient.api().getSetPwdUrl("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetSavePwdUrl>(){
                override fun onSuccess(data: GetSavePwdUrl) {
                    loadingPopup?.dismiss()

                    when(data.code){

                        2000 -> {

                            startActivity(
                                Intent(this@SendRedPacketActivity,CommonWebActivity::class.java)
                                                            .putExtra("url",data.url)

                            )

                        }


                        else -> Toast.makeText(AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG).show()

                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    Toast.makeText(AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()

                }

            })

    }



    /**
     * Posts the packet count, group id, amount and remark through the postSendGroupRedPacket
     * endpoint. The remark falls back to the fixed greeting when it is blank; the amount sent is
     * amount × count through BigDecimal whenever the count passes isNumeric, otherwise the amount
     * as typed. Code 2000 opens the returned passwordURL in CommonWebActivity; any other code or
     * an error dismisses the popup and shows the message.
     */
    private fun postSendGroupRedPacket(){

        // A remark of only spaces counts as blank; a non-blank remark is sent with its spaces
        // kept.
        val  message = if(findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString().trim()!="")
            findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
        else
            "恭喜发财，大吉大利"


        val  money = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()


        // The product is sent as a plain double string: "1.5" × "4" gives 6.0, sent as "6.0"
        // without two-decimal padding.
        var  moneyRes = if(CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())){

            BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()).multiply(BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())).toDouble().toString()
        }else{

            money
        }



        // The count is sent trimmed, and the group id is passed unchanged from the intent extra.
        RetrofitClient.api()
            .postSendGroupRedPacket(
                findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().trim(),
                intent.getStringExtra("groupId"),moneyRes,  message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SendGroupRedPack>() {
                override fun onSuccess(data: SendGroupRedPack) {


                    if (data.code == 2000) {

                        loadingPopup?.dismiss()
                        startActivity(
                            Intent(this@SendRedPacketActivity,CommonWebActivity::class.java)
                                .putExtra("url", data.passwordURL)

                        )

                    } else {
                        loadingPopup?.dismiss()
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
     * Starts the payment step. It shows the loading popup, works out the figure shown in the
     * password dialog (amount × count through BigDecimal for a per-packet amount when the count
     * passes isNumeric, the amount as typed otherwise) and calls checkHasPwd. Code 2000 opens
     * InputTransPwdDialog, code 2001 opens a two-button dialog handled by SetPwdSureCallback, and
     * other codes or errors show the message.
     */
    fun justifyIsSetPwd(){

        loadingPopup?.show()



        var moneyRes = findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()

        if (redPacketType==0){

            moneyRes = if(CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())){
              // For a per-packet amount of "0.25" and a count of "4" the product is 1.00, passed
              // on as "1.0".
              BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()).multiply(BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())).toDouble().toString()
            }else{
                moneyRes
            }
        }


        // groupId is read with !!, so the screen has to be started with a groupId extra; every
        // "hxg_" in it is removed, so "hxg_42" is sent as "42".
        RetrofitClient.api().checkHasPwd(intent.getStringExtra("groupId")!!.replace("hxg_",""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>(){
                override fun onSuccess(data: HttpNoData) {

                    when (data.code) {
                        2000 -> {
                            loadingPopup?.dismiss()
                            // The dialog is kept in inputTransPwdDialog so
                            // postSendGroupRedPacketNew can close it on success or clear the typed
                            // digits on failure; its submit is handled by a SubmitPwdCallback
                            // holding this activity.
                            inputTransPwdDialog = InputTransPwdDialog(this@SendRedPacketActivity, moneyRes,
                                SubmitPwdCallback(this@SendRedPacketActivity)
                            )
                            // Touching outside does not close the password dialog, but the back
                            // key does; the popup's events go to a PopupCallback holding this
                            // activity.
                            XPopup.Builder(this@SendRedPacketActivity)
                                .setPopupCallback(PopupCallback(this@SendRedPacketActivity))
                                .dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                .asCustom(inputTransPwdDialog).show()



                            // 800 ms after the dialog is shown, the amount pad slides out and is
                            // hidden.
                            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).postDelayed({
                                findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(exitAnim)
                                findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.GONE
                            },800)

                        }
                        // Code 2001 dismisses the popup and offers a cancel/confirm dialog whose
                        // confirm goes to SetPwdSureCallback.
                        2001 -> {
                            loadingPopup?.dismiss()

                            XPopup.Builder(this@SendRedPacketActivity)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this@SendRedPacketActivity, "提示",
                                        "你还没有设置交易密码",
                                        "取消", "去设置", "#004CFF",
                                        SetPwdSureCallback(
                                            this@SendRedPacketActivity

                                        )
                                    ))
                                .show()


                        }
                        else -> {
                            loadingPopup?.dismiss()
                            showToastMsg(data.msg)

                        }
                    }

                }

                // A transport error dismisses the popup and shows the message; no dialog is
                // opened.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)

                }

            })

    }










    /**
     * Sends the packet with the password result pwdres. Calls within 1000 ms of the last accepted
     * one return at once. Type 0 is sent as type code 2 with money = amount × count, type 1 as
     * type code 3 with the amount as the total. Code 2000 closes both dialogs, toasts success,
     * sets result 10112 and finishes; any other code toasts the message and clears the typed
     * password so it can be entered again.
     */
    internal fun postSendGroupRedPacketNew(pwdres: String) {

        // ignore repeated sends within one second
        val currentTime = System.currentTimeMillis()
        // A call at 5000 ms after one accepted at 4400 ms sees 600 < 1000 and is dropped;
        // lastStamp moves only when a call goes through.
        if (currentTime - lastStamp < 1000) {
            return
        } else {
            lastStamp = currentTime
        }
        loadingPopup?.show()
        var content = "恭喜发财，大吉大利"
        // A remark of only spaces keeps the fixed greeting; any other remark is sent with its
        // spaces kept.
        if (findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString().trim() != "")
            content = "" + findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
        var money = "" + findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()

        var type: Int
        // Type code 2 goes with a per-packet amount and 3 with a total. The product replaces the
        // amount only when the count passes isNumeric; otherwise the amount is sent as typed.
        if (redPacketType == 0) {
            type = 2
            // total amount is the single amount times the number of packets
            if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString()))
                money = BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()).multiply(
                    BigDecimal(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())
                ).toDouble().toString()

        } else {
            type = 3
        }
        // The group id is sent as it came in the intent, with any "hxg_" prefix, unlike the
        // checkHasPwd call; the count is trimmed.
        RetrofitClient.api().postSendGroupRedPacketNew(
            intent.getStringExtra("groupId"),
            "" + money,
            "" + findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().trim(),
            "" + content, type, pwdres
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    // Success closes the loading popup and the password dialog before the screen
                    // finishes with result 10112.
                    if (data.code == 2000) {
                        loadingPopup?.dismiss()
                        inputTransPwdDialog?.dismiss()
                        showToastMsg("发送成功")
                        setResult(10112)
                        finish()
                    } else {
                        loadingPopup?.dismiss()
                        showToastMsg(data.msg)
                        // A rejected send keeps the password dialog open and empties its input for
                        // another try.
                        inputTransPwdDialog?.clearPwd()
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    // A transport error only dismisses the popup and shows the message; the
                    // password dialog stays as it was.
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }

            })

    }

    /**
     * Express banner taken from the first ad of a successful load; shown by showBannerAd and
     * destroyed in onDestroy.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    /**
     * Load listener built by initListeners; it has to exist before loadBannerExpressAd is called
     * with it.
     */
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    /**
     * Interaction listener attached to the banner in showBannerAd; all its callbacks are empty.
     */
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    /**
     * Dislike callback attached in showBannerAd; after a reason is chosen it empties
     * adv_container.
     */
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null


    /**
     * Requests one express banner for mMediaId, sized to the screen width at a 20:3 ratio: 1080 px
     * wide asks for 1080 × 162. initListeners runs first because the request is made with
     * mBannerListener, which would otherwise still be null.
     */
    private fun loadBannerAd() {
        //获取屏幕宽度
        val screenRealCanvasWidth = UIUtils.getScreenWidthInPx(this)

        //step2:创建TTAdNative对象，用于调用广告请求接口
        val ttAdNative = TTAdManagerHolder.get().createAdNative(this)

        //step3:创建广告请求参数AdSlot,注意其中的setImageAcceptedSize请务必使用开发者自己终端的实际宽高
        val adSlot: AdSlot =
            AdSlot.Builder().setCodeId(mMediaId).setImageAcceptedSize(
                screenRealCanvasWidth,
                screenRealCanvasWidth * 3 / 20
            )
                .build()
        initListeners()
        ttAdNative.loadBannerExpressAd(adSlot, mBannerListener)
    }

    /**
     * Builds the three ad callbacks: the load listener keeps the first returned ad and shows it,
     * the interaction listener does nothing, and the dislike callback clears adv_container after a
     * reason is chosen. Load errors are ignored, so a failed load leaves the container as it was.
     */
    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty result leaves mBannerAd as it was; showBannerAd then does nothing while
                // it is still null.
                if (ads.size > 0) {
                    mBannerAd = ads[0]
                }
                showBannerAd()
            }
        }
        mBannerInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            }
        }
        mDislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {

            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                //用户选择不喜欢原因后，移除广告展示
                if (findViewById<FrameLayout>(R.id.adv_container) != null) {
                    findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                }
            }

            override fun onCancel() {
            }
        }
    }

    /**
     * Attaches the interaction and dislike callbacks to mBannerAd, reports the dislike event name
     * to the SDK and puts the ad's view into adv_container in place of anything there. Nothing is
     * shown without an ad, an ad view or the container.
     */
    private fun showBannerAd() {
        if (mBannerAd != null) {

            mBannerAd?.run {
                this.setExpressInteractionListener(mBannerInteractionListener)
                this.setDislikeCallback(this@SendRedPacketActivity, mDislikeCallback)
                this.uploadDislikeEvent("mediation_dislike_event")

                val bannerView = this.expressAdView

                if (bannerView != null && findViewById<FrameLayout>(R.id.adv_container) != null) {
                    // Existing children are removed first so only one banner view sits in the
                    // container.
                    findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                    findViewById<FrameLayout>(R.id.adv_container).addView(bannerView)
                }
            }


        }
    }

    /**
     * Banner from the second ad SDK, created by startBanner and destroyed and cleared in
     * onDestroy.
     */
    private var showADBanner: YFAdBanner? = null

    /**
     * Creates and loads the second kind of banner, showing it from onAdSuccess through showAds;
     * every other callback is empty, so failures leave the container empty. The accepted size is
     * the screen width in dp and a height of width × 9 / 20 − 52: a width of 360 asks for 360 ×
     * 110.
     */
    private fun startBanner() {
        showADBanner = YFAdBanner(this, object : YFBannerListener {
            override fun onAdSuccess() {
                showAds()
            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            override fun onAdExposure() {
            }

            override fun onAdFailed(yfAdError: YFAdError?) {
            }

            override fun onAdRenderFailed() {
            }
        })
        val screenWidth = ScreenUtil.getScreenWidth(this)
        val width = ScreenUtil.px2dip(this, screenWidth)
        val height = ScreenUtil.px2dip(this, screenWidth) * 9 / 20 - 52
        showADBanner?.setViewAcceptedSize(width, height)
        // loadOnly fetches without displaying; display waits for onAdSuccess.
        showADBanner?.loadOnly("YOUR_YF_BANNER_ID")
    }

    /**
     * Renders the loaded banner into adv_container; within this class it is called only from
     * onAdSuccess.
     */
    private fun showAds() {
        showADBanner?.showAds(this, findViewById<FrameLayout>(R.id.adv_container))
    }

    /**
     * Releases what initView set up: the EventBus subscription and whichever banner was created.
     * showADBanner is set to null after destroy, so any later use through ?. does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mBannerAd?.destroy()
        showADBanner?.run {
            destroy()
            showADBanner = null
        }

    }
}
