/*
 * Shows a wallet screen in one of two modes: a group wallet when the intent carries a "groupId"
 * extra, or a personal wallet otherwise. initView registers for EventBus, builds the loading
 * popup, the agreement links and the static click handlers. initData first fills the views from
 * values cached in MMKV. For a group it then fires three independent requests (group detail,
 * password state, money level) whose results overwrite the views and refresh the cache; without a
 * group it loads the personal wallet instead. Top-ups go through PayGroupMoneyDialog to WeChat or
 * Alipay, and both payment results end in getGroupDetail plus getMoneyLevel. The isNeedRefresh
 * flag ties an EventBus event to the next onResume.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alipay.sdk.app.PayTask
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AliPayGroupMoney
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.MoneyLevelInfo
import com.pritelor.hexun.bean.PayResult
import com.pritelor.hexun.bean.WalletInfo
import com.pritelor.hexun.bean.WxPay
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.FinishSetPwdPage
import com.pritelor.hexun.event.RefreshShandeWalletInfo
import com.pritelor.hexun.event.RefreshWalletCoin
import com.pritelor.hexun.event.SendVipOpenMainCallBackWx
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.activity.LoginActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.ui.dialog.EditNameDialog
import com.pritelor.hexun.ui.dialog.PayGroupMoneyDialog
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 我的钱包
 *
 */

class MineWalletActivity : BaseActivity() {

    /**
     * Created in initView, so it is null before then, which is why every use goes through a null
     * check. Shown before each request that blocks the user and dismissed on both the success path
     * and the error path of that request.
     */
    private var loadingPopup: BasePopupView?=null

    val APP_ID = "YOUR_WX_APP_ID"

    /**
     * Time in milliseconds of the last WeChat payment event that was accepted. Starting at 0 means
     * the first event always passes the 1200 ms check.
     */
    private var isWxPayCallBack =0L

    /**
     * Created and registered with APP_ID in setRes. Used only by postWxPayGroupMoney to hand a
     * signed PayReq to WeChat.
     */
    private var api: IWXAPI? = null

    /**
     * Set to 1 by the RefreshShandeWalletInfo event and reset to 0 in onResume, which then reloads
     * the personal wallet. Several events before one resume therefore cause a single reload.
     */
    private var isNeedRefresh =0

    private var walletType = 0

    /**
     * Supplies the layout resource to BaseActivity and prepares the WeChat API, so api is ready
     * before any payment button can be pressed.
     */
    override fun setRes() {
        res = R.layout.activity_mine_wallet
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    /**
     * Only raises a flag; the reload itself waits until onResume, so it happens when the user
     * returns to this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(shandeWalletInfo: RefreshShandeWalletInfo) {
        isNeedRefresh = 1
    }

    /**
     * Re-queries the password state after the set-password flow finishes, so the label and the
     * security-setting target can switch from "set" to "modify".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishSetPwdPage: FinishSetPwdPage) {
        checkHasPwd()
    }

    /**
     * Handles the WeChat payment success event and then refreshes the balance and level, the same
     * way the Alipay success branch in mHandler does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(svomcb: SendVipOpenMainCallBackWx) {
        if (!this.isDestroyed){
            // Worked example: with events at 10000 and 10800 ms, the second is dropped (800 ≤
            // 1200). One at 11300 is accepted, because the stored time is still 10000 (1300 >
            // 1200).
            val currentTimeMillis = System.currentTimeMillis()
            // 忽略 1.2 秒内重复的微信支付回调
            if (currentTimeMillis - isWxPayCallBack > 1200L) {
                isWxPayCallBack = currentTimeMillis
                showToastMsg("支付成功")
                getGroupDetail()
                getMoneyLevel()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Uses no animation and no shadow, and can be dismissed by an outside tap or by back.
        // Dismissing it does not cancel the request behind it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")
        mImmersionBar.transparentStatusBar()
            .keyboardEnable(true).init()
        walletType = intent.getIntExtra("walletType", 0)
        // The text is 13 characters long. Characters 0–5 form the first bracketed title and 7–12
        // form the second, while index 6 stays plain text. The span offsets 0..6 and 7..13 below
        // must change whenever this string changes.
        val spanUserDear = SpannableString("《用户协议》和《隐私政策》")
        val clickableSpanUser = object : ClickableSpan() {
            override fun onClick(p0: View) {
                startActivity(
                    Intent(this@MineWalletActivity, CommonWebActivity::class.java).putExtra(
                        "url", "https://web.example/web/HxServiceInfo.html"
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // super applies the link colour and an underline, and the next line then turns off
                // only the underline.
                super.updateDrawState(ds)
                ds.isUnderlineText = false //去除点击后的下划线
            }

        }
        spanUserDear.setSpan(clickableSpanUser, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickableSpanUsePrivacy = object : ClickableSpan() {
            override fun onClick(p0: View) {
                startActivity(
                    Intent(this@MineWalletActivity, CommonWebActivity::class.java).putExtra(
                        "url", "https://web.example/web/HxPrivacyAgreement.html"
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false //去除点击后的下划线

            }

        }
        spanUserDear.setSpan(clickableSpanUsePrivacy, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what routes taps on this TextView to the ClickableSpans; without
        // it the links are drawn but do nothing.
        findViewById<TextView>(R.id.user_deal).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.user_deal).text = spanUserDear
        findViewById<RelativeLayout>(R.id.shande_back).setOnClickListener {
            onBackPressed()
        }
        // The user id comes from MMKV "user_id" with a default of 0, so a missing id is sent as
        // "0".
        findViewById<RelativeLayout>(R.id.shande_costrec).setOnClickListener {
            startActivity(
                Intent(this, GroupWalletCostActivtiy::class.java).putExtra(
                    "groupId", intent.getStringExtra("groupId")
                ).putExtra(
                    "targetId", MMKV.defaultMMKV().decodeInt("user_id", 0).toString()
                )
            )
        }
        findViewById<RelativeLayout>(R.id.shande_redrec).setOnClickListener {
            showToastMsg("开发中...")
        }
        findViewById<RelativeLayout>(R.id.shande_help).setOnClickListener {
            startActivity(
                Intent(this, UserHomeActivity::class.java).putExtra(
                    "targetId", "47"
                ).putExtra("remarkSource", 5)
            )
        }
        // Pull-to-refresh reloads only the group detail. getGroupDetail turns the spinner off on
        // both success and error, so it never stays spinning.
        findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).setOnRefreshListener {
            getGroupDetail()

        }
    }

    /**
     * Fills the screen from cache before any request returns, then starts the network loads.
     * Several click handlers set here are replaced later: the security entry by the pwdCode branch
     * or checkHasPwd, and shande_save by getMoneyLevel or getShanDeWallet.
     */
    override fun initData() {
        findViewById<TextView>(R.id.shande_total).text = intent.getStringExtra("totalMoney")
        findViewById<TextView>(R.id.shande_save).setOnClickListener {
            // Permission to top up comes from the intent's "groupRole" extra (default 1). Only 10
            // or 5 opens the dialog, whereas the visibility further down uses the cached MMKV
            // "groupRole".
            if (intent.getIntExtra(
                    "groupRole", 1
                ) == 10 || intent.getIntExtra("groupRole", 1) == 5
            ) {
                XPopup.Builder(this@MineWalletActivity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(PayGroupMoneyDialog(this@MineWalletActivity, intent.getStringExtra("groupId"), "") { money, payType ->
                        if (payType == 1) {
                            postWxPayGroupMoney(money)
                        } else {
                            postAliPayGroupMoney(money)

                        }
                    })
                    .show()
            } else {
                showToastMsg("请联系管理员，友情提示：任何交易与本平台无关")
            }
        }
        // Default target with fromType 0. It stays in place only if the cached pwdCode is neither
        // 2000 nor 2001 and checkHasPwd has not yet answered with one of them.
        findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
            startActivity(
                Intent(this@MineWalletActivity, VertifyOldPwdActivity::class.java).putExtra(
                    "groupId", intent.getStringExtra("groupId")
                ).putExtra("fromType", 0)
            )
        }

        findViewById<RelativeLayout>(R.id.shande_declare).setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java).putExtra(
                    "url", "https://web.example/web/HxDisclaimer.html"
                )
            )
        }

        // Opens a text-input popup for an invitation code, focused and with the keyboard open. The
        // callback object receives this activity.
        findViewById<RelativeLayout>(R.id.bind_invitor).setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(
                    EditNameDialog(
                        this,
                        "请输入邀请码",
                        "邀请码",
                        "",
                        "请联系示例官方客服或邀请人获取",
                        "取消",
                        "确定",
                        1,
                        100,
                        false,
                        true,
                        BindInviterEditCallBack(this@MineWalletActivity)
                    )
                )
                .show()
        }

        // Replaces the text set from "totalMoney" above with the balance cached by getGroupDetail,
        // which is 0.0 if nothing has been cached yet.
        findViewById<TextView>(R.id.shande_total).text =
            MMKV.defaultMMKV().decodeDouble("selfAmount", 0.0).toString()

        // Shows the three-line tip cached by getMoneyLevel, or empty text when none exists.
        findViewById<TextView>(R.id.money_level_tip).text =
            MMKV.defaultMMKV().decodeString("levelTip", "").toString()

        // pwdCode is cached by checkHasPwd. 2000 gives the "modify" label with fromType 7, 2001
        // gives the "set" label with fromType 3, and any other value, including the default 0,
        // keeps the earlier fromType 0 listener.
        when (MMKV.defaultMMKV().decodeInt("pwdCode", 0)) {
            2000 -> {
                findViewById<TextView>(R.id.paypwd_tip).text = "修改交易密码"
                findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                    startActivity(
                        Intent(this@MineWalletActivity, VertifyOldPwdActivity::class.java).putExtra(
                            "groupId", intent.getStringExtra("groupId")
                        ).putExtra("fromType", 7)
                    )
                }
            }
            2001 -> {
                findViewById<TextView>(R.id.paypwd_tip).text = "设置交易密码"
                findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                    startActivity(
                        Intent(this@MineWalletActivity, VertifyOldPwdActivity::class.java).putExtra(
                            "groupId", intent.getStringExtra("groupId")
                        ).putExtra("fromType", 3)
                    )
                }
            }
        }
        // These three visibility rules repeat those in getGroupDetail but read the flags cached
        // there. All flags default to 0, so on a first visit the items start hidden.
        if (MMKV.defaultMMKV().decodeInt("localPower", 0) == 1) {
            findViewById<TextView>(R.id.shande_save).show()
        } else {
            findViewById<TextView>(R.id.shande_save).hide()
        }

        if (MMKV.defaultMMKV().decodeInt("groupRole", 0) == 10) {
            findViewById<TextView>(R.id.money_level_tip).show()
            findViewById<RelativeLayout>(R.id.bind_invitor).show()
        } else {
            findViewById<TextView>(R.id.money_level_tip).hide()
            findViewById<RelativeLayout>(R.id.bind_invitor).hide()
        }

        if (MMKV.defaultMMKV().decodeInt("localRedPower", 0) == 1) {
            findViewById<RelativeLayout>(R.id.shande_declare).show()
        } else {
            findViewById<RelativeLayout>(R.id.shande_declare).hide()
        }
        // Without a group id the method stops after loading the personal wallet. With one, the
        // three requests run in parallel and may finish in any order.
        if (intent.getStringExtra("groupId") == null) return getShanDeWallet()
        getGroupDetail()
        checkHasPwd()
        getMoneyLevel()
    }

    @SuppressLint("SetTextI18n")
    private fun checkHasPwd() {
        RetrofitClient.api().checkHasPwd(
            intent.getStringExtra("groupId")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(heropkModel: HttpNoData) {
                    MMKV.defaultMMKV().encode("pwdCode", heropkModel.code)
                    if (heropkModel.code == 2000) {
                        findViewById<TextView>(R.id.paypwd_tip).text = "修改交易密码"
                        findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                            startActivity(
                                Intent(
                                    this@MineWalletActivity, VertifyOldPwdActivity::class.java
                                ).putExtra(
                                    "groupId", intent.getStringExtra("groupId")
                                ).putExtra("fromType", 7)
                            )
                        }
                    } else if (heropkModel.code == 2001) {
                        findViewById<TextView>(R.id.paypwd_tip).text = "设置交易密码"
                        findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                            startActivity(
                                Intent(
                                    this@MineWalletActivity, VertifyOldPwdActivity::class.java
                                ).putExtra(
                                    "groupId", intent.getStringExtra("groupId")
                                ).putExtra("fromType", 3)
                            )
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                }
            })
    }

    /**
     * Loads the wallet that belongs to no group. On code 2000 with data it shows the account
     * balance, caches the real name, and points the save, withdraw, card and security entries at
     * the personal-wallet screens. Any other code, or missing data, shows the server message.
     */
    private fun getShanDeWallet() {
        loadingPopup?.show()
        RetrofitClient.api().getWalletInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WalletInfo>() {
                override fun onSuccess(walletInfo: WalletInfo) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    if (walletInfo.code == 2000) {
                        if (walletInfo.data != null) {
                            MMKV.defaultMMKV().encode("wallet_realname", walletInfo.data.realName)
                            findViewById<TextView>(R.id.shande_total).text =
                                walletInfo.data.account.toString()
                            findViewById<TextView>(R.id.shande_save).setOnClickListener {
                                startActivity(
                                    Intent(this@MineWalletActivity, ShanDeSaveActivity::class.java).putExtra(
                                        "userName", walletInfo.data.realName
                                    )
                                )
                            }
                            findViewById<TextView>(R.id.shande_get).setOnClickListener {
                                startActivity(Intent(this@MineWalletActivity, ShanDeGetActivity::class.java)
                                    .putExtra("amount", walletInfo.data.account).putExtra("userName", walletInfo.data.realName))
                            }
                            findViewById<RelativeLayout>(R.id.shande_minecard).setOnClickListener {
                                startActivity(
                                    Intent(this@MineWalletActivity, MineCardActivity::class.java).putExtra(
                                        "userName", walletInfo.data.realName
                                    )
                                )
                            }
                            findViewById<RelativeLayout>(R.id.shande_secrityset).setOnClickListener {
                                startActivity(
                                    Intent(this@MineWalletActivity, VertifyOldPwdActivity::class.java).putExtra(
                                        "groupId", intent.getStringExtra("groupId")
                                    ).putExtra("fromType", 0)
                                )
                            }
                        } else {
                            showToastMsg(walletInfo.message)
                        }
                    } else {
                        showToastMsg(walletInfo.message)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }

            })
    }


    @SuppressLint("SetTextI18n")
    private fun getGroupDetail() {
        RetrofitClient.api().getGroupInfo(
            intent.getStringExtra("groupId")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<GroupData>>() {
                override fun onSuccess(heropkModel: HttpWithData<GroupData>) {
                    if (heropkModel.code == 2000) {
                        if (heropkModel.data != null) {
                            val refreshWalletCoin = RefreshWalletCoin()
                            refreshWalletCoin.amount = heropkModel.data.selfAmount
                            EventBus.getDefault().post(refreshWalletCoin)
                            findViewById<TextView>(R.id.shande_total).text =
                                heropkModel.data.selfAmount.toString()
                            MMKV.defaultMMKV()
                                .encode("selfAmount", heropkModel.data.selfAmount)
                            MMKV.defaultMMKV().encode("localPower", heropkModel.data.localPower)
                            MMKV.defaultMMKV().encode("groupRole", heropkModel.data.groupRole)
                            MMKV.defaultMMKV().encode("localRedPower", heropkModel.data.localRedPower)

                            if (heropkModel.data.localPower == 1) {
                                findViewById<TextView>(R.id.shande_save).show()
                            } else {
                                findViewById<TextView>(R.id.shande_save).hide()
                            }

                            if (heropkModel.data.groupRole == 10) {
                                findViewById<TextView>(R.id.money_level_tip).show()
                                findViewById<RelativeLayout>(R.id.bind_invitor).show()
                            } else {
                                findViewById<TextView>(R.id.money_level_tip).hide()
                                findViewById<RelativeLayout>(R.id.bind_invitor).hide()
                            }

                            if (heropkModel.data.localRedPower == 1) {
                                findViewById<RelativeLayout>(R.id.shande_declare).show()
                            } else {
                                findViewById<RelativeLayout>(R.id.shande_declare).hide()
                            }
                        }
                    }
                    if (findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing = false
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.srl_minewallet).isRefreshing = false
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun getMoneyLevel() {
        RetrofitClient.api().getMoneyLevel(
            intent.getStringExtra("groupId")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<MoneyLevelInfo>>() {
                override fun onSuccess(heropkModel: HttpWithData<MoneyLevelInfo>) {
                    if (heropkModel.code == 2000) {
                        findViewById<TextView>(R.id.money_level_tip).text =
                            "当前群等级：${heropkModel.data.level}" + "\n群内总金额：${heropkModel.data.totalAmount}" + "\n有效期至：${heropkModel.data.endAt}"
                        MMKV.defaultMMKV().encode("levelTip", "当前群等级：${heropkModel.data.level}" + "\n群内总金额：${heropkModel.data.totalAmount}" + "\n有效期至：${heropkModel.data.endAt}")
                        findViewById<TextView>(R.id.shande_save).setOnClickListener {
                            if (intent.getIntExtra(
                                    "groupRole", 1
                                ) == 10 || intent.getIntExtra("groupRole", 1) == 5
                            ) {
                                XPopup.Builder(this@MineWalletActivity)
                                    .hasShadowBg(true)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(true)
                                    .asCustom(PayGroupMoneyDialog(this@MineWalletActivity, intent.getStringExtra("groupId"), heropkModel.data.level) { money, payType ->
                                        if (payType == 1) {
                                            postWxPayGroupMoney(money)
                                        } else {
                                            postAliPayGroupMoney(money)
                                        }
                                    })
                                    .show()
                            } else {
                                showToastMsg("请联系管理员，友情提示：任何交易与本平台无关")
                            }
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                }
            })
    }

    /**
     * The server returns an order string in data.body. PayTask.payV2 blocks until the Alipay flow
     * ends, so it runs on a new thread, and its result map goes to mHandler with what = 0. The
     * second argument asks the SDK to show its own loading indicator.
     */
    private fun postAliPayGroupMoney(rType: Int) {
        loadingPopup?.show()
        RetrofitClient.api().postAliPayGroupMoney(
            rType,
            intent.getStringExtra("groupId")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AliPayGroupMoney>() {
                override fun onSuccess(bean: AliPayGroupMoney) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    if (bean.code == 2000) {
                        val payRunnable = Runnable {
                            val alipay = PayTask(this@MineWalletActivity)
                            val result = alipay.payV2(bean.data.body, true)
                            val msg = Message()
                            msg.what = 0
                            msg.obj = result
                            mHandler.sendMessage(msg)
                        }

                        val payThread = Thread(payRunnable)
                        payThread.start()
                    } else {
                        showToastMsg(bean.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun postWxPayGroupMoney(rType: Int) {
        loadingPopup?.show()
        RetrofitClient.api().postWxPayGroupMoney(
            rType,
            intent.getStringExtra("groupId")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WxPay>() {
                override fun onSuccess(bean: WxPay) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    if (bean.code == 2000) {
                        val payReq = PayReq()
                        payReq.appId = bean.data.appid
                        payReq.partnerId = bean.data.partnerId
                        payReq.prepayId = bean.data.prepayId
                        payReq.packageValue = bean.data.packageVal
                        payReq.nonceStr = bean.data.nonceStr
                        payReq.timeStamp = bean.data.timestamp.toString() + ""
                        payReq.sign = bean.data.sign
                        api?.sendReq(payReq)
                    } else {
                        showToastMsg(bean.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Internal rather than private, so code outside this class in the same module, such as a
     * callback holding the activity, can call it. Sends the group id and the entered code, then
     * shows a success toast on 2000 and the server message otherwise.
     */
    internal fun postBindInvitor(content: String) {
        loadingPopup?.show()
        RetrofitClient.api().postBindInvitor(
            intent.getStringExtra("groupId"), content
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(bean: HttpNoData) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    if (bean.code == 2000) {
                        ToastUtil.toastShortMessage("绑定成功")
                    } else {
                        showToastMsg(bean.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup !=null){
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })


    }

    /**
     * 支付宝支付
     */
    private val mHandler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>)

                    val resultStatus = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToastMsg("支付成功")
                        getGroupDetail()
                        getMoneyLevel()
                    } else {
                        if (payResult.resultStatus.equals("6001")) {
                            showToastMsg("已取消支付")
                        } else {
                            showToastMsg("支付失败:$payResult")
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * When the "isDisable" extra is 1, going back logs the user out. Five Room caches are emptied
     * and MMKV is wiped, but three keys are read first and written back after clearAll, so reading
     * them after the wipe would lose them. The login screen opens and this screen closes;
     * otherwise back only finishes the activity.
     */
    override fun onBackPressed() {
        if (intent.getIntExtra("isDisable", 0) == 1) {
            AppContext.getInstance().removeAdavanceListener()
            val phoneNum = MMKV.defaultMMKV().decodeString("userphone", "")
            val lastNotifyState = MMKV.defaultMMKV().decodeInt("isshown_permission", 0)
            val lastQrState = MMKV.defaultMMKV().decodeInt("user_qrcode_isread", 0)
            AppDataBase.getInstance(this).delFriReqCacheDao().deleteAll()
            AppDataBase.getInstance(this).freeUserIdCacheDao().deleteAll()
            AppDataBase.getInstance(this).msgFlagUnreadCache().deleteAll()
            AppDataBase.getInstance(this).freeMsgNumCacheDao().deleteAll()
            AppDataBase.getInstance(this).redStateCacheDao().deleteAll()
            MMKV.defaultMMKV().clearAll()
            MMKV.defaultMMKV().encode("userphone", phoneNum)
            MMKV.defaultMMKV().encode("isshown_permission", lastNotifyState)
            MMKV.defaultMMKV().encode("user_qrcode_isread", lastQrState)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    /**
     * Consumes the flag set by the RefreshShandeWalletInfo event and reloads the personal wallet,
     * regardless of whether a group id was passed.
     */
    override fun onResume() {
        super.onResume()
        if (isNeedRefresh == 1) {
            isNeedRefresh = 0
            getShanDeWallet()
        }
    }

    /**
     * Only calls super and never calls setIntent, so every intent extra read in this class still
     * comes from the intent that first started the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Mirrors the registration in initView, so no events reach this activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}
