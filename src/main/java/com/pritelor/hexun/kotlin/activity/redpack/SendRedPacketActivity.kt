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

class SendRedPacketActivity : BaseActivity() {

    private lateinit var exitAnim: Animation
    lateinit var enterAnim: Animation
    private lateinit var showADBanner: YFAdBanner
    private var isCanSend = true
    private var mBannerAd: TTNativeExpressAd? = null
    private lateinit var mDislikeCallback: TTAdDislike.DislikeInteractionCallback
    private lateinit var mBannerListener: TTAdNative.NativeExpressAdListener
    private lateinit var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener
    private var mMediaId = "YOUR_MEDIA_ID"
    private var limitRedNum = false

    /**
     * 红包类型：0 普通红包（单个金额），1 拼手气红包（总金额）
     */
    private var redPacketType = 1

    private var gridView: GridView? = null

    private var gridViewAdd: GridView? = null

    private var valueList: ArrayList<Map<String, String>>? = null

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

    private var lastStamp = 0L

    /**
     * 金额输入监听
     */
    private var inputMoneyTextWatch = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            if (charSequence.toString().contains(".")
                && charSequence.toString().indexOf(".") == charSequence.toString().length - 4
            ) {//如果包含小数点且小数位超过两位
                findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(
                    charSequence.toString().substring(0, charSequence.toString().length - 1)
                )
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
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setText(charSequence.toString().substring(0, 7))
            }
            if (charSequence.toString() != "" && charSequence.toString() != "0" && charSequence.toString() != "0." && charSequence.toString() != "0.0" && charSequence.toString() != "0.00") {//红包金额不为空
                if (charSequence.toString() == "00") {
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setText("0")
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
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString() == "") {//如果没有输入红包个数
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    } else if (CommonUtils.isNumeric(findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString())) {//如果红包个数是数字
                        if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 0) {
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
                                findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text =
                                    "单个红包不可低于0.01分"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                    View.VISIBLE
                            } else {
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
                            findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                            findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                            findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                            findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                                View.GONE
                        }
                    } else {//如果输入个数不是数字
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).setAlpha(0.2f)
                        findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                        findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility =
                            View.GONE
                    }
                }
            } else {//红包金额为空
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
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).setVisibility(View.VISIBLE)
        }

        override fun afterTextChanged(editable: Editable) {
            if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0." && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.0" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != "0.00" && findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() != ".") {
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
                                    findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                                }
                            } else {//个数为空
                                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                            }
                        } else {//拼手气红包
                            findViewById<TextView>(R.id.send_redpacket_moneynum).text =
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString() + ".00"
                        }
                    } else {//非数字
                        findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
                    }
                } else if (findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()
                        .indexOf(".") == findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString().length - 1
                ) {//如果小数点是最后一位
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
                findViewById<TextView>(R.id.send_redpacket_moneynum).text = "0.00"
            }
        }
    }

}
