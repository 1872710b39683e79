/*
 * Shows the detail page of one red packet, named by the "orderNo" intent extra. It fetches the
 * packet from the server and fills in the sender's avatar, name and wishing text. It then picks
 * one layout from four facts: the packet status, whether the current user sent it, how many are
 * left, and whether this user has received it. Some branches also write a state for the order into
 * the local RedStateCache table, but only when that order has no row yet. Depending on stored
 * flags, it may show a banner from one of two ad SDKs and destroys it again in onDestroy.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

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
import com.pritelor.hexun.bean.GetSavePwdUrl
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
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity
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

/**
 * Relies on initView running before getRedPackDetail, because loadingPopup and
 * redPacketGetUserNewAdapter are lateinit and are only assigned in initView.
 */
class RedpackDetPrivateActivity : BaseActivity() {

    /**
     * Holds the first ad delivered to mBannerListener. It stays null until a load returns a
     * non-empty list, and onDestroy destroys it.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    /**
     * The load callback for loadBannerAd. It is built in initListeners and must be set before
     * loadBannerExpressAd is called.
     */
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    /**
     * Clears adv_container when the user picks a dislike option, so the rejected ad disappears
     * from the page.
     */
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    /**
     * The banner for the startBanner path. It is created there, shown by showAds and destroyed and
     * nulled in onDestroy.
     */
    private var showADBanner: YFAdBanner? = null

    /**
     * Hands the layout id to the base class through its res field.
     */
    override fun setRes() {
        res = R.layout.activity_redpacket_detgro
    }

    /**
     * Builds the loading popup, sets up the title bar, the receiver list and the ad, and wires the
     * click handlers. It does not request any data.
     */
    override fun initView() {
        //红包详情
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")
        // Pushes the title bar down by the status bar height so that the coloured status bar does
        // not cover it.
        mImmersionBar.titleBarMarginTop(findViewById<LinearLayout>(R.id.send_redpacket_titlebar))
            .statusBarColor(R.color.redpakcet_titlebar)
            .init()

        // Starts with no data; every result branch in getRedPackDetail later fills or clears it
        // with setNewData.
        redPacketGetUserNewAdapter = RedPacketGetUserNewAdapter(R.layout.item_redpacket_getuser, null)
        findViewById<RecyclerView>(R.id.rv_redpacket_detail).adapter = redPacketGetUserNewAdapter
        redPacketGetUserNewAdapter.openLoadAnimation(1)
        redPacketGetUserNewAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_redpacket_detail))
        redPacketGetUserNewAdapter.setPreLoadNumber(5)
        // The back button in the title bar closes only this page.
        findViewById<RelativeLayout>(R.id.redpacket_titlbar_back).setOnClickListener {
            finish()
        }

        // Ads need four stored values to pass. packetdet_advshow (default 1) must be 1, initAdv
        // must be 1, user_vipstate (default 0) must be 0, and private_code (default empty) must be
        // empty. A VIP user or one with a private_code therefore sees no banner.
        if (MMKV.defaultMMKV().decodeInt("packetdet_advshow",1) == 1){
            if (AppContext.getInstance().initAdv == 1 && MMKV.defaultMMKV().decodeInt("user_vipstate",0) == 0&&MMKV.defaultMMKV().decodeString("private_code","")==""){
                // packetdet_advtype 0, which is also the default, uses loadBannerAd. Any other
                // value uses the YFAdBanner path in startBanner.
                if (getLocInt("packetdet_advtype",0) == 0){
                    loadBannerAd()
                }else{
                    startBanner()
                }
            }
        }

        // Opens the disclaimer page in CommonWebActivity, passing the address as the "url" extra.
        findViewById<LinearLayout>(R.id.user_deal).setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java).putExtra(
                    "url",
                    "https://web.app.example/web/HxDisclaimer.html"
                )
            )
        }
    }
    /**
     * The code id that loadBannerAd passes to AdSlot.setCodeId.
     */
    var mMediaId: String = "YOUR_BANNER_CODE_ID"
    /**
     * The only data step is the detail request. The list and the labels stay as laid out until it
     * answers.
     */
    override fun initData() {
        getRedPackDetail()
    }

    private lateinit var redPacketGetUserNewAdapter: RedPacketGetUserNewAdapter

    private lateinit var loadingPopup: BasePopupView

    /**
     * Shows the loading popup and requests the packet for the "orderNo" extra. The request runs on
     * the io scheduler and the result is handled on the main thread. Only code 2000 with non-null
     * data draws the page. Any other code, or null data, only shows data.msg as a toast. Every
     * success path and the error path dismiss the popup.
     */
    fun getRedPackDetail() {
        loadingPopup.show()
        RetrofitClient.api().getGroupRedDetailNew(intent.getStringExtra("orderNo"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<RedPackInfo>>() {
                override fun onSuccess(data: HttpWithData<RedPackInfo>) {
                    when {
                        // 2000 is the only code treated as success. Every other code falls through
                        // to the toast in the else branch.
                        data.code == 2000 -> {
                            if (data.data!=null){
                                // Glide refuses to start a load for a destroyed activity. Without
                                // this check, a response that arrives after the page closes would
                                // crash here.
                                if (!this@RedpackDetPrivateActivity.isDestroyed) {
                                    // Crops the avatar to fill the view first, then rounds its
                                    // corners by 12 px. The result is kept in both the memory and
                                    // disk caches.
                                    Glide.with(this@RedpackDetPrivateActivity).load(data.data!!.sendAvatar)
                                        .apply(
                                            RequestOptions().transforms(
                                                CenterCrop(),
                                                RoundedCorners(12)
                                            )
                                        ).skipMemoryCache(false)
                                        .diskCacheStrategy(
                                            DiskCacheStrategy.ALL
                                        ).into(this@RedpackDetPrivateActivity.findViewById<ImageView>(R.id.redpacket_detail_useravatar))
                                }
                                // Shows the sender's name followed by the suffix meaning "'s red
                                // packet".
                                this@RedpackDetPrivateActivity.findViewById<TextView>(R.id.redpacket_detail_username)
                                    .text =
                                    data.data!!.sendUserName.toString() + "的红包"

                                this@RedpackDetPrivateActivity.findViewById<TextView>(R.id.redpacket_detail_remark)
                                    .text = data.data!!.wishing
                                // Any status other than 4 or 5, including values this code does
                                // not know, takes this branch. Statuses 4 and 5 go to the else
                                // branch further down.
                                if (data.data!!.status != 4 && data.data!!.status != 5) {
                                    //自己发的红包
                                    if (data.data!!.sendUserId == MMKV.defaultMMKV()
                                            .decodeInt("user_id", 0)
                                    ) {
                                        //自己发的领取完的红包详情页面
                                        if (data.data!!.lastNum == 0) {
                                            // Runs a Room query and insert inside the observer,
                                            // which here runs on the main thread. Only the case
                                            // where lastNum is 0 reaches this code.
                                            val byOrderNo = AppDataBase.getInstance(AppManager.currentActivity()).redStateCacheDao()
                                                .getByOrderNo(intent.getStringExtra("orderNo"))
                                            // Writes only when the order has no row yet, so the
                                            // first state recorded for an order is never
                                            // overwritten by later visits.
                                            if (byOrderNo == null || byOrderNo.size == 0) {
                                                val redStateCache =
                                                RedStateCache()
                                            redStateCache.orderNo =
                                                intent.getStringExtra("orderNo")
                                            // This branch writes state 3, while the two expired
                                            // branches further down write state 2.
                                            redStateCache.state = 3
                                            val cacheList =
                                                ArrayList<RedStateCache>()
                                            cacheList.add(redStateCache)
                                            AppDataBase.getInstance(AppManager.currentActivity())
                                                .redStateCacheDao().insertAll(cacheList)
                                            }
                                            //领取人列表
                                            if (!data.data!!.receiveViewList.isNullOrEmpty()) {
                                                redPacketGetUserNewAdapter.setNewData(
                                                    data.data!!.receiveViewList
                                                )
                                            } else {
                                                redPacketGetUserNewAdapter.setNewData(
                                                    null
                                                )
                                                //暂无领取记录
                                                val emptyView = View.inflate(
                                                    this@RedpackDetPrivateActivity,
                                                    R.layout.empty_red_receiverlist,
                                                    null
                                                )
                                                redPacketGetUserNewAdapter.setEmptyView(
                                                    emptyView
                                                )
                                                // Marks load-more as finished so the adapter does
                                                // not try to load another page for an empty list.
                                                redPacketGetUserNewAdapter.loadMoreEnd(
                                                    true
                                                )
                                            }
                                            // The sender has not received a share, so the
                                            // received-amount block stays hidden.
                                            this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                                .hide()
                                            // For example, totalNum 5 and totalAmt 100 give
                                            // "5个红包，共100积分", meaning "5 red packets, 100 points in
                                            // total".
                                            this@RedpackDetPrivateActivity.findViewById<TextView>(
                                                R.id.redpacket_detail_money
                                            ).text =
                                                data.data!!.totalNum.toString() +"个红包，共"+ data.data!!.totalAmt +"积分"
                                        } else {
                                            // lastNum is not 0, so some shares are still
                                            // unclaimed. Only the waiting text is shown, the
                                            // receiver list is left untouched and nothing is
                                            // cached.
                                            this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                                .hide()
                                            this@RedpackDetPrivateActivity.findViewById<TextView>(
                                                R.id.redpacket_detail_money
                                            ).text =
                                                "红包" + data.data!!.totalAmt +"积分,等待对方领取"
                                        }
                                        //已领取
                                    } else if (data.data!!.hadGet == 1) {
                                        // Someone other than the sender who has received a share
                                        // sees only their own amount. The receiver list and the
                                        // summary text are hidden.
                                        this@RedpackDetPrivateActivity.findViewById<RecyclerView>(R.id.rv_redpacket_detail)
                                            .hide()
                                        this@RedpackDetPrivateActivity.findViewById<TextView>(R.id.redpacket_detail_money)
                                            .hide()
                                        // Shows getAmount as a plain string without a unit suffix.
                                        this@RedpackDetPrivateActivity.findViewById<TextView>(R.id.redpacket_detail_moneynum).text =
                                            data.data!!.getAmount.toString()
                                        // The wallet link is wired only in the branches where this
                                        // user has received a share.
                                        this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_gotowallet)
                                            .setOnClickListener {
                                                getWalletState()
                                            }
                                        // The received-amount block holds the amount and the
                                        // wallet link.
                                        this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                            .show()
                                    } else {
                                        //其他情况
                                        if (!data.data!!.receiveViewList.isNullOrEmpty()) {
                                            // Someone other than the sender who has not received a
                                            // share sees the receiver list and the summary. The
                                            // received-amount block is still shown, and its amount
                                            // text is not set in this branch.
                                            redPacketGetUserNewAdapter.setNewData(
                                                data.data!!.receiveViewList
                                            )
                                        } else {
                                            redPacketGetUserNewAdapter.setNewData(
                                                null
                                            )
                                            //暂无领取记录
                                            val emptyView = View.inflate(
                                                this@RedpackDetPrivateActivity,
                                                R.layout.empty_red_receiverlist,
                                                null
                                            )
                                            redPacketGetUserNewAdapter.setEmptyView(
                                                emptyView
                                            )
                                            redPacketGetUserNewAdapter.loadMoreEnd(
                                                true
                                            )
                                        }
                                        this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                            .show()
                                        this@RedpackDetPrivateActivity.findViewById<TextView>(
                                            R.id.redpacket_detail_money
                                        ).text =
                                            data.data!!.totalNum.toString() +"个红包，共"+ data.data!!.totalAmt +"积分"
                                    }
                                } else {
                                    // Statuses 4 and 5 end here. The page then turns on whether
                                    // this user sent the packet and whether hadGet is 1.
                                    if (data.data!!.sendUserId == MMKV.defaultMMKV()
                                            .decodeInt("user_id", 0)
                                    ) {
                                        //自己的红包
                                        if (data.data!!.hadGet == 1) {
                                            //领取列表
                                            if (!data.data!!.receiveViewList.isNullOrEmpty()) {
                                                // The sender with hadGet 1 sees the full receiver
                                                // list and the summary even though the status is 4
                                                // or 5.
                                                redPacketGetUserNewAdapter.setNewData(
                                                    data.data!!.receiveViewList
                                                )
                                            } else {
                                                redPacketGetUserNewAdapter.setNewData(
                                                    null
                                                )
                                                //暂无领取记录
                                                val emptyView = View.inflate(
                                                    this@RedpackDetPrivateActivity,
                                                    R.layout.empty_red_receiverlist,
                                                    null
                                                )
                                                redPacketGetUserNewAdapter.setEmptyView(
                                                    emptyView
                                                )
                                                redPacketGetUserNewAdapter.loadMoreEnd(
                                                    true
                                                )
                                            }
                                            // Shows the received-amount block. In this branch its
                                            // amount text and wallet link are not set.
                                            this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                                .show()
                                            this@RedpackDetPrivateActivity.findViewById<TextView>(
                                                R.id.redpacket_detail_money
                                            ).text =
                                                data.data!!.totalNum.toString() +"个红包，共"+ data.data!!.totalAmt+"积分"
                                        } else {
                                            //红包已过期
                                            val byOrderNo = AppDataBase.getInstance(AppManager.currentActivity()).redStateCacheDao()
                                                .getByOrderNo(intent.getStringExtra("orderNo"))
                                            if (byOrderNo == null || byOrderNo.size == 0) {
                                            val redStateCache =
                                                RedStateCache()
                                            redStateCache.orderNo =
                                                intent.getStringExtra("orderNo")
                                            redStateCache.state = 2
                                            val cacheList =
                                                ArrayList<RedStateCache>()
                                            cacheList.add(redStateCache)
                                            AppDataBase.getInstance(AppManager.currentActivity())
                                                .redStateCacheDao().insertAll(cacheList)
                                            }
                                            this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                                .hide()
                                            // For example, totalNum 3 and totalAmt 30 give
                                            // "该红包已过期,3个红包,共30积分", meaning "this red packet has
                                            // expired, 3 red packets, 30 points in total". The
                                            // text uses ASCII commas, unlike the summary in the
                                            // other branches.
                                            this@RedpackDetPrivateActivity.findViewById<TextView>(
                                                R.id.redpacket_detail_money
                                            ).text =
                                                "该红包已过期," + data.data!!.totalNum.toString() + "个红包,共" + data.data!!.totalAmt + "积分"
                                            // The list is always cleared here, whatever
                                            // receiveViewList holds, so only the expired empty
                                            // view appears.
                                            redPacketGetUserNewAdapter.setNewData(
                                                null
                                            )
                                            //暂无领取记录
                                            val emptyView = View.inflate(
                                                this@RedpackDetPrivateActivity,
                                                R.layout.empty_red_receiverlist,
                                                null
                                            )
                                            // Reuses the empty-list layout and changes its icon
                                            // and title to the expired version ("红包已过期", meaning
                                            // "red packet has expired"). The no-records view used
                                            // elsewhere keeps its own icon and title.
                                            emptyView.findViewById<ImageView>(R.id.empty_icon)
                                                .setImageResource(R.mipmap.pic_stature_expire)
                                            emptyView.findViewById<TextView>(R.id.empty_title).text =
                                                "红包已过期"
                                            redPacketGetUserNewAdapter.setEmptyView(
                                                emptyView
                                            )
                                        }
                                    } else {
                                        //别人的红包
                                        if (data.data!!.hadGet == 1) {
                                            // Same layout as the hadGet case for a non-sender in
                                            // the first status branch. In addition, the adapter is
                                            // cleared here.
                                            this@RedpackDetPrivateActivity.findViewById<RecyclerView>(R.id.rv_redpacket_detail)
                                                .hide()
                                            this@RedpackDetPrivateActivity.findViewById<TextView>(R.id.redpacket_detail_moneynum).text =
                                                data.data!!.getAmount.toString()
                                            this@RedpackDetPrivateActivity.findViewById<TextView>(R.id.redpacket_detail_money)
                                                .hide()
                                            redPacketGetUserNewAdapter.setNewData(
                                                null
                                            )
                                            // Opens the wallet for the group given in the
                                            // "targetId" extra.
                                            this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_gotowallet)
                                                .setOnClickListener {
                                                    getWalletState()
                                                }
                                            this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                                .show()
                                        } else {
                                            //红包已过期
                                            val byOrderNo = AppDataBase.getInstance(AppManager.currentActivity()).redStateCacheDao()
                                                .getByOrderNo(intent.getStringExtra("orderNo"))
                                            if (byOrderNo == null || byOrderNo.size == 0) {
                                            val redStateCache = RedStateCache()
                                            redStateCache.orderNo =
                                                intent.getStringExtra("orderNo")
                                            redStateCache.state = 2
                                            val cacheList =
                                                ArrayList<RedStateCache>()
                                            cacheList.add(redStateCache)
                                            AppDataBase.getInstance(AppManager.currentActivity())
                                                .redStateCacheDao().insertAll(cacheList)
                                            }
                                            this@RedpackDetPrivateActivity.findViewById<LinearLayout>(R.id.redpacket_detail_getres)
                                                .hide()
                                            this@RedpackDetPrivateActivity.findViewById<TextView>(
                                                R.id.redpacket_detail_money
                                            ).text =
                                                "该红包已过期," + data.data!!.totalNum.toString() + "个红包,共" + data.data!!.totalAmt + "积分"
                                            redPacketGetUserNewAdapter.setNewData(
                                                null
                                            )
                                            //暂无领取记录
                                            val emptyView = View.inflate(
                                                this@RedpackDetPrivateActivity,
                                                R.layout.empty_red_receiverlist,
                                                null
                                            )
                                            emptyView.findViewById<ImageView>(R.id.empty_icon)
                                                .setImageResource(R.mipmap.pic_stature_expire)
                                            emptyView.findViewById<TextView>(R.id.empty_title).text =
                                                "红包已过期"
                                            redPacketGetUserNewAdapter.setEmptyView(
                                                emptyView
                                            )
                                        }
                                    }
                                }
                            } else {
                                // Code 2000 with null data also ends in a toast and leaves the
                                // views as laid out.
                                Toast.makeText(
                                    AppManager.currentActivity(),
                                    data.msg,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        else -> {
                            Toast.makeText(
                                AppManager.currentActivity(),
                                data.msg,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    // Placed after the when so that every success path, toast or rendered page,
                    // closes the popup.
                    loadingPopup.dismiss()
                }

                // On a network or parse failure the page keeps its layout defaults and only shows
                // the error text.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup.dismiss()
                    Toast.makeText(
                        AppManager.currentActivity(),
                        errorMessage.toString(),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Forwards the "targetId" extra of this page as the "groupId" extra of MineWalletActivity. The
     * start goes through this activity, so the intent needs no new-task flag even though it is
     * built with the application context.
     */
    private fun getWalletState() {
        val mineWalletIntent = Intent(applicationContext, MineWalletActivity::class.java)
        mineWalletIntent.putExtra("groupId",intent.getStringExtra("targetId"))
        startActivity(mineWalletIntent)
    }

    //    获取签名并跳转
    fun getSignUrl() {
        // Shows the popup, requests with an empty argument, and on code 2000 opens data.data as
        // the url in CommonWebActivity. Any other code shows data.msg. Both callbacks dismiss the
        // popup.
        loadingPopup.show()
        RetrofitClient.api().getSingUrl("").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    loadingPopup.dismiss()
                    if (data.code == 2000) {
                        startActivity(
                            Intent(
                                this@RedpackDetPrivateActivity,
                                CommonWebActivity::class.java
                            ).putExtra("url", data.data)
                        )
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup.dismiss()
                    Toast.makeText(
                        this@RedpackDetPrivateActivity,
                        errorMessage.toString(),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    //    获取设置支付密码链接
    fun getSetPwdUrl() {
        // The response type here is GetSavePwdUrl, whose address is read from its url field rather
        // than a data field. Code 2000 opens it in CommonWebActivity; any other code shows a toast
        // with msg.
        RetrofitClient.api().getSetPwdUrl("").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GetSavePwdUrl>() {
                override fun onSuccess(data: GetSavePwdUrl) {
                    // Both callbacks dismiss loadingPopup, which this method itself never shows.
                    loadingPopup.dismiss()
                    if (data.code == 2000) {
                        startActivity(
                            Intent(
                                this@RedpackDetPrivateActivity,
                                CommonWebActivity::class.java
                            ).putExtra("url", data.url)
                        )
                    } else {
                        Toast.makeText(
                            AppManager.currentActivity(),
                            data.msg,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup.dismiss()
                    Toast.makeText(
                        AppManager.currentActivity(),
                        errorMessage.toString(),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * Requests one express banner for mMediaId at full screen width and three-twentieths of that
     * as height. For example, 1080 px wide gives 1080 * 3 / 20 = 162 px high. initListeners must
     * run before loadBannerExpressAd, because mBannerListener is read at that call.
     */
    private fun loadBannerAd() {
        val screenWidthInPx = UIUtils.getScreenWidthInPx(this)
        val adSlot = AdSlot.Builder()
            .setCodeId(mMediaId) //广告位id
            .setImageAcceptedSize(
                screenWidthInPx,
                screenWidthInPx * 3 / 20
            ) //期望模板广告view的size
            .build()
        val mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        initListeners()
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener)
    }


    /**
     * Runs from onNativeExpressAdLoad. It does nothing if no ad was stored, and it skips placement
     * if the ad has no view or the layout has no adv_container.
     */
    private fun showBannerAd() {
        val mBannerAdView = mBannerAd
        if (mBannerAdView != null) {
            //设置广告交互监听
            mBannerAdView.setExpressInteractionListener(mBannerInteractionListener)
            //设置广告dislike监听
            mBannerAdView.setDislikeCallback(this, mDislikeCallback)
            // Reports the dislike event under this fixed name once the dislike callback has been
            // attached.
            mBannerAdView.uploadDislikeEvent("mediation_dislike_event")
            //获取广告view
            val view = mBannerAdView.expressAdView
            if (view != null && findViewById<FrameLayout>(R.id.adv_container) != null) {
                // Removes any earlier ad view first, so a second load replaces the banner instead
                // of stacking under it.
                findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                findViewById<FrameLayout>(R.id.adv_container).addView(view)
            }
        }
    }

    /**
     * Creates all three listeners in one go. Load errors, impressions, clicks and render results
     * are ignored; only the load result and a dislike choice change the page.
     */
    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(i: Int, s: String) {
            }

            override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>) {
                // Keeps only the first ad of the list and leaves any others unused. An empty list
                // leaves mBannerAd as it was, and showBannerAd then returns without change.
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
        mDislikeCallback =
            object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {}
                // Any dislike choice empties the container. mBannerAd itself is kept until
                // onDestroy.
                override fun onSelected(i: Int, s: String, b: Boolean) {
                    if (findViewById<FrameLayout>(R.id.adv_container) != null) {
                        findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                    }
                }

                override fun onCancel() {}
            }
    }

    /**
     * Sets up a YFAdBanner that only loads, then shows itself through showAds once onAdSuccess
     * fires. Failure, exposure, click, close and render-failure events do nothing.
     */
    private fun startBanner() {
        showADBanner = YFAdBanner(this, object : YFBannerListener {
            override fun onAdSuccess() {
                this@RedpackDetPrivateActivity.showAds()
            }

            override fun onAdFailed(yfAdError: YFAdError) {
            }

            override fun onAdExposure() {
            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            override fun onAdRenderFailed() {
            }
        })
        // The width is converted to dp before it is passed to setViewAcceptedSize.
        val screenWidth = ScreenUtil.px2dip(this, ScreenUtil.getScreenWidth(this))
        // For example, a 360 dp wide screen gives 360 * 9 / 20 - 52 = 162 - 52 = 110 dp. Integer
        // division truncates before the 52 is subtracted.
        val adHeight = screenWidth * 9 / 20 - 52
        showADBanner?.setViewAcceptedSize(screenWidth, adHeight)
        // loadOnly fetches the ad without showing it. Display happens only in showAds, after
        // onAdSuccess.
        showADBanner?.loadOnly("YOUR_YF_BANNER_ID")
    }

    /**
     * Draws the loaded banner into adv_container. It is reached only from onAdSuccess, and the
     * null check covers the case where onDestroy has already cleared showADBanner.
     */
    private fun showAds() {
        if (showADBanner != null) {
            this@RedpackDetPrivateActivity.showADBanner!!.showAds(
                this@RedpackDetPrivateActivity,
                findViewById<FrameLayout>(R.id.adv_container)
            )
        }

    }

    /**
     * Releases both ad objects after the base class has run its own teardown. showADBanner is set
     * to null so that a late showAds call finds nothing to draw, while mBannerAd keeps its
     * destroyed reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mBannerAd != null) {
            mBannerAd!!.destroy()
        }
        if (showADBanner != null) {
            showADBanner!!.destroy()
            showADBanner = null
        }

    }
}
