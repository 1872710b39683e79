package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.utils.ClickUtils.ClickUtil.singleClick
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.listener.SoftKeyBoardListener
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView
import com.pritelor.hexun.utils.CommonUtils.isNumeric
import com.pritelor.hexun.utils.CommonUtils.lengthResult
import com.pritelor.hexun.utils.StringUtils.StringConvertUtil
import com.kproduce.roundcorners.RoundTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV
import java.lang.reflect.Method
import org.greenrobot.eventbus.EventBus

class SendRedPacketActivity : BaseActivity() {

    private var gridView: GridView? = null
    private var gridViewAdd: GridView? = null
    private lateinit var exitAnim: Animation
    lateinit var enterAnim: Animation
    private var valueList: ArrayList<Map<String, String>>? = null
    private var valueListAdd: ArrayList<Map<String, String>>? = null
    private var isCanSend = true //防抖

    // 1 拼手气红包，0 普通红包
    private var redPacketType = 1

    private var limitRedNum = false
    private var loadingPopup: BasePopupView? = null
    private val onItemClickListener: AdapterView.OnItemClickListener
    private val onItemClickListenerAdd: AdapterView.OnItemClickListener

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true).asLoading("正在加载中")
        findViewById<TextView>(R.id.tv_bar_title).text = "发红包"
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar).titleBarMarginTop(findViewById(R.id.titlebar_parent)).init()
        setToolbar()
        initAnim()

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
                e.printStackTrace()
            }
        }
        if (intent.getIntExtra("memberNum", 0) > 0) {
            findViewById<TextView>(R.id.send_redpacket_membernum).text = "本群共" + intent.getIntExtra("memberNum", 0) + "人"
            show(findViewById(R.id.send_redpacket_membernum))
        } else {
            hide(findViewById(R.id.send_redpacket_membernum))
        }
        findViewById<EditText>(R.id.send_redpacket_inputmark).filters = arrayOf<InputFilter>(lengthResult(30))

        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).layoutBack.setOnClickListener {
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).startAnimation(exitAnim)
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).visibility = View.GONE
        }
        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).layoutBack.setOnClickListener {
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).startAnimation(exitAnim)
            findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).visibility = View.GONE
        }

        gridView = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).gridView
        if (gridView != null) {
            gridView!!.onItemClickListener = onItemClickListener
        }
        valueList = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybord).valueList

        gridViewAdd = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).gridView
        if (gridViewAdd != null) {
            gridViewAdd!!.onItemClickListener = onItemClickListenerAdd
        }
        findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).setIsNumSoft(1)
        valueListAdd = findViewById<VirtualKeyboardView>(R.id.send_redpacket_keybordadd).valueList

        findViewById<EditText>(R.id.send_redpacket_inputmoney).addTextChangedListener(inputMoneyTextWatch)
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
        if (AppManager.getTargetAct("ChatActivity") != null) {
            val chatActivity = AppManager.getTargetAct("ChatActivity") as ChatActivity
            if (chatActivity.redNumLimit > 0) {
                limitRedNum = true
                findViewById<EditText>(R.id.send_redpacket_inputnum).keyListener = null
                findViewById<EditText>(R.id.send_redpacket_inputnum).isFocusable = false
                findViewById<EditText>(R.id.send_redpacket_inputnum).isEnabled = false
                findViewById<EditText>(R.id.send_redpacket_inputnum).inputType = InputType.TYPE_NULL
                findViewById<EditText>(R.id.send_redpacket_inputnum).setText(chatActivity.redNumLimit.toString())
            } else {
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

        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<LinearLayout>(R.id.user_deal).visibility = View.GONE
            }

            override fun keyBoardHide(height: Int) {
                findViewById<LinearLayout>(R.id.user_deal).visibility = View.VISIBLE
            }
        })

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
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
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
                    findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                    findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                    findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                    findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
                }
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
            MMKV.defaultMMKV().encode("redType", redPacketType)
        }

        findViewById<RoundTextView>(R.id.send_redpacket_btn).setOnClickListener {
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
                    if (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() > 100) {
                        findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                        findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#FE474C"))
                        findViewById<TextView>(R.id.send_redpacket_overtip).text = "一次最多可发100个红包"
                        findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                    } else {
                        if (redPacketType == 1) {
                            if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) / (findViewById<EditText>(R.id.send_redpacket_inputnum).text.toString().toInt() * 1.0f) < 0.01f) {
                                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                                return@setOnClickListener
                            } else {
                                isCanSend = false
                                //检查是否设置支付密码
                                justifyIsSetPwd()
                            }

                        } else {
                            if (StringConvertUtil.convertToFloat(findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString(),0f) < 0.01f) {
                                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#FE474C"))
                                findViewById<TextView>(R.id.send_redpacket_overtip).text = "单个红包不可低于0.01分"
                                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.VISIBLE
                                return@setOnClickListener
                            } else {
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
                findViewById<RoundTextView>(R.id.send_redpacket_btn).alpha = 0.2f
                findViewById<TextView>(R.id.send_redpacket_moneytitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputmoney).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputend).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<TextView>(R.id.send_redpacket_numtitle).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<EditText>(R.id.send_redpacket_inputnum).setTextColor(Color.parseColor("#333333"))
                findViewById<TextView>(R.id.send_redpacket_inputnumend).setTextColor(Color.parseColor("#ff2c2f36"))
                findViewById<LinearLayout>(R.id.send_redpacket_overtipparent).visibility = View.GONE
            }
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

        if (MMKV.defaultMMKV().decodeInt("redType", 1) == 0) {
            findViewById<LinearLayout>(R.id.send_redpacket_switchtype).performClick()
        }

        if (MMKV.defaultMMKV().decodeInt("sendpacket_advshow", 1) == 1 && AppContext.getInstance().initAdv == 1) {
            if (MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 0 && MMKV.defaultMMKV().decodeString("private_code", "") == "") {
                if (getLocInt("sendpacket_advtype", 1) == 0) {
                    loadBannerAd()
                } else {
                    startBanner()
                }
            }
        }


        findViewById<LinearLayout>(R.id.user_deal).setOnClickListener {
            startActivity(Intent(this@SendRedPacketActivity, CommonWebActivity::class.java).putExtra("url", "https://web.disclaimer.example/web/HxDisclaimer.html"))
        }
    }


}
