/*
 * Runs the login screen: phone entry with an area-code picker, a slider check before a code is
 * requested, an optional bound account ID, and WeChat sign-in. initView wires the views and
 * observes four LiveData streams of LogRegViewModel. Each observer closes the loading dialog and
 * routes by response code to the code-entry, password or account-list screens, to a tip dialog, or
 * to a toast. areaType and isCanNext gate the send button, isAcceptDeal gates on the agreement
 * checkbox, and openId carries the third-party id to the account list. Phone, area, session values
 * and the private code persist in MMKV between launches.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.LogUserInfo
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.CommonTipDialog
import com.pritelor.hexun.ui.dialog.EditAccountIdDialog
import com.pritelor.hexun.ui.dialog.PermissionReqDialog
import com.pritelor.hexun.ui.dialog.VertifySeeBarPopup
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.utils.tim.UserInfo
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.jkb.vcedittext.VerificationCodeEditText
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yiang.phoneareacode.AreaCodeModel
import com.yiang.phoneareacode.SelectPhoneCode
import java.util.ArrayList

class LoginActivity : BaseActivity() {

    /**
     * Picks the length rule: 0 needs exactly 11 characters, 1 accepts 7 to 11. It is set only in
     * onActivityResult.
     */
    private var areaType = 0 //86地区 为0 其他为1
    /**
     * Holds 1 when the trimmed phone passes the current length rule. While it is 0, taps on the
     * send button do nothing. It is recomputed on each text change and each area change.
     */
    private var isCanNext = 0
    /**
     * Read only by the private-code observer: when 1, a successful binding opens the slider check
     * with AccountIdCaptchaCallBack at once. Nothing in this class sets it.
     */
    var isGotoReg = 0

    lateinit var logRegViewModel: LogRegViewModel

    private var loginIsRegType = 0

    /**
     * Dialing code without the plus sign. It is sent as zone to CodeInputActivity and persisted as
     * user_area.
     */
    var currentCode = "86"
    /**
     * Extra key under which onActivityResult reads the picker's AreaCodeModel.
     */
    val DATAKEY = "AreaCodeModel"
    /**
     * Agreement checkbox state, 1 meaning accepted. view_deal toggles it and setDealGou forces it
     * to 1. While it is 0, the send button only shows a toast.
     */
    private var isAcceptDeal = 1

    /**
     * In-memory copy of the persisted private_code. It prefills EditAccountIdDialog and is cleared
     * together with the stored value when the bound-ID row is tapped.
     */
    private var currPrivateCode = ""

    /**
     * Id from the last third-party auth result, forwarded to SelectAccountListActivity when the
     * server returns several accounts.
     */
    private var openId = ""

    override fun setRes() {
        res = R.layout.activity_login
    }

    override fun initView() {
        // Gives the outer container a top margin for the status bar and lets the bar library react
        // to the soft keyboard.
        mImmersionBar?.titleBarMarginTop(findViewById<RelativeLayout>(R.id.outer_container))
            ?.keyboardEnable(true)
            ?.init()

        // decodeString gets a non-null default, so the !! relies on MMKV returning that default
        // when the key is absent.
        currPrivateCode = MMKV.defaultMMKV().decodeString("private_code", "")!!
        val paramList = ArrayList<View>().apply {
            add(findViewById<LinearLayoutCompat>(R.id.bottom_view))
        }
        ScreenUtil.buttonBeyondKeyboardLayoutList(
            this,
            findViewById<LinearLayout>(R.id.outer_container_child),
            findViewById<TextView>(R.id.sendcode_btn),
            paramList,
            0
        )
        // A stored flag of 1 means the permission dialog at the end of initView will not appear,
        // and the checkbox is drawn as checked.
        if(MMKV.defaultMMKV().decodeInt("isshown_permission",0) == 1){
            isAcceptDeal = 1
            isAcceptDeal = 1
            findViewById<ImageView>(R.id.deal_switch_icon).setImageResource(R.mipmap.icon_selection_selected_12)
        }

        // Prefills the number saved by the last successful request and puts the cursor at its end.
        findViewById<EditText>(R.id.input_phone).setText(MMKV.defaultMMKV().decodeString("userphone",""))
        findViewById<EditText>(R.id.input_phone).setSelection(findViewById<EditText>(R.id.input_phone).text.toString().length)
        if(MMKV.defaultMMKV().decodeString("userphone","") != ""){
            findViewById<RelativeLayout>(R.id.phoneinput_clear).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.phoneinput_clear).visibility = View.GONE
        }
        // The TextWatcher is attached further down, so this setText fires no length check. Any
        // non-empty prefill enables the button here. The length rule applies again from the next
        // edit.
        if (findViewById<EditText>(R.id.input_phone).text.toString().trim() != "") {
            isCanNext = 1
            findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
        }

        //版本号
        findViewById<TextView>(R.id.curr_version).text =
            "当前版本：v" + CommonUtils.getAppVersionName(this)
        // Each observer below starts with hideDialog, closing the loading dialog opened for the
        // request.
        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)
        // Routing: 2000 and 2003 save phone and area, then open CodeInputActivity (2003 adds type
        // 1). 2002 opens PwdInputActivity with type 0. 2001 and 2005 show a tip dialog, and any
        // other code shows the server message as a toast.
        logRegViewModel.loginIsRegCallBack.observe(this, {
            hideDialog()
            if (it.code == 2000) {
                loginIsRegType = 0
                showToastMsg("验证码已发送")
                //跳转页面
                MMKV.defaultMMKV()?.encode(
                    "userphone",
                    findViewById<EditText>(R.id.input_phone).text.toString().trim()
                )
                MMKV.defaultMMKV()?.encode("user_area", currentCode)
                startActivity(
                    Intent(this, CodeInputActivity::class.java)
                        .putExtra(
                            "phone",
                            findViewById<EditText>(R.id.input_phone).text.toString().trim()
                        )
                        .putExtra("zone", currentCode)
                )
            } else if (it.code == 2002) {
                MMKV.defaultMMKV()?.encode(
                    "userphone",
                    findViewById<EditText>(R.id.input_phone).text.toString().trim()
                )
                MMKV.defaultMMKV()?.encode("user_area", currentCode)
                startActivity(
                    Intent(this, PwdInputActivity::class.java)
                        .putExtra("type", 0)
                )
            } else if (it.code == 2003) {
                MMKV.defaultMMKV()?.encode(
                    "userphone",
                    findViewById<EditText>(R.id.input_phone).text.toString().trim()
                )
                MMKV.defaultMMKV()?.encode("user_area", currentCode)
                // Phone and zone are read back from MMKV here rather than from the view, so they
                // match the values encoded just above.
                startActivity(
                    Intent(this, CodeInputActivity::class.java)
                        .putExtra("phone", MMKV.defaultMMKV().decodeString("userphone", "12345678900"))
                        .putExtra("zone", MMKV.defaultMMKV().decodeString("user_area", "86"))
                        .putExtra("type", 1)
                )
            } else if (it.code == 2001) {
                // 2001 shows a fixed notice that the account is being deleted. 2005 below shows
                // the server's own message instead.
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(CommonTipDialog(this, "您的账号正在注销中，请在申请注销的24小时后再进行注册登录操作。", "确认", AccountDeletingTipCallBack()))
                    .show()
            } else if (it.code == 2005) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(CommonTipDialog(this, it.msg, "确认", AccountBannedTipCallBack()))
                    .show()
            } else {
                showToastMsg(it.msg)
            }
        })
        // Same success path as code 2000 above; every other code only shows a toast.
        logRegViewModel.sendCodeCallBack.observe(this, {
            hideDialog()
            if (it.code == 2000) {
                showToastMsg("验证码已发送")
                //跳转页面
                MMKV.defaultMMKV()?.encode(
                    "userphone",
                    findViewById<EditText>(R.id.input_phone).text.toString().trim()
                )
                MMKV.defaultMMKV()?.encode("user_area", currentCode)
                startActivity(
                    Intent(this, CodeInputActivity::class.java)
                        .putExtra(
                            "phone",
                            findViewById<EditText>(R.id.input_phone).text.toString().trim()
                        )
                        .putExtra("zone", currentCode)
                )
            } else {
                showToastMsg(it.msg)
            }
        })
        // On success the returned ID becomes the bound code. It is kept in the field and in MMKV,
        // the bind link is hidden, and the bound row is shown with the ID.
        logRegViewModel.vertifyPrivateCodeCallBack.observe(this, {
            hideDialog()
            if (it.code == 2000) {
                currPrivateCode = it.data
                MMKV.defaultMMKV().encode("private_code", it.data)
                findViewById<TextView>(R.id.spectial_account).hide()
                findViewById<TextView>(R.id.curr_specticialid).text =
                    "已绑定专属账号ID:" + it.data.toString()
                findViewById<LinearLayout>(R.id.curr_accountid).show()
                if (isGotoReg == 1) {
                    XPopup.Builder(this).dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .enableDrag(true)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .hasShadowBg(true)
                        .asCustom(VertifySeeBarPopup(this, AccountIdCaptchaCallBack(this)))
                        .show()
                }
            } else {
                showToastMsg(it.msg)
            }
        })
        // Several accounts lead to the list screen. A single account saves its session values and
        // logs in to TUIKit.
        logRegViewModel.loginWxCallBack.observe(this, {
            hideDialog()
            if (it.code == 2000) {
                if (!it.dataList.isNullOrEmpty()) {
                    startActivity(
                        Intent(this, SelectAccountListActivity::class.java)
                            .putParcelableArrayListExtra(
                                "accountList",
                                ArrayList<LogUserInfo.DataListDTO>().apply { addAll(it.dataList) })
                            .putExtra("openId", openId)
                    )
                    // Returning here means the list path saves nothing to MMKV and starts no IM
                    // login.
                    return@observe
                }
                // Session values saved for other screens to read; signtoken holds the server
                // token.
                MMKV.defaultMMKV()?.encode("signtoken", it.data.token)
                MMKV.defaultMMKV()?.encode("user_id", it.data.userId)
                MMKV.defaultMMKV()?.encode("user_avatar", it.data.avatar)
                MMKV.defaultMMKV()?.encode("user_name", it.data.nickName)
                MMKV.defaultMMKV()?.encode("user_number", it.data.username)
                MMKV.defaultMMKV()?.encode("user_sign", it.data.userSig)//用户签名
                MMKV.defaultMMKV()?.encode("user_qrcode", it.data.qrCodePath)

                //用户信息
                UserInfo.getInstance().setUserId(it.data.userId.toString())
                UserInfo.getInstance().setUserSig(it.data.userSig)
                // The IM user id is the server userId with an hx_ prefix: userId 1024 gives
                // hx_1024. WxLoginImCallBack handles the outcome.
                TUIKit.login(
                    "hx_${it.data.userId}",
                    it.data.userSig,
                    WxLoginImCallBack(this)
                )
            } else if (it.code == 2003) {
                // Clears and refocuses code_input. The keyboard is requested 300 ms later, once
                // focus has been applied.
                showToastMsg(it.msg)
                findViewById<VerificationCodeEditText>(R.id.code_input).setText("")
                findViewById<VerificationCodeEditText>(R.id.code_input).requestFocus()
                findViewById<VerificationCodeEditText>(R.id.code_input).postDelayed(
                    {
                        KeyBordUtils.showSoftInput(
                            this,
                            findViewById<VerificationCodeEditText>(R.id.code_input)
                        )
                    }, 300
                )
            } else if (it.code == 4009) {
                // Shows the server message with two choices. The dialog uses
                // AppManager.currentActivity() as its context, and the response goes to
                // WxLoginWithdrawSureCallBack.
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            AppManager.currentActivity(),
                            "提示",
                            it.msg,
                            "好的",
                            "提取余额",
                            "#004CFF",
                            WxLoginWithdrawSureCallBack(it, this)
                        )
                    )
                    .show()
            } else {
                showToastMsg(it.msg)
            }
        })

        // Focused, the divider is 2 dp thick and highlighted; unfocused, it is 1 dp and light
        // grey. Both keep 16 dp side margins. Fresh LayoutParams replace whatever the layout file
        // set.
        findViewById<EditText>(R.id.input_phone).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dpToPx(this, 2)
                )
                params.leftMargin = ScreenUtil.dpToPx(this, 16)
                params.rightMargin = ScreenUtil.dpToPx(this, 16)
                findViewById<View>(R.id.editphone_divider).layoutParams = params
                findViewById<View>(R.id.editphone_divider).setBackgroundColor(
                    Color.parseColor("#7984F5")
                )
            } else {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dpToPx(this, 1)
                )
                params.leftMargin = ScreenUtil.dpToPx(this, 16)
                params.rightMargin = ScreenUtil.dpToPx(this, 16)
                findViewById<View>(R.id.editphone_divider).layoutParams = params
                findViewById<View>(R.id.editphone_divider).setBackgroundColor(
                    Color.parseColor("#ECECEC")
                )
            }
        }

        findViewById<EditText>(R.id.input_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Lengths count after trimming. For area 86, a 10-character entry stays disabled
                // and an 11-character one enables. For other areas, 7 to 11 characters enable, so
                // 12 disables.
                if (areaType == 0) {
                    if (s.toString().trim().length == 11) {
                        isCanNext = 1
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        isCanNext = 0
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                } else {
                    if (s.toString().trim().length in 7..11) {
                        isCanNext = 1
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        isCanNext = 0
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }
                // Text made only of spaces trims to empty, so the clear button hides for it.
                if(s.toString().trim().isNotEmpty()){
                    findViewById<RelativeLayout>(R.id.phoneinput_clear).visibility = View.VISIBLE
                }else{
                    findViewById<RelativeLayout>(R.id.phoneinput_clear).visibility = View.GONE
                }
            }

            // Only afterTextChanged is needed; the other two callbacks are empty.
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
        // setText("") triggers the watcher, which sets isCanNext to 0 and hides this button as
        // well.
        findViewById<RelativeLayout>(R.id.phoneinput_clear).setOnClickListener {
            findViewById<EditText>(R.id.input_phone).setText("")
            findViewById<EditText>(R.id.input_phone).requestFocus()
            it.visibility = View.GONE
        }
        // The picked area comes back through onActivityResult.
        findViewById<LinearLayout>(R.id.phonearea_select).setOnClickListener {
            showCountryList()
        }

        //获取验证码
        findViewById<TextView>(R.id.sendcode_btn).setOnClickListener {
            // With the agreement accepted, the slider check opens and LoginCaptchaCallBack
            // receives its outcome.
            if (isCanNext == 1) {
                //检测是否同意协议了
                if (isAcceptDeal == 1) {
                    XPopup.Builder(this).dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .enableDrag(true)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .hasShadowBg(true)
                        .asCustom(VertifySeeBarPopup(this, LoginCaptchaCallBack(this)))
                        .show()
                } else {
                    showToastMsg("请先同意协议")
                }
            }
        }
        // Toggles agreement acceptance between 1 and 0 and swaps the checkbox icon to match.
        findViewById<LinearLayout>(R.id.view_deal).setOnClickListener {
            if (isAcceptDeal == 1) {
                isAcceptDeal = 0
                findViewById<ImageView>(R.id.deal_switch_icon).setImageResource(R.mipmap.icon_selection_unselected_12)
            } else {
                isAcceptDeal = 1
                findViewById<ImageView>(R.id.deal_switch_icon).setImageResource(R.mipmap.icon_selection_selected_12)
            }
        }
        // Both links open CommonWebActivity with a fixed page address in the url extra.
        findViewById<TextView>(R.id.view_deal_one).setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java)
                    .putExtra("url", "https://web.service.example/web/HxServiceInfo.html")
            )
        }
        findViewById<TextView>(R.id.view_deal_two).setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java)
                    .putExtra("url", "https://web.service.example/web/HxPrivacyAgreement.html")
            )
        }
        // Opens the ID editor prefilled with the current code; its result goes to
        // AccountIdEditCallBack.
        findViewById<TextView>(R.id.spectial_account).setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(EditAccountIdDialog(this,currPrivateCode, AccountIdEditCallBack(this)))
                .show()
        }
        // Unbinds the ID: clears the stored code, resets RetrofitClient to the default host and
        // swaps the views back.
        findViewById<LinearLayout>(R.id.curr_accountid).setOnClickListener {
            MMKV.defaultMMKV().encode("private_code", "")
            RetrofitClient.reSet("https://app.service.example/")
            currPrivateCode = ""
            findViewById<LinearLayout>(R.id.curr_accountid).hide()
            findViewById<TextView>(R.id.spectial_account).show()
        }

        //微信登录
        findViewById<LinearLayout>(R.id.wechat_login).setOnClickListener {
            // Stops before any auth attempt when there is no network.
            if(!CommonUtils.isNetworkAvailableAdd(this)){
                showToastMsg("网络已断开~")
                return@setOnClickListener
            }
            if (CommonUtils.isWeixinAvilible(this)) {
                // Asks the share SDK to authorize before it fetches user info. Results arrive in
                // authListener, and the SDK's activity results are forwarded from
                // onActivityResult.
                val config = UMShareConfig()
                config.isNeedAuthOnGetUserInfo(true)

                UMShareAPI.get(this).setShareConfig(config)
                UMShareAPI.get(this)
                    .getPlatformInfo(this@LoginActivity, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                showToastMsg("您未安装微信，请使用其他方式登录")
            }
        }

        // The keyboard is requested 500 ms after focus is set.
        findViewById<EditText>(R.id.input_phone).requestFocus()
        findViewById<EditText>(R.id.input_phone).postDelayed(
            {
                KeyBordUtils.showSoftInput(
                    this,
                    findViewById<EditText>(R.id.input_phone)
                )
            }, 500
        )

        // Appears while the flag is still 0 and cannot be closed by back or by an outside tap.
        if(MMKV.defaultMMKV()?.decodeInt("isshown_permission", 0) == 0){
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(PermissionReqDialog(this))
                .show()
        }
    }

    /**
     * Shows the bound-ID row with the stored code, or hides the row when none is stored.
     */
    override fun initData() {
        //专属账号
        if (MMKV.defaultMMKV().decodeString("private_code", "") != "") {
            findViewById<TextView>(R.id.curr_specticialid).text =
                "已绑定专属账号ID:" +
                        MMKV.defaultMMKV().decodeString("private_code", "")
            findViewById<LinearLayout>(R.id.curr_accountid).show()
        } else {
            findViewById<LinearLayout>(R.id.curr_accountid).hide()
        }
    }

    /**
     * onStart opens the loading dialog. On success, login_in starts the request, and the
     * loginWxCallBack observer closes the dialog. On error or cancel, the dialog is closed here.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            showDialog()
        }

        override fun onComplete(
            platform: SHARE_MEDIA,
            action: Int,
            data: Map<String, String>
        ) {
            login_in(platform.toString(), data)
        }

        override fun onError(
            platform: SHARE_MEDIA, action: Int,
            t: Throwable
        ) {
            hideDialog()
            showToastMsg("第三方登录失败:$t")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideDialog()
            showToastMsg("第三方登录已取消")
        }
    }

    /**
     * platform.toString() gives the enum name. WEIXIN and QQ read openid, and other platforms read
     * uid. When the key is missing, openId becomes empty, but the raw null is still passed to
     * loginByWx.
     */
    private fun login_in(type: String, data: Map<String, String>) {
        val id = data[if (type == "WEIXIN" || type == "QQ") "openid" else "uid"]
        openId = id ?: ""
        logRegViewModel.loginByWx(id)
    }

    /**
     * Public hook that marks the agreement accepted and refocuses the phone field, with the
     * keyboard shown after 500 ms. Nothing in this class calls it.
     */
    fun setDealGou() {
        isAcceptDeal = 1
        findViewById<ImageView>(R.id.deal_switch_icon).setImageResource(R.mipmap.icon_selection_selected_12)
        findViewById<EditText>(R.id.input_phone).requestFocus()
        findViewById<EditText>(R.id.input_phone).postDelayed(
            {
                KeyBordUtils.showSoftInput(
                    this,
                    findViewById<EditText>(R.id.input_phone)
                )
            }, 500
        )
    }

    /**
     * Opens the area picker; its result returns through onActivityResult under DATAKEY.
     */
    private fun showCountryList() {
        SelectPhoneCode
            .with(this)
            .setTitle("选择地区")
            .setStickHeaderColor("#FFFFFF")
            .setTitleBgColor("#F4F4F6")
            .setTitleTextColor("#333333")
            .select()
    }

    /**
     * Request code 4368 is treated as the picker's result, and every other code is handed to
     * UMShareAPI. Null data leaves the area unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 4368) {
            if (data != null) {
                val areaCode = data.getSerializableExtra(DATAKEY) as AreaCodeModel
                currentCode = areaCode.tel
                findViewById<TextView>(R.id.phonearea_number).text = "+$currentCode"
                // Changing the area does not edit the text, so the watcher does not run and the
                // button state is recomputed here. Switching from 852 to 86 with 8 characters
                // entered turns the button off.
                areaType = if (currentCode == "86") {
                    0
                } else {
                    1
                }
                if (areaType == 0) {
                    if (findViewById<EditText>(R.id.input_phone).text.toString().trim().length == 11) {
                        isCanNext = 1
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        isCanNext = 0
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                } else {
                    if (findViewById<EditText>(R.id.input_phone).text.toString()
                            .trim().length in 7..11
                    ) {
                        isCanNext = 1
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        isCanNext = 0
                        findViewById<TextView>(R.id.sendcode_btn).setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back closes every activity tracked by AppManager instead of returning to a previous screen;
     * super is not called.
     */
    override fun onBackPressed() {
        AppManager.finishAllActivity()
    }
}
