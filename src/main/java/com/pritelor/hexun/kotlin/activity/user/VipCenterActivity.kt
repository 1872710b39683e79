/*
 * Shows the membership center: a profile card, three paid plan tiles, a privilege list and a
 * choice between Alipay and WeChat payment. The card is drawn first from profile values cached in
 * MMKV, then redrawn when the UserInfoViewModel delivers fresh user info, which also refreshes
 * that cache. Plan data and the Alipay order come back through LiveData observers registered in
 * initView, so those observers have to be in place before initData or the pay button fires a
 * request. An Alipay payment runs on a worker thread and returns through mHandler on the main
 * thread; a WeChat payment is handed to the WeChat SDK and its success comes back as an EventBus
 * event. Both success paths post RefreshVipState and refetch user info, which redraws the card.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.PayResult
import com.pritelor.hexun.bean.WxPay
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshVipState
import com.pritelor.hexun.event.SendVipOpenErrorCallBackWx
import com.pritelor.hexun.event.SendVipOpenMainCallBackWx
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.kotlin.adapter.VipFuctionAdapter
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself with EventBus in initView and unregisters in onDestroy, so the WeChat result
 * events reach it only while it is alive.
 */
class VipCenterActivity : BaseActivity() {

    /**
     * Plan code sent to postAlipayVip and postWxPayVip; the three plan tiles set it to 1, 3 and
     * 12, and it starts at 1 to match the first tile.
     */
    private var vipType = 1
    private lateinit var VipFuctionAdapter: VipFuctionAdapter
    private lateinit var userInfoViewModel: UserInfoViewModel
    private var vipConfigId = 0
    /**
     * Used only by the WeChat flow; plan loading and the Alipay order use showDialog and
     * hideDialog instead.
     */
    private var loadingPopup: BasePopupView? = null
    val APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * Stays null until setRes runs, and every use goes through ?., so before then a WeChat request
     * is silently not sent.
     */
    private var api: IWXAPI? = null

    override fun setRes() {
        res = R.layout.activity_vipcenter
        // Builds the WeChat API with APP_ID and registers it under the same id, which must match
        // the appId the server later returns in PayReq.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    override fun initView() {

        //如果未注册，就注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mImmersionBar.transparentStatusBar()
            .init()

        // Touch-outside and back-press dismissal are both off, so only the explicit dismiss()
        // calls in openWeChatPay close this popup.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asLoading("正在加载中")

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        // Only code 2000 counts as success; any other code shows the server message and changes
        // nothing.
        userInfoViewModel.mineUserInfo.observe(this) {
            // The dialog is hidden before the null check, so a null result still clears the
            // spinner shown by initData or by the payment flow.
            hideDialog()
            if (it == null) return@observe
            if (it.code != 2000) {
                showToastMsg(it.msg)
            } else if (it.data != null) {
                // Writes the fresh profile into MMKV first, because the card logic below reads the
                // membership flag and expiry back from MMKV rather than from it.data.
                com.tencent.mmkv.MMKV.defaultMMKV()?.encode("user_avatar", it.data.avatar)
                com.tencent.mmkv.MMKV.defaultMMKV()?.encode("user_name", it.data.nickName)
                com.tencent.mmkv.MMKV.defaultMMKV()?.encode("user_number", it.data.username)
                com.tencent.mmkv.MMKV.defaultMMKV()?.encode("user_sign", it.data.userSig)
                com.tencent.mmkv.MMKV.defaultMMKV()?.encode("user_qrcode", it.data.qrCodePath)
                com.tencent.mmkv.MMKV.defaultMMKV()?.encode("user_state", it.data.statusStr)
                com.tencent.mmkv.MMKV.defaultMMKV()?.encode("user_vipstate", it.data.privilege)
                com.tencent.mmkv.MMKV.defaultMMKV()
                    ?.encode("user_vipexpire", it.data.privilegeExpire)
                val options = RequestOptions()
                options.transforms(CenterCrop(), RoundedCorners(48))
                Glide.with(this)
                    .load(it.data.avatar)
                    .apply(options)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.vip_avatar))
                findViewById<TextView>(R.id.vip_name).text = it.data.nickName

                // A member flag of 1 draws the member card, and the expiry decides its colour. The
                // expiry is stored in seconds and multiplied by 1000 to compare with the
                // millisecond clock: a stored 5 becomes 5000 ms and counts as expired. Any other
                // flag falls to the non-member branch.
                if (com.tencent.mmkv.MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 1) {
                    if (com.tencent.mmkv.MMKV.defaultMMKV()
                            .decodeLong("user_vipexpire", 0L) * 1000L
                        < System.currentTimeMillis()
                    ) {
                        findViewById<LinearLayout>(R.id.user_bg_card).setBackgroundResource(R.mipmap.pic_card_grey)
                        findViewById<ImageView>(R.id.vip_logo).hide()
                    } else {
                        findViewById<LinearLayout>(R.id.user_bg_card).setBackgroundResource(R.mipmap.pic_card_yellowadd)
                        findViewById<ImageView>(R.id.vip_logo).show()
                    }

                    // The same seconds-to-milliseconds conversion turns the expiry into a
                    // local-time date string.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    sdf.format(
                        java.util.Date(
                            com.tencent.mmkv.MMKV.defaultMMKV().decodeLong("user_vipexpire", 0L)
                                    * 1000L
                        )
                    ).also {
                        findViewById<TextView>(R.id.vip_expire).text = "有效期至$it"
                    }

                    findViewById<TextView>(R.id.openvip_btn).text = "立即续费"
                } else {
                    findViewById<LinearLayout>(R.id.user_bg_card).setBackgroundResource(R.mipmap.pic_card_grey)
                    findViewById<ImageView>(R.id.vip_logo).hide()
                    findViewById<TextView>(R.id.vip_expire).text = "开通何讯会员，享受更多特权"
                    findViewById<TextView>(R.id.openvip_btn).text = "立即开通"
                }

                // Privacy and notification settings are cached only when the response carries
                // them; when it doesn't, the earlier cached values stay.
                if (null != it.privacyConfig) {
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("noti_remind", it.privacyConfig.openNotice)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("noti_detail", it.privacyConfig.showNoticeInfo)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("noti_voice", it.privacyConfig.openVoice)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("noti_shake", it.privacyConfig.openShock)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("addfri_phone", it.privacyConfig.fromCellphone)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("addfri_username", it.privacyConfig.fromUsername)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("addfri_qrcode", it.privacyConfig.fromQrcode)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("addfri_profile", it.privacyConfig.fromVisitingCard)
                    com.tencent.mmkv.MMKV.defaultMMKV()
                        .encode("addfri_isvertify", it.privacyConfig.needVerify)
                    // A missing hideRead is stored as 0 instead of leaving the key at its old
                    // value.
                    if (null != it.privacyConfig.hideRead) {
                        com.tencent.mmkv.MMKV.defaultMMKV()
                            .encode("isread_ishide", it.privacyConfig.hideRead)
                    } else {
                        com.tencent.mmkv.MMKV.defaultMMKV().encode("isread_ishide", 0)
                    }
                }

            }
        }

        // Receives the plan and privilege data requested by initData.
        userInfoViewModel.vipFucInfo.observe(this) {
            hideDialog()
            if (it.code != 2000) {
                showToastMsg(it.message)
            } else {
                // Once vipList is non-empty, indices 0, 1 and 2 are all read, so this block needs
                // at least three plans.
                if (!it.vipList.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.vip_one_title).text = it.vipList[0].name
                    findViewById<TextView>(R.id.vip_one_subtitle).text = "¥" + it.vipList[0].value
                    // The per-month tip is written only when average is present; otherwise the
                    // tile keeps whatever text its layout sets.
                    if (!it.vipList[0].average.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.vip_one_tip).text =
                            "¥" + it.vipList[0].average + "/月"
                    }
                    findViewById<TextView>(R.id.vip_two_title).text = it.vipList[1].name
                    findViewById<TextView>(R.id.vip_two_subtitle).text = "¥" + it.vipList[1].value
                    if (!it.vipList[1].average.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.vip_two_tip).text =
                            "¥" + it.vipList[1].average + "/月"
                    }
                    findViewById<TextView>(R.id.vip_three_title).text = it.vipList[2].name
                    findViewById<TextView>(R.id.vip_three_subtitle).text =
                        "¥" + it.vipList[2].value
                    if (!it.vipList[2].average.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.vip_three_tip).text =
                            "¥" + it.vipList[2].average + "/月"
                    }
                    // Sits inside the vipList check, so privileges are shown only when plans are
                    // also present.
                    if (!it.privilegeList.isNullOrEmpty()) {
                        VipFuctionAdapter.setNewData(it.privilegeList)
                    }
                }
            }
        }

        // Receives the Alipay order string requested by the pay button.
        userInfoViewModel.aliPayVip.observe(this) {
            hideDialog()
            if (it.code != 2000) {
                showToastMsg(it.msg)
            } else {
                // Even with code 2000, a response without data or body shows the message and
                // starts no payment.
                if (it.data == null || it.data.body == null) {
                    showToastMsg(it.msg)
                } else {
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread
                    // instead of the main thread.
                    val payRunnable = Runnable {
                        val alipay = PayTask(this)
                        val result = alipay.payV2(it.data.body, true)
                        val msg = Message()
                        msg.what = 0
                        msg.obj = result
                        // The result map goes to mHandler with what = 0, the only case that
                        // handler handles, so it is parsed on the main thread.
                        mHandler.sendMessage(msg)
                    }
                    //启动子线程
                    val payThread = Thread(payRunnable)
                    payThread.start()
                }
            }
        }

        // First draw from cached values, so the card shows something before any fresh user info
        // arrives.
        var options = RequestOptions()
        options.transforms(CenterCrop(), RoundedCorners(48))
        Glide.with(this)
            .load(com.tencent.mmkv.MMKV.defaultMMKV().decodeString("user_avatar"))
            .apply(options)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<ImageView>(R.id.vip_avatar))
        findViewById<TextView>(R.id.vip_name).text =
            com.tencent.mmkv.MMKV.defaultMMKV().decodeString("user_name")

        // Mirrors the card logic in the mineUserInfo observer; a change to one branch has to be
        // made in the other too.
        if (com.tencent.mmkv.MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 1) {
            if (com.tencent.mmkv.MMKV.defaultMMKV()
                    .decodeLong("user_vipexpire", 0L) * 1000L
                < System.currentTimeMillis()
            ) {
                findViewById<LinearLayout>(R.id.user_bg_card).setBackgroundResource(R.mipmap.pic_card_grey)
                findViewById<ImageView>(R.id.vip_logo).hide()
            } else {
                findViewById<LinearLayout>(R.id.user_bg_card).setBackgroundResource(R.mipmap.pic_card_yellowadd)
                findViewById<ImageView>(R.id.vip_logo).show()
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            sdf.format(
                java.util.Date(
                    com.tencent.mmkv.MMKV.defaultMMKV().decodeLong("user_vipexpire", 0L)
                            * 1000L
                )
            ).also {
                findViewById<TextView>(R.id.vip_expire).text = "有效期至$it"
            }

            findViewById<TextView>(R.id.openvip_btn).text = "立即续费"
        } else {
            findViewById<LinearLayout>(R.id.user_bg_card).setBackgroundResource(R.mipmap.pic_card_grey)
            findViewById<ImageView>(R.id.vip_logo).hide()
            findViewById<TextView>(R.id.vip_expire).text = "开通何讯会员，享受更多特权"
            findViewById<TextView>(R.id.openvip_btn).text = "立即开通"
        }

        findViewById<RelativeLayout>(R.id.vipcenter_back).setOnClickListener {
            finish()
        }

        // Opens UserHomeActivity with a fixed targetId and remarkSource.
        findViewById<RelativeLayout>(R.id.consult_area).setOnClickListener {
            startActivity(
                Intent(this, UserHomeActivity::class.java)
                    .putExtra(
                        "targetId",
                        "47"
                    ).putExtra("remarkSource", 5)
            )
        }

        // Each tile sets vipType and gives itself the selected background while resetting the
        // other two.
        findViewById<LinearLayout>(R.id.vip_one).setOnClickListener {
            vipType = 1
            findViewById<LinearLayout>(R.id.vip_two).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_three).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_one).setBackgroundResource(R.drawable.bg_gradient_vipsel)
        }

        findViewById<LinearLayout>(R.id.vip_two).setOnClickListener {
            vipType = 3
            findViewById<LinearLayout>(R.id.vip_one).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_three).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
            findViewById<LinearLayout>(R.id.vip_two).setBackgroundResource(R.drawable.bg_gradient_vipsel)
        }
        findViewById<LinearLayout>(R.id.vip_three).setOnClickListener {
            vipType = 12
            if (null != findViewById<LinearLayout>(R.id.vip_two)) {
                findViewById<LinearLayout>(R.id.vip_two).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
                findViewById<LinearLayout>(R.id.vip_one).setBackgroundResource(R.drawable.bg_gradient_vipunsel)
                findViewById<LinearLayout>(R.id.vip_three).setBackgroundResource(R.drawable.bg_gradient_vipsel)
            }
        }

        // Starts with no data; the list is filled by setNewData in the vipFucInfo observer.
        VipFuctionAdapter = VipFuctionAdapter(R.layout.item_vipfuc, null)
        val fullyLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_vipfuc).layoutManager = fullyLinearLayoutManager
        VipFuctionAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        VipFuctionAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_vipfuc))

        VipFuctionAdapter.setOnItemClickListener { adapter, view, position ->
        }
        findViewById<RecyclerView>(R.id.rv_vipfuc).adapter = VipFuctionAdapter

        // payType 0 means Alipay and 1 means WeChat; the visible check icon follows the choice.
        findViewById<RelativeLayout>(R.id.alipay).setOnClickListener {
            payType = 0
            findViewById<ImageView>(R.id.wechatpay_icon).visibility = View.GONE
            findViewById<ImageView>(R.id.alipay_icon).visibility = View.VISIBLE
        }

        findViewById<RelativeLayout>(R.id.wxpay).setOnClickListener {
            payType = 1
            findViewById<ImageView>(R.id.alipay_icon).visibility = View.GONE
            findViewById<ImageView>(R.id.wechatpay_icon).visibility = View.VISIBLE
        }

        /*
        支付宝开关设置   1开启，0关闭
        */
        if (getLocInt("ali_pay", 1) == 1) {
            // The Alipay switch counts as on when unset (default 1), and an enabled Alipay is
            // preselected.
            payType = 0
            findViewById<ImageView>(R.id.alipay_icon).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.alipay).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.alipay_icon).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.alipay).visibility = View.GONE
        }

        /*
        微信开关设置   1开启，0关闭
        */
        if (getLocInt("wx_pay", 1) == 1) {
            // WeChat is preselected only when Alipay is switched off; otherwise its row shows
            // unchecked.
            if (getLocInt("ali_pay", 1) == 0) {
                //如果支付宝关闭，就默认选中微信
                payType = 1
                findViewById<ImageView>(R.id.wechatpay_icon).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.wechatpay_icon).visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id.wxpay).visibility = View.VISIBLE
        } else {
            // With both switches off, payType keeps its initial 0, so the pay button takes the
            // Alipay path.
            findViewById<RelativeLayout>(R.id.wxpay).visibility = View.GONE
            findViewById<ImageView>(R.id.wechatpay_icon).visibility = View.GONE
        }

        // WeChat goes straight to openWeChatPay; Alipay shows the dialog and waits for the
        // aliPayVip observer to start payment.
        findViewById<TextView>(R.id.openvip_btn).setOnClickListener {
            if (payType == 1) {
                openWeChatPay()
            } else {
                showDialog()
                userInfoViewModel.postAlipayVip(vipType)
            }

        }
    }

    /**
     * Shows the dialog that the vipFucInfo observer hides when the plan data arrives.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getVipCenterFucInfo()
    }

    /**
     * Requests the order on the io scheduler and handles it on the main thread, so the popup and
     * toasts are touched only on the main thread.
     */
    fun openWeChatPay() {
        loadingPopup?.show()
        RetrofitClient.api().postWxPayVip(vipType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WxPay>() {
                override fun onSuccess(t: WxPay) {
                    loadingPopup?.dismiss()
                    if (t.code != 2000) {
                        Toast.makeText(
                            this@VipCenterActivity,
                            t.msg,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {

                        // Copies the server's signed order fields into PayReq unchanged; timestamp
                        // is turned into a String because PayReq takes text.
                        val req = PayReq()
                        req.appId = t.data.appid
                        req.partnerId = t.data.partnerId
                        req.prepayId = t.data.prepayId
                        req.packageValue = t.data.packageVal
                        req.nonceStr = t.data.nonceStr
                        req.timeStamp = "" + t.data.timestamp
                        req.sign = t.data.sign
                        // sendReq only opens WeChat; the payment outcome arrives later through the
                        // SendVipOpenMainCallBackWx handler.
                        api?.sendReq(req)

                    }
                }

                // Closes the popup on failure too, since it can't be dismissed any other way.
                override fun onError(code: Int, msg: String) {
                    loadingPopup?.dismiss()
                    Toast.makeText(
                        this@VipCenterActivity,
                        msg,
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Starts at 0, and the payment switch checks in initView may change it before the user picks.
     */
    private var payType = 0

    override fun onDestroy() {
        super.onDestroy()
        // Unregistration needs the same guard because EventBus rejects unregistering a subscriber
        // it doesn't hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private var isAcceptDeal = 0

    /**
     * Brings the Alipay result from the worker thread back to the main thread, where toasts and
     * the ViewModel call are made.
     */
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {

            when (msg.what) {
                0 -> {
                    @Suppress("UNCHECKED_CAST")
                    val resultMap = msg.obj as Map<String, String>
                    val payResult = PayResult(resultMap)

                    val resultStatus = payResult.resultStatus

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status 9000 is success: it posts RefreshVipState and refetches user
                        // info, and that redraws the card through the mineUserInfo observer.
                        showToastMsg("支付成功")
                        EventBus.getDefault().post(RefreshVipState())
                        userInfoViewModel.getUserInfo()
                    } else {
                        // Status 6001 gets its own cancelled message; any other status shows the
                        // whole PayResult text.
                        if (payResult.resultStatus == "6001") {
                            showToastMsg("已取消支付")
                        } else {
                            showToastMsg("支付失败:$payResult")
                        }
                    }

                }

            }
        }
    }

    /**
     * Time in milliseconds of the last handled WeChat success; it starts at 0, so the first event
     * always passes.
     */
    private var isWxPayCallBack = 0L

    /**
     * Handles the WeChat success event on the main thread. Events closer together than 1200 ms
     * count once: with one at time t and another at t + 800, the second is ignored, while one at t
     * + 1300 is handled. A destroyed activity ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(svomcb: SendVipOpenMainCallBackWx) {
        if (!isDestroyed) {
            var nowTime = System.currentTimeMillis()
            if (nowTime - isWxPayCallBack > 1200L) {
                isWxPayCallBack = nowTime
                showToastMsg("支付成功")
                EventBus.getDefault().post(RefreshVipState())
                userInfoViewModel.getUserInfo()
            }
        }
    }

    /**
     * Receives the WeChat error event and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(svomcb: SendVipOpenErrorCallBackWx) {

    }
}
