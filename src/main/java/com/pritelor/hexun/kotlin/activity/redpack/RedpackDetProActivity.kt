/*
 * Shows the detail screen of a group red packet. initData fetches the packet by the "orderNo"
 * intent extra, then fills in the sender avatar, name and wishing text, the viewer's own amount, a
 * claimed-count and points summary, and the list of receivers. Which of these appear depends on
 * the packet status, on whether the viewer is the sender (compared with the "user_id" stored in
 * MMKV), on whether the viewer already claimed (hadGet), and on the "isFromPri" extra. Some
 * outcomes are also written once per order into the Room red-state cache. A banner ad from one of
 * two SDKs may load into adv_container, gated by stored flags, and a wallet-state request routes
 * the user to wallet, account, ID-upload or web pages.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GetSavePwdUrl
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.RedPackInfo
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.java.adapter.RedPacketGetUserNewAdapter
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.kotlin.activity.wallet.CreateAccountActivity
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity
import com.pritelor.hexun.kotlin.activity.wallet.UploadIdCardActivity
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.RedStateCache
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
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

import kotlinx.android.synthetic.main.activity_redpacket_detgro.*

import java.math.BigDecimal
import java.util.ArrayList

/**
 * The two lateinit fields are assigned in initView and must exist before getRedPackDetail runs,
 * because it shows loadingPopup and feeds the adapter.
 */
class RedpackDetProActivity : BaseActivity() {

    /**
     * Shared by all network methods here: each request shows it before starting and dismisses it
     * on success and on error.
     */
    private lateinit var loadingPopup: BasePopupView
    private lateinit var redPacketGetUserNewAdapter: RedPacketGetUserNewAdapter

    /**
     * Code id handed to the TT AdSlot in loadBannerAd.
     */
    var mMediaId: String = "102827500"

    override fun setRes() {
        res = R.layout.activity_redpacket_detgro
    }

    override fun initView() {

        // Loading dialog with the text "正在加载中", without shadow or animation; touching outside or
        // pressing back closes it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")

        // Places the title bar below the status bar and colours the status bar to match it.
        mImmersionBar.titleBarMarginTop(send_redpacket_titlebar)
            .statusBarColor(R.color.redpakcet_titlebar)
            .init()


        // Starts with no data; rows arrive later through setNewData in getRedPackDetail.
        redPacketGetUserNewAdapter =
            RedPacketGetUserNewAdapter(R.layout.item_redpacket_getuser, null)
        rv_redpacket_detail.adapter = redPacketGetUserNewAdapter
        redPacketGetUserNewAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        redPacketGetUserNewAdapter.disableLoadMoreIfNotFullPage(rv_redpacket_detail)
        // Asks for more data when 5 items remain before the end of the list.
        redPacketGetUserNewAdapter.setPreLoadNumber(5)

        redpacket_titlbar_back.setOnClickListener {
            this@RedpackDetProActivity.finish()
        }

        // A banner loads only when all four stored checks pass. For example, with
        // packetdet_advshow = 1, initAdv = 1, user_vipstate = 0 and private_code equal to its
        // default, an ad loads; any other value skips ads entirely.
        if (MMKV.defaultMMKV()!!.decodeInt("packetdet_advshow", 1) == 1) {
            if (AppContext.getInstance().initAdv == 1) {
                if (MMKV.defaultMMKV()!!.decodeInt("user_vipstate", 0) == 0) {
                    if (MMKV.defaultMMKV()!!.decodeString("private_code", "") == "") {
                        // packetdet_advtype 0 (the default) picks the TT express banner; any other
                        // value picks the YF banner.
                        if (getLocInt("packetdet_advtype", 0) == 0) {
                            loadBannerAd()
                        } else {
                            startBanner()
                        }
                    }
                }
            }
        }

        user_deal.setOnClickListener {
            startActivity(
                Intent(
                    this@RedpackDetProActivity,
                    CommonWebActivity::class.java
                ).putExtra(
                    "url",
                    "https://web.redpack-host.example/web/HxDisclaimer.html"
                )
            )
        }
    }

    /**
     * The only data load for this screen; everything else is filled from its response.
     */
    override fun initData() {
        getRedPackDetail()
    }

    /**
     * 获取红包详情
     */
    fun getRedPackDetail() {
        // The popup is dismissed at the end of onSuccess, whatever the branch, or in onError.
        loadingPopup.show()
        RetrofitClient.api()
            .getGroupRedDetailNew(intent.getStringExtra("orderNo"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<HttpWithData<RedPackInfo>>() {
                public override fun onSuccess(data: HttpWithData<RedPackInfo>) {
                    // Only code 2000 fills the views; any other code toasts data.msg. The
                    // isDestroyed check keeps Glide and view updates away from a finished
                    // activity, yet the popup is still dismissed afterwards.
                    if (data.code == 2000) {
                        if (!this@RedpackDetProActivity.isDestroyed) {
                            if (data.data != null) {

                                // The avatar is centre-cropped first and then given 12-pixel
                                // rounded corners. Glide may serve it from memory or from the disk
                                // cache.
                                Glide.with(this@RedpackDetProActivity)
                                    .load(data.data.sendAvatar)
                                    .apply(
                                        RequestOptions().transforms(
                                            CenterCrop(),
                                            RoundedCorners(12)
                                        )
                                    )
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(redpacket_detail_useravatar)

                                redpacket_detail_username.setText("${data.data.sendUserName}的红包")
                                redpacket_detail_remark.setText(data.data.wishing)

                                // Status 4 or 5 takes the branch whose text reports the packet as
                                // expired; for these statuses the sender check below is not made.
                                if (data.data.status == 4 || data.data.status == 5) {
                                    // A viewer who claimed sees their own amount and the wallet
                                    // link; the summary line is hidden.
                                    if (data.data.hadGet == 1) {

                                        redpacket_detail_moneynum.text =
                                            data.data.getAmount.toString()

                                        redpacket_detail_money.hide()

                                        // Clears the rows, but the receiver-list block after this
                                        // if/else refills them whenever receiveViewList has
                                        // entries.
                                        redPacketGetUserNewAdapter.setNewData(null)

                                        redpacket_detail_gotowallet.setOnClickListener {
                                            val intent =
                                                Intent(
                                                    applicationContext,
                                                    MineWalletActivity::class.java
                                                )
                                            intent.putExtra(
                                                "groupId",
                                                this@RedpackDetProActivity.intent.getStringExtra("targetId")
                                            )
                                            startActivity(intent)
                                        }

                                        redpacket_detail_getres.show()
                                    } else {

                                        // For an expired packet the viewer did not claim, state 2
                                        // is recorded for this order.
                                        val findCacheArr =
                                            AppDataBase.getInstance(AppManager.currentActivity())
                                                .redStateCacheDao()
                                                .getByOrderNo(intent.getStringExtra("orderNo"))
                                        // Inserts only when no row exists for the order, so
                                        // reopening the screen adds no duplicate; an existing row
                                        // keeps whatever state it already has.
                                        if (findCacheArr == null || findCacheArr.size == 0) {
                                            val redStateCache = RedStateCache()
                                            redStateCache.orderNo =
                                                intent.getStringExtra("orderNo")
                                            redStateCache.state = 2
                                            val redStateCacheList = ArrayList<RedStateCache>()
                                            redStateCacheList.add(redStateCache)
                                            AppDataBase.getInstance(AppManager.currentActivity())
                                                .redStateCacheDao().insertAll(redStateCacheList)
                                        }

                                        redpacket_detail_getres.hide()

                                        // Count is totalNum minus lastNum; for example, totalNum
                                        // 10 and lastNum 3 give "该红包已过期,已领取7/10".
                                        redpacket_detail_money.setText(
                                            "该红包已过期,已领取${(data.data.totalNum - data.data.lastNum)}/${data.data.totalNum}"
                                        )
                                    }
                                } else if (data.data.sendUserId != MMKV.defaultMMKV()!!.decodeInt("user_id", 0)) {
                                    //非发送者本人
                                    if (data.data.hadGet == 1) {
                                        // Here the viewer is not the sender and has claimed. With
                                        // isFromPri = 1 the summary stays hidden; otherwise counts
                                        // and points are shown.
                                        if (intent.getIntExtra("isFromPri", 0) == 1) {
                                            redpacket_detail_money.hide()
                                        } else {
                                            // Points are taken from the decimal strings so that
                                            // double subtraction error does not appear, then
                                            // rounded half-up to 2 places. For example, totalAmt
                                            // 5.0 and lastAmt 1.255 give 3.745, shown as
                                            // 3.75/5.0积分.
                                            redpacket_detail_money.setText(
                                                "已领取${(data.data.totalNum - data.data.lastNum)}/${data.data.totalNum}，共${
                                                    (BigDecimal(data.data.totalAmt.toString()).subtract(
                                                        BigDecimal(data.data.lastAmt.toString())
                                                    ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
                                                }/${data.data.totalAmt}积分"
                                            )

                                            redpacket_detail_money.show()
                                        }

                                        redpacket_detail_moneynum.text =
                                            data.data.getAmount.toString()

                                        redpacket_detail_gotowallet.setOnClickListener {
                                            val intent =
                                                Intent(
                                                    applicationContext,
                                                    MineWalletActivity::class.java
                                                )
                                            intent.putExtra(
                                                "groupId",
                                                this@RedpackDetProActivity.intent.getStringExtra("targetId")
                                            )
                                            startActivity(intent)
                                        }

                                        redpacket_detail_getres.show()
                                    } else {
                                        // A non-sender who has not claimed gets no amount or
                                        // wallet link, only the summary line.
                                        redpacket_detail_getres.hide()

                                        redpacket_detail_money.setText(
                                            "已领取${(data.data.totalNum - data.data.lastNum)}/${data.data.totalNum}，共${
                                                (BigDecimal(data.data.totalAmt.toString()).subtract(
                                                    BigDecimal(data.data.lastAmt.toString())
                                                ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
                                            }/${data.data.totalAmt}积分"
                                        )
                                    }
                                } else {
                                    //发送者本人

                                    if (data.data.lastNum == 0) {
                                        // When the sender views a packet with nothing left
                                        // (lastNum 0), state 3 is recorded once for this order,
                                        // under the same no-duplicate rule as above.
                                        val findCacheArr =
                                            AppDataBase.getInstance(AppManager.currentActivity())
                                                .redStateCacheDao()
                                                .getByOrderNo(intent.getStringExtra("orderNo"))
                                        if (findCacheArr == null || findCacheArr.size == 0) {
                                            val redStateCache = RedStateCache()
                                            redStateCache.orderNo =
                                                intent.getStringExtra("orderNo")
                                            redStateCache.state = 3
                                            val redStateCacheList = ArrayList<RedStateCache>()
                                            redStateCacheList.add(redStateCache)
                                            AppDataBase.getInstance(AppManager.currentActivity())
                                                .redStateCacheDao().insertAll(redStateCacheList)
                                        }
                                    }

                                    redpacket_detail_getres.hide()

                                    // The sender's summary is always set first; the hadGet branch
                                    // below hides it again when the sender also claimed.
                                    redpacket_detail_money.setText(
                                        "已领取${(data.data.totalNum - data.data.lastNum)}/${data.data.totalNum}，共${
                                            (BigDecimal(data.data.totalAmt.toString()).subtract(
                                                BigDecimal(data.data.lastAmt.toString())
                                            ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
                                        }/${data.data.totalAmt}积分"
                                    )

                                    if (data.data.hadGet == 1) {

                                        redpacket_detail_moneynum.text =
                                            data.data.getAmount.toString()

                                        redpacket_detail_money.hide()

                                        redpacket_detail_gotowallet.setOnClickListener {
                                            val intent =
                                                Intent(
                                                    applicationContext,
                                                    MineWalletActivity::class.java
                                                )
                                            intent.putExtra(
                                                "groupId",
                                                this@RedpackDetProActivity.intent.getStringExtra("targetId")
                                            )
                                            startActivity(intent)
                                        }

                                        redpacket_detail_getres.show()
                                    } else {
                                        redpacket_detail_getres.hide()
                                    }
                                }

                                // When the server sends receivers, they replace any earlier rows
                                // and the list is shown, whichever branch ran above.
                                if (data.data.receiveViewList != null && data.data.receiveViewList.isNotEmpty()) {
                                    redPacketGetUserNewAdapter.setNewData(data.data.receiveViewList)
                                    rv_redpacket_detail.show()
                                } else {
                                    // With no receivers, a view opened with isFromPri = 1 hides
                                    // the list entirely; otherwise the list is emptied and shows
                                    // the empty-receiver layout.
                                    if (intent.getIntExtra("isFromPri", 0) == 1) {
                                        rv_redpacket_detail.hide()
                                    } else {
                                        redPacketGetUserNewAdapter.setNewData(null)
                                        val top_group_redpacketis: View = View.inflate(
                                            this@RedpackDetProActivity,
                                            R.layout.empty_red_receiverlist,
                                            null
                                        )
                                        redPacketGetUserNewAdapter.setEmptyView(top_group_redpacketis)
                                        // Passing true hides the load-more footer, so the empty
                                        // view is not followed by an end-of-list marker.
                                        redPacketGetUserNewAdapter.loadMoreEnd(true)
                                        rv_redpacket_detail.show()
                                    }
                                }
                            } else {
                                // Code 2000 with no data body is reported by toasting data.msg.
                                Toast.makeText(
                                    AppManager.currentActivity(),
                                    data.msg,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } else {
                        Toast.makeText(AppManager.currentActivity(), data.msg, Toast.LENGTH_LONG)
                            .show()
                    }
                    // Runs for every success result, including when the activity was already
                    // destroyed and views were skipped.
                    loadingPopup.dismiss()
                }

                // Network or parse failures only dismiss the popup and toast the message; no view
                // is changed.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup.dismiss()
                    Toast.makeText(
                        AppManager.currentActivity(),
                        errorMessage,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }


    /**
     * 判断钱包状态
     */
    private fun getWalletState() {
        loadingPopup.show()
        RetrofitClient.api()
            .justifyWalletIsReg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<HttpNoData>() {
                public override fun onSuccess(data: HttpNoData) {
                    // Each server code leads to one next step: 2000 opens the wallet, 2001 creates
                    // an account, 2002 uploads an ID card, 2003 fetches the password page, 2004
                    // fetches the signing page, and anything else toasts data.msg.
                    when (data.code) {
                        //已注册钱包
                        2000 -> {
                            loadingPopup.dismiss()
                            startActivity(
                                Intent(
                                    this@RedpackDetProActivity,
                                    MineWalletActivity::class.java
                                )
                            )

                        }

                        //未注册钱包
                        2001 -> {
                            loadingPopup.dismiss()
                            startActivity(
                                Intent(
                                    this@RedpackDetProActivity,
                                    CreateAccountActivity::class.java
                                )
                            )
                        }

                        //未上传实名信息
                        2002 -> {
                            loadingPopup.dismiss()
                            startActivity(
                                Intent(
                                    this@RedpackDetProActivity,
                                    UploadIdCardActivity::class.java
                                )
                            )
                        }

                        //未设置支付密码
                        2003 -> {
                            // The popup is not dismissed here; getSetPwdUrl dismisses it in both
                            // of its callbacks.
                            getSetPwdUrl()
                        }

                        //未签署协议
                        2004 -> {
                            loadingPopup.dismiss()
                            // getSignUrl shows the popup again for its own request right after
                            // this dismiss.
                            getSignUrl()
                        }

                        else -> {
                            loadingPopup.dismiss()
                            showToastMsg(data.msg)
                        }
                    }
                }


                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup.dismiss()
                    Toast.makeText(
                        this@RedpackDetProActivity,
                        errorMessage,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }

    //获取签约地址
    fun getSignUrl() {
        // On code 2000 the returned string is opened as a page in CommonWebActivity; any other
        // code toasts the message.
        loadingPopup.show()
        val getUrl = ""
        RetrofitClient.api()
            .getSingUrl(getUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<HttpWithData<String>>() {
                public override fun onSuccess(data: HttpWithData<String>) {
                    loadingPopup.dismiss()
                    if (data.code == 2000) {
                        startActivity(
                            Intent(
                                this@RedpackDetProActivity,
                                CommonWebActivity::class.java
                            )
                                .putExtra("url", data.data)
                        )
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup.dismiss()
                    Toast.makeText(
                        this@RedpackDetProActivity,
                        errorMessage,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }


    //获取设置支付密码地址
    fun getSetPwdUrl() {
        // Shows no popup of its own; it dismisses the one the caller opened, on success and on
        // error. The page address comes from data.url.
        val getUrl = ""
        RetrofitClient.api()
            .getSetPwdUrl(getUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<GetSavePwdUrl>() {
                public override fun onSuccess(data: GetSavePwdUrl) {
                    loadingPopup.dismiss()
                    if (data.code != 2000) {
                        Toast.makeText(
                            AppManager.currentActivity(),
                            data.msg,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } else {
                        startActivity(
                            Intent(
                                this@RedpackDetProActivity,
                                CommonWebActivity::class.java
                            )
                                .putExtra("url", data.url)
                        )
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup.dismiss()
                    Toast.makeText(
                        AppManager.currentActivity(),
                        errorMessage,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            })
    }

    /**
     * Set from the first ad in onNativeExpressAdLoad and released in onDestroy.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    /**
     * Requests an ad as wide as the screen and 3/20 as tall, so a 1080 px screen asks for 1080 x
     * 162 px.
     */
    private fun loadBannerAd() {
        val context: Context = this
        val slot = AdSlot.Builder()
            .setCodeId(mMediaId) //广告位id
            .setImageAcceptedSize(
                UIUtils.getScreenWidthInPx(context),
                UIUtils.getScreenWidthInPx(context) * 3 / 20
            ) //期望模板广告view的size,单位px
            .build()
        val adNativeLoader = TTAdManagerHolder.get().createAdNative(context)
        // Must run before the load call, because mBannerListener is still null until initListeners
        // assigns it.
        initListeners()
        adNativeLoader.loadBannerExpressAd(slot, mBannerListener)
    }

    /**
     * Does nothing when no ad was received; otherwise attaches the click and dislike callbacks and
     * places the ad view.
     */
    private fun showBannerAd() {
        if (mBannerAd != null) {
            run { mBannerAd!!.setExpressInteractionListener(mBannerInteractionListener) }
            mBannerAd!!.setDislikeCallback(this, mDislikeCallback)
            mBannerAd!!.uploadDislikeEvent("mediation_dislike_event")
            val bannerView = mBannerAd!!.expressAdView
            // Clears adv_container first, so a new ad view replaces any previous one instead of
            // stacking on it.
            if (bannerView != null && findViewById<FrameLayout>(R.id.adv_container) != null) {
                findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                findViewById<FrameLayout>(R.id.adv_container).addView(bannerView)
            }
        }
    }

    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            // A load error leaves adv_container untouched, so no banner appears.
            override fun onError(i: Int, s: String) {
            }

            override fun onNativeExpressAdLoad(list: MutableList<out TTNativeExpressAd>) {
                // Only the first ad is kept. showBannerAd still runs on an empty list, and its
                // null check then makes it do nothing.
                if (list.size > 0) {
                    mBannerAd = list[0]
                }
                showBannerAd()
            }
        }
        mBannerInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}
            override fun onAdShow(view: View?, type: Int) {}
            override fun onRenderFail(view: View?, msg: String?, code: Int) {}
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {}
        }
        mDislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onCancel() {}
            // Choosing any dislike reason removes the banner from adv_container.
            override fun onSelected(i: Int, s: String, b: Boolean) {
                if (findViewById<FrameLayout>(R.id.adv_container) != null) {
                    findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                }
            }

            override fun onShow() {}
        }
    }

    /**
     * Created in startBanner and released and set to null in onDestroy.
     */
    private var showADBanner: YFAdBanner? = null
    private fun startBanner() {
        showADBanner = YFAdBanner(this, object : YFBannerListener {
            override fun onAdExposure() {}
            override fun onAdClicked() {}
            override fun onAdClosed() {}
            override fun onAdFailed(yfAdError: YFAdError) {}
            override fun onAdRenderFailed() {}
            override fun onAdSuccess() {
                showAds()
            }
        })

        // The size is worked out in dp with integer arithmetic; for a 360 dp wide screen the
        // height is 360 * 9 / 20 - 52 = 110 dp.
        val dp_width = ScreenUtil.px2dip(this, ScreenUtil.getScreenWidth(this))
        val dp_height = dp_width * 9 / 20 - 52
        showADBanner!!.setViewAcceptedSize(dp_width, dp_height)

        // loadOnly only fetches the ad; it is placed into adv_container later, when onAdSuccess
        // calls showAds.
        showADBanner!!.loadOnly("2047009")
    }

    private fun showAds() {
        // Does nothing if the YF banner was never created.
        showADBanner?.showAds(this, findViewById<FrameLayout>(R.id.adv_container))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBannerAd != null) {
            // Each ad object is destroyed only if it was created, since only one of the two SDK
            // paths runs for a given screen.
            mBannerAd!!.destroy()
        }
        if (showADBanner != null) {
            showADBanner!!.destroy()
            showADBanner = null
        }
    }
}
