/*
 * Builds the "mine" (profile) tab. It shows the cached user profile, keeps it in sync through
 * EventBus events and a UserInfoViewModel, and routes taps on its rows to other screens. Profile
 * fields are read from MMKV first, so the tab fills instantly; when the server's user info arrives
 * it is written back to MMKV and shown again. The wallet row runs a chain of calls: a registration
 * check, then possibly a sign URL or a set-password URL, with a loading dialog spanning each
 * request. For non-VIP users, a banner ad from one of two SDKs is loaded lazily into adv_container
 * and destroyed with the view.
 */
package com.pritelor.hexun.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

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
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.BaseMainFragment
import com.pritelor.hexun.event.RefreshUserInfo
import com.pritelor.hexun.event.RefreshVerUpdate
import com.pritelor.hexun.event.RefreshVipState
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.kotlin.activity.user.EditProfileActivity
import com.pritelor.hexun.kotlin.activity.user.UserQrcodeActivity
import com.pritelor.hexun.kotlin.activity.user.UserSettingActivity
import com.pritelor.hexun.kotlin.activity.user.VipCenterActivity
import com.pritelor.hexun.kotlin.activity.wallet.CreateAccountActivity
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity
import com.pritelor.hexun.kotlin.activity.wallet.UploadIdCardActivity
import com.pritelor.hexun.ui.dialog.InviteShareDialog
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.umeng.analytics.MobclickAgent
import com.pribefen.android.core.banner.YFAdBanner
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil

import kotlinx.android.synthetic.main.fragment_mine.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subscribers, ViewModel observers and click listeners are all attached in initView, which runs
 * from onViewCreated. They are detached in onDestroyView, so each view instance gets exactly one
 * set.
 */
class MineFragment : BaseMainFragment() {
    private var mBaseView: View? = null
    private var bpv: BasePopupView? = null
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Holds the first ad from the last TT banner load. showBannerAd renders it, and onDestroyView
     * destroys it.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    /**
     * Passed as the code ID of the AdSlot built in loadBannerAd.
     */
    var mMediaId: String = "YOUR_BANNER_CODE_ID"
    /**
     * The three TT callbacks are created together in initListeners before each load. They are read
     * when the load result arrives and when the ad is rendered.
     */
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    /**
     * Set only by startBanner, which runs when the configured ad type is 1. onDestroyView destroys
     * it and nulls it.
     */
    private var showADBanner: YFAdBanner? = null

    companion object {
        fun newInstance(isLogReg: Int): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Runs on the main thread because it writes views. requireView is safe here only because the
     * subscription exists just between initView and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserInfo: RefreshUserInfo) {
        // An empty avatar, nickname or user name keeps whatever is shown now, so an event may
        // update just one field.
        if (refreshUserInfo.avatar != "") {
            Glide.with(_mActivity)
                .load(refreshUserInfo.avatar)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(48)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().mine_avatar)
        }
        if (refreshUserInfo.nickName != "") {
            requireView().mine_name.text = refreshUserInfo.nickName
        }
        if (refreshUserInfo.userName != "") {
            // The number is shown after a fixed prefix, matching initView and the user-info
            // observer.
            requireView().mine_numver.text = "何讯号：" + refreshUserInfo.userName
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshVipState: RefreshVipState) {
        // Only starts a refetch. The new VIP state reaches the screen and MMKV through the
        // mineUserInfo observer.
        userInfoViewModel.getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshVerUpdate: RefreshVerUpdate) {
        // The update badge is shown whenever MMKV holds a non-empty "version_newttip" string. The
        // same check runs once in initView.
        if (MMKV.defaultMMKV()!!.decodeString("version_newttip", "") != "") {
            requireView().mine_version_title.visibility = View.VISIBLE
        } else {
            requireView().mine_version_title.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Kept in mBaseView as well as returned, but the rest of the class reaches views through
        // requireView.
        mBaseView = inflater.inflate(R.layout.fragment_mine, container, false)
        return mBaseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        // EventBus throws if the same subscriber registers twice, so the check guards the case
        // where onViewCreated runs while the registration is still active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Scoped to the fragment, not to its view, so a recreated view gets the same ViewModel.
        // The observers below are bound to viewLifecycleOwner and are re-added per view.
        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]

        // Fills the header from MMKV cache before any network reply. The same cache keys are
        // refreshed by the observer below.
        Glide.with(_mActivity)
            .load(MMKV.defaultMMKV()!!.decodeString("user_avatar"))
            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(48)))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().mine_avatar)
        requireView().mine_name.text = MMKV.defaultMMKV()!!.decodeString("user_name")
        requireView().mine_numver.text =
            "何讯号：" + MMKV.defaultMMKV()!!.decodeString("user_number")

        // The QR badge stays until the user opens the QR screen, which stores 1 under
        // "user_qrcode_isread".
        if (MMKV.defaultMMKV()!!.decodeInt("user_qrcode_isread", 0) == 0) {
            requireView().qrcode_msgunread.visibility = View.VISIBLE
        } else {
            requireView().qrcode_msgunread.visibility = View.GONE
        }

        if (MMKV.defaultMMKV()!!.decodeString("version_newttip", "") != "") {
            requireView().mine_version_title.visibility = View.VISIBLE
        } else {
            requireView().mine_version_title.visibility = View.GONE
        }

        // Only code 2000 with non-null data updates the cache and the UI. Any other code shows the
        // server message, and a null response is ignored.
        userInfoViewModel.mineUserInfo.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                if (it.code == 2000) {
                    if (it.data != null) {
                        MMKV.defaultMMKV()
                            ?.encode("user_avatar", it.data!!.avatar)
                        MMKV.defaultMMKV()
                            ?.encode("user_name", it.data!!.nickName)
                        MMKV.defaultMMKV()
                            ?.encode("user_number", it.data!!.username)
                        MMKV.defaultMMKV()
                            ?.encode("user_sign", it.data!!.userSig)
                        MMKV.defaultMMKV()
                            ?.encode("user_qrcode", it.data!!.qrCodePath)
                        MMKV.defaultMMKV()
                            ?.encode("user_state", it.data!!.statusStr)
                        MMKV.defaultMMKV()
                            ?.encode("user_vipstate", it.data!!.privilege)
                        MMKV.defaultMMKV()
                            ?.encode("user_vipexpire", it.data!!.privilegeExpire)
                        MMKV.defaultMMKV()?.encode("hasWechat", it.data!!.hasWechat)
                        // Stores the user ID as an Int, so userId must be non-null and numeric or
                        // this line throws.
                        MMKV.defaultMMKV()?.encode("lastLogin", it.data!!.userId!!.toInt())
                        // The VIP-center and QR listeners are installed only here, after a
                        // successful load. Until then, the QR row keeps the empty listener set
                        // later in initView.
                        requireView().mine_vipcenter.setOnClickListener {
                            startActivity(Intent(_mActivity, VipCenterActivity::class.java))
                        }

                        requireView().mine_qrcode.setOnClickListener {
                            MMKV.defaultMMKV()?.encode("user_qrcode_isread", 1)
                            requireView().qrcode_msgunread.visibility = View.GONE

                            startActivity(Intent(_mActivity, UserQrcodeActivity::class.java))
                        }
                        Glide.with(_mActivity)
                            .load(it.data!!.avatar)
                            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(48)))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().mine_avatar)
                        requireView().mine_name.text = it.data!!.nickName
                        requireView().mine_numver.text = "何讯号：" + it.data!!.username
                        // Privacy settings are cached only when the response carries them.
                        // Otherwise the previous MMKV values stay.
                        if (it.privacyConfig != null) {
                            MMKV.defaultMMKV()!!.encode("noti_remind", it.privacyConfig!!.openNotice)
                            MMKV.defaultMMKV()!!.encode("noti_detail", it.privacyConfig!!.showNoticeInfo)
                            MMKV.defaultMMKV()!!.encode("noti_voice", it.privacyConfig!!.openVoice)
                            MMKV.defaultMMKV()!!.encode("noti_shake", it.privacyConfig!!.openShock)

                            MMKV.defaultMMKV()!!.encode("addfri_phone", it.privacyConfig!!.fromCellphone)
                            MMKV.defaultMMKV()!!.encode("addfri_username", it.privacyConfig!!.fromUsername)
                            MMKV.defaultMMKV()!!.encode("addfri_qrcode", it.privacyConfig!!.fromQrcode)
                            MMKV.defaultMMKV()!!.encode("addfri_profile", it.privacyConfig!!.fromVisitingCard)
                            MMKV.defaultMMKV()!!.encode("addfri_isvertify", it.privacyConfig!!.needVerify)

                            // A missing hideRead is stored as 0 rather than left unchanged.
                            if (it.privacyConfig!!.hideRead != null) {
                                MMKV.defaultMMKV()!!.encode("isread_ishide", it.privacyConfig!!.hideRead)
                            } else {
                                MMKV.defaultMMKV()!!.encode("isread_ishide", 0)
                            }
                        }
                    }
                } else {
                    showToastMsg(it.msg)
                }
            }
        })
        // Handles the reply to justifyWalletIsReg. The loading dialog from the wallet click is
        // hidden first, and 2003 and 2004 open a new one for their follow-up request.
        userInfoViewModel.shandeWalletIsReg.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            hideDialog()
            // Each code picks the next step: 2000 opens the wallet, 2001 opens account creation
            // and 2002 opens ID upload. 2003 toasts and fetches a set-password URL, 2004 fetches a
            // sign URL, and anything else toasts the message.
            when (it.code) {
                2000 -> {
                    startActivity(Intent(_mActivity, MineWalletActivity::class.java))
                }
                2001 -> {
                    //createAccount
                    startActivity(Intent(_mActivity, CreateAccountActivity::class.java))
                }
                2002 -> {
                    //realNameAuth
                    startActivity(Intent(_mActivity, UploadIdCardActivity::class.java))
                }
                2003 -> {
                    //setPassword
                    showToastMsg(it.msg)
                    showDialog()
                    userInfoViewModel.getSetPwdUrl()
                }
                2004 -> {//sign
                    showDialog()
                    userInfoViewModel.getSignUrl()
                }
                else -> {
                    showToastMsg(it.msg)
                }
            }
        })

        // Ends the 2004 branch. On code 2000 the returned data is loaded as a URL in
        // CommonWebActivity.
        userInfoViewModel.shandeWalletSignUrl.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            hideDialog()
            if (it.code == 2000) {
                startActivity(Intent(_mActivity, CommonWebActivity::class.java).putExtra("url", it.`data`))
            } else {
                showToastMsg(it.msg)
            }
        })

        // Ends the 2003 branch in the same way, but the URL comes from the url field.
        userInfoViewModel.walletPwdUrl.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            hideDialog()
            if (it.code == 2000) {
                startActivity(Intent(_mActivity, CommonWebActivity::class.java).putExtra("url", it.url))
            } else {
                showToastMsg(it.msg)
            }
        })

        requireView().mine_userinfo.setOnClickListener {
            startActivity(
                Intent(
                    _mActivity, EditProfileActivity::class.java
                )
            )
        }
        requireView().mine_feedback.setOnClickListener {
            val info = ChatInfo()
            info.type = 1
            info.groupType = ""
            info.id = "hx_team"
            info.chatName = "何讯团队"
            // Started from the application context rather than the activity, which Android allows
            // only with FLAG_ACTIVITY_NEW_TASK.
            val intent = Intent(AppContext.getInstance(), ChatActivity::class.java)
            intent.putExtra("chatInfo", info)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getInstance().startActivity(intent)
        }
        // A placeholder that applies until the user-info observer sets the real QR listener.
        requireView().mine_qrcode.setOnClickListener {

        }
        requireView().mine_share.setOnClickListener {
            XPopup.Builder(_mActivity)
                .hasShadowBg(true)
                .moveUpToKeyboard(false) //是否移动到软键盘上面
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(InviteShareDialog(_mActivity, "", ""))
                .show()
        }

        requireView().mine_wallet.setOnClickListener {
            // The dialog opened here is closed by the shandeWalletIsReg observer.
            showDialog()
            userInfoViewModel.justifyWalletIsReg()
        }
        requireView().mine_setting.setOnClickListener {
            // Opening settings clears the update badge for this view only. MMKV is not changed, so
            // initView or the next RefreshVerUpdate shows it again.
            if (requireView().mine_version_title != null) {
                requireView().mine_version_title.visibility = View.GONE
            }
            startActivity(Intent(_mActivity, UserSettingActivity::class.java))
        }
        requireView().zanshan_btn.setOnClickListener {
            startActivity(
                Intent(
                    _mActivity, CommonWebActivity::class.java
                ).putExtra("url", "https://web.example/web/hxSupport.html")
            )
        }

        // The VIP center row is shown either way. A non-empty "private_code" only adds the label
        // with that code.
        if (MMKV.defaultMMKV()!!.decodeString("private_code", "") != "") {
            requireView().mine_vipcenter.show()
            requireView().curr_specticialid.text =
                "专属账号ID:" + MMKV.defaultMMKV()!!.decodeString("private_code", "")
            requireView().curr_specticialid.show()
        } else {
            requireView().curr_specticialid.hide()
            requireView().mine_vipcenter.show()
        }

    }

    /**
     * Runs once, when the tab first becomes visible. It fetches fresh user info and decides
     * whether to load a banner ad.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        userInfoViewModel.getUserInfo()
        // An ad loads only when the "minebanner_advshow" value is 1, ads are initialised,
        // user_vipstate is 0 and private_code is empty. The ad type then picks the SDK: 0 loads
        // the TT banner, 1 loads the YF banner, and any other value loads none.
        if (getLocInt("minebanner_advshow", 1) == 1) {
            if (AppContext.getInstance().getInitAdv() == 1) {
                //非会员显示广告
                if (MMKV.defaultMMKV()!!.decodeInt(
                        "user_vipstate", 0
                    ) == 0 && MMKV.defaultMMKV()!!.decodeString(
                        "private_code", ""
                    ) == ""
                ) {
                    if (getLocInt("minebanner_advtype", 0) == 0) {
                        loadBannerAd()
                    } else if (getLocInt("minebanner_advtype", 0) == 1) {
                        startBanner()
                    }

                }
            }
        }
    }

    private fun loadBannerAd() {
        // The requested height is width * 3 / 21 with integer division. For example, 1080 px gives
        // 3240 / 21 = 154 px.
        val expressViewWidth: Int = UIUtils.getScreenWidthInPx(_mActivity)
        val adSlot: AdSlot =
            AdSlot.Builder().setCodeId(mMediaId).setImageAcceptedSize(expressViewWidth, expressViewWidth * 3 / 21)
                .build()
        val adNative: TTAdNative = TTAdManagerHolder.get().createAdNative(_mActivity)
        // Must run before the load call, because mBannerListener is passed by value and would
        // otherwise be null.
        initListeners()
        adNative.loadBannerExpressAd(adSlot, mBannerListener)
    }

    private fun showBannerAd() {
        // Does nothing if no ad has loaded. The callbacks are attached before the ad view is
        // taken.
        if (mBannerAd != null) {
            mBannerAd!!.setExpressInteractionListener(mBannerInteractionListener)
            mBannerAd!!.setDislikeCallback(_mActivity, mDislikeCallback)
            mBannerAd!!.uploadDislikeEvent("mediation_dislike_event")            //获取广告view
            val bannerView: View? = mBannerAd!!.getExpressAdView()
            // Checks view? rather than requireView because the load may finish after the view is
            // gone. The container is cleared first so only one banner is shown.
            if (bannerView != null && view?.adv_container != null) {
                requireView().adv_container.removeAllViews()
                requireView().adv_container.addView(bannerView)
            }
        }
    }

    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // Only the first ad is used. With an empty list, mBannerAd keeps its earlier
                // value, and showBannerAd may show that one again or nothing.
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

            // Whether the user picks a dislike reason or cancels, the banner is removed from the
            // container.
            override fun onSelected(position: Int, value: String, enforce: Boolean) {
                if (requireView().adv_container != null) {
                    requireView().adv_container.removeAllViews()
                }
            }

            override fun onCancel() {
                if (requireView().adv_container != null) {
                    requireView().adv_container.removeAllViews()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs an analytics event on every resume, not just the first.
        MobclickAgent.onEvent(_mActivity, "mine_fragment")
    }

    private fun startBanner() {
        // Loading and showing are split: loadOnly requests the ad, and only onAdSuccess puts it
        // into the container through showAds.
        showADBanner = YFAdBanner(_mActivity, object : YFBannerListener {

            override fun onAdExposure() {
            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            override fun onAdFailed(yfAdError: YFAdError) {
            }

            override fun onAdRenderFailed() {
            }

            override fun onAdSuccess() {
                showAds()
            }

        })
        val width: Int = ScreenUtil.px2dip(_mActivity, ScreenUtil.getScreenWidth(_mActivity))
        // The width is converted to dp and the height is derived from it. For example, 360 dp
        // gives 360 * 9 / 20 - 74 = 162 - 74 = 88.
        val height = (width * 9) / 20 - 74

        showADBanner?.setViewAcceptedSize(width, height)
        showADBanner?.loadOnly("YOUR_YF_BANNER_ID")
    }

    private fun showAds() {
        // requireView is used here, so this assumes onAdSuccess arrives while the view still
        // exists.
        showADBanner?.showAds(_mActivity, requireView().adv_container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the registration in initView. Any event posted after this no longer reaches a
        // destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Destroys the TT ad but leaves the reference set. The YF banner is both destroyed and
        // nulled.
        if (mBannerAd != null) {
            mBannerAd!!.destroy()
        }
        if (showADBanner != null) {
            showADBanner?.destroy()
            showADBanner = null
        }
    }
}
