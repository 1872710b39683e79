/*
 * Runs the launch screen: it decides whether to show a splash ad, from which ad SDK, and then
 * where to send the user. initView reads MMKV flags and AppContext.initAdv to pick the CSJ ad
 * (loadAndShowSplashAd), the YF ad (loadSplash, after initSDK when initAdv is 0), or no ad. Every
 * ad path ends in handleData, through ad callbacks, a timer or onResume. handleData then routes to
 * LoginActivity or GuideActivity, or logs into TUIKit and opens MainActivity. The flags set by the
 * ad listeners and lifecycle methods let onResume finish the flow after the user returns from an
 * ad.
 */
package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProviders

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.java.activity.MainActivity
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.ConfigParams
import com.pritelor.hexun.utils.tim.UserInfo
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.pribefen.android.YFAdsConfig
import com.pribefen.android.YFAdsManager
import com.pribefen.android.core.splash.YFAdSplashAds
import com.pribefen.android.core.splash.YFSplashListener
import com.pribefen.android.model.YFAdError

class SplashActivity : BaseActivity() {

    /**
     * Delivers the user-signature reply requested by login() when a TUIKit login fails with one of
     * its two listed error codes.
     */
    private lateinit var logRegViewModel: LogRegViewModel
    // 第三方广告
    private var fcAdSplash: YFAdSplashAds? = null
    private var isFromInit = false
    /**
     * Set when the YF ad is clicked so onResume can continue once the user comes back.
     */
    private var isClicked = false
    /**
     * Set by the YF close callback; onResume checks it when the close came while the activity was
     * paused.
     */
    private var isAdDismiss = false
    /**
     * True between onPause and the next onResume that found no ad event; while it is true, the YF
     * close callback leaves navigation to onResume.
     */
    private var isLeftActivity = false

    // 第三方广告 e

    private var mHasLoaded = false

    private var isBaiduSplashAd: Boolean = false
    private var baiduSplashAdClicked: Boolean = false
    private var onPaused: Boolean = false
    /**
     * 1 after the CSJ ad closes with type 3; onResume then calls handleData.
     */
    private var isClickCsjAdv: Int = 0

    /**
     * One-shot guard: after the first handleData that passes the debounce, later calls do nothing,
     * so navigation starts only once.
     */
    private var isInitSplash = 0
    /**
     * Time of the last handleData attempt, used for its 1200 ms debounce.
     */
    private var lastStamp: Long = 0
    /**
     * Five-second fallback for the YF ad; if it is not cancelled it calls handleData.
     */
    private var cdt: CountDownTimer? = null

    private val mCodeId = "YOUR_CSJ_CODE_ID"

    override fun setRes() {
        res = R.layout.activity_splash
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        mImmersionBar.transparentBar()
            .init()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val currentNightMode =
                    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                // setDefaultNightMode applies to the whole app, not only this activity; any
                // exception here is ignored and the flow goes on.
                when (currentNightMode) {
                    Configuration.UI_MODE_NIGHT_YES -> { // Night mode is active, force the light theme
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }
            }
        } catch (e: Exception) {
        }

        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)

        // Code 2000 means the signature came back: the stored user id and new signature go into
        // UserInfo, and TUIKit login is retried with the "hx_" prefixed id. Any other code shows
        // the message and opens the main screen with the reconnect extra set.
        logRegViewModel.getSignCallBack.observe(this, androidx.lifecycle.Observer {
            if (it.code == 2000){
                UserInfo.getInstance().userId = MMKV.defaultMMKV().decodeInt("user_id", 0).toString()
                UserInfo.getInstance().userSig = it.userSig
                TUIKit.login("hx_"+ MMKV.defaultMMKV().decodeInt("user_id", 0), it.userSig, object : IUIKitCallBack {
                    override fun onSuccess(data: Any?) {
                        startMain()
                    }

                    override fun onError(module: String, code: Int, desc: String) {
                        runOnUiThread {
                            ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc)
                            startMain(true)
                        }
                        startMain(true)
                    }
                })
            }else{
                showToastMsg(it.msg)
                startMain(true)
            }
        })


        // Ad gate: splash ads defaulting to on, permission dialog already shown, and a stored
        // non-zero user id. Within that, initAdv 1 with user_vipstate 0 and an empty private_code
        // picks CSJ or YF by the local splash_advtype; initAdv 0 first initialises the YF SDK. Any
        // other case skips the ad.
        if (MMKV.defaultMMKV()?.decodeInt("splash_advshow",1) == 1){
            if (MMKV.defaultMMKV()?.decodeInt("isshown_permission",0) == 1 && MMKV.defaultMMKV()?.decodeInt("user_id", 0) != 0){
                if (AppContext.getInstance().initAdv == 1 && MMKV.defaultMMKV()?.decodeInt("user_vipstate",0) == 0 && MMKV.defaultMMKV()?.decodeString("private_code","") == ""){
                    if ("splash_advtype".getLocInt(0) == 0){
                        loadAndShowSplashAd()  //加载穿山甲
                    }else{
                        loadSplash()  //加载第三方优先
                    }
                }else if (AppContext.getInstance().initAdv == 0){
                    initSDK()
                    loadSplash()
                }else{
                    handleData()
                }
            }else{
                handleData()
            }
        }else {
            handleData()
        }
    }

    private fun handleData() {
        // Debounce: calls closer than 1200 ms apart return early. For example, calls at t=10000
        // and t=10500 differ by 500, so the second is dropped. The first call always passes
        // because lastStamp starts at 0.
        val nowStamp: Long = System.currentTimeMillis()
        if (nowStamp - lastStamp < 1200) return
        lastStamp = nowStamp

        if (isInitSplash == 1) return
        isInitSplash = 1

        // A stored user_id of 0 means no account yet, so login or the guide is shown instead of an
        // auto login.
        if (MMKV.defaultMMKV()!!.decodeInt("user_id", 0) == 0)
            startLogin()
        else {

            mUserInfo = UserInfo.getInstance()
            if (mUserInfo != null && mUserInfo!!.isAutoLogin)
                login()
            else
                startLogin()
        }
    }

    /**
     * Filled by handleData just before login(), which dereferences it with !!.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * Logs into TUIKit with the stored id and signature. On success the main screen opens. Other
     * errors show a toast and open the main screen with the reconnect extra set.
     */
    private fun login() {
        TUIKit.login("hx_"+mUserInfo!!.userId,
            mUserInfo!!.userSig,
            object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    startMain()
                }

                override fun onError(module: String, code: Int, desc: String) {
                    runOnUiThread(Runnable {
                        // 签名失效时重新获取
                        if (code == 6206 || code == 70001) {
                            logRegViewModel.getUserTokenAsync()
                        } else {
                            ToastUtil.toastLongMessage(
                                getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc
                            )
                            startMain(true)
                        }
                    })
                }
            })
    }

    /**
     * isshow_guide equal to 1 means the guide was already seen, so the login screen opens;
     * otherwise the guide opens.
     */
    private fun startLogin() {
        if (MMKV.defaultMMKV()?.decodeInt("isshow_guide",0) == 1){
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
        }else{
            finish()
            startActivity(Intent(this, GuideActivity::class.java))
        }
    }

    /**
     * The extra is sent as 1 or 0, not as a boolean. Nothing happens, and the activity stays open,
     * while ConfigParams.isShowDisableDialog is non-zero.
     */
    fun startMain(isNeedConenect: Boolean = false) {
        if (ConfigParams.isShowDisableDialog == 0) {
            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                ).putExtra("isNeedConenect",if (isNeedConenect) 1 else 0).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
    }

    /**
     * Requests a CSJ splash sized to the full screen width and the screen height less 84 dp. For
     * example, 2400 px at density 3 leaves 2400 − 252 = 2148 px. If the ad is not loaded within
     * the 4500 ms timeout, onSplashLoadFail routes on through handleData.
     */
    private fun loadAndShowSplashAd() {

        //创建开屏广告请求参数AdSlot
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(mCodeId)
            .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(
                this
            ) - UIUtils.dp2px(this, 84f))
            .build()

        val ttAdNative = TTAdManagerHolder.get().createAdNative(this)
        //初始化监听器
        initListeners()
        //加载开屏广告
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 4500) //超时时间
    }

    private var mCSJSplashAdListener: TTAdNative.CSJSplashAdListener? = null
    private var mCSJSplashInteractionListener: CSJSplashAd.SplashAdListener? = null
    private var mCsjSplashAd: CSJSplashAd? = null

    /**
     * 开屏广告加载
     */
    private fun initListeners() {
        mCSJSplashAdListener = object : TTAdNative.CSJSplashAdListener {
            /**
             * 广告加载失败
             *
             * @param csjAdError  错误信息
             */
            override fun onSplashLoadFail(csjAdError: CSJAdError) {

                // A failed load goes straight on to navigation, so no ad is shown.
                handleData()
            }


            fun onSplashLoadSuccess() {
            }

            /**
             * 开屏广告渲染失败
             */
            override fun onSplashRenderFail(csjSplashAd: CSJSplashAd, csjAdError: CSJAdError) {

            }

            /**
             * 开屏广告渲染成功
             *
             * @param csjSplashAd 获取开屏广告信息以及对应的View
             */
            override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd) {
                mCsjSplashAd = csjSplashAd
                // The interaction listener must be attached here, because only the rendered ad
                // reports show, click and close events.
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener)
                val splashView = csjSplashAd.splashView
                // A View can have only one parent; addView throws if splashView is still attached
                // elsewhere.
                UIUtils.removeFromParent(splashView)
                // Hides the static background and shows the ad container and bottom logo, the same
                // switch the YF success path makes.
                findViewById<ImageView>(R.id.bg_img).visibility = View.GONE
                findViewById<FrameLayout>(R.id.thirdadv_container).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.bottom_logo).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.thirdadv_container).removeAllViews()
                findViewById<FrameLayout>(R.id.thirdadv_container).addView(splashView)
            }

            /**
             * 开屏广告加载成功
             */
            override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd) {

            }
        }
        //初始化开屏广告互动监听器
        mCSJSplashInteractionListener = object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
            }

            override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
            }

            override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
                // Types 1 and 2 continue now; for type 3, onResume calls handleData when the
                // activity returns to the foreground.
                when (closeType) {
                    1, 2 -> handleData()
                    // 3: 在onResume中继续
                    3 -> isClickCsjAdv = 1
                }
            }
        }
    }

    /**
     * Empty so the back key cannot leave the splash screen.
     */
    override fun onBackPressed() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes Home and Back so they are not handled further.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    private fun loadSplash() {
        // Only onFinish matters: if the YF ad has not loaded within 5000 ms, the flow moves on
        // without it. onAdSuccess, onAdClicked and onAdClosed cancel it.
        cdt = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                handleData()
            }
        }
        cdt!!.start()

        fcAdSplash = YFAdSplashAds(this, object : YFSplashListener{

            override fun onAdExposure() {

            }

            override fun onAdSuccess() {
                cdt?.cancel()
                findViewById<ImageView>(R.id.bg_img).visibility = View.GONE
                findViewById<FrameLayout>(R.id.thirdadv_container).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.bottom_logo).visibility = View.VISIBLE
                showAds(findViewById<FrameLayout>(R.id.thirdadv_container))
            }

            override fun onAdFailed(yfAdError: YFAdError) {
                handleData()
            }

            override fun onAdClicked() {
                cdt?.cancel()
                isClicked = true
            }

            // If the activity is paused, navigation waits for onResume, which sees isAdDismiss and
            // calls handleData.
            override fun onAdClosed() {
                isAdDismiss = true
                if (isLeftActivity) {
                    return
                }
                cdt?.cancel()
                handleData()
            }

            override fun onAdRenderFailed() {
            }


        })
        // Height in dp: the screen height in dp minus 84. For example, 2400 px at density 3 gives
        // 800 − 84 = 716 dp.
        val splashHeight: Int = CommonUtils.px2dp(this, ScreenUtil.getScreenHeight(this)) - 84
        fcAdSplash?.setHeight(splashHeight)
        // Only loads; the ad is shown later through showAds from onAdSuccess.
        fcAdSplash?.loadOnly("YOUR_YFADS_SPLASH_ID")
    }
    private fun showAds(adContainer: ViewGroup) {
        fcAdSplash?.showAds(this, adContainer)
    }

    private fun initSDK() {
        // Enables the YF SDK's use of device identifiers, location, app list, phone state and
        // external storage. An init failure is swallowed, and loadSplash still runs after it.
        try {
            val builder = YFAdsConfig.YFAdsConfigBuilder("YOUR_YFADS_APP_ID")
                .setDebug(false)
                .setCanUseAndroidId(true)
                .setCanUseLocation(true)
                .setCanUseAppList(true)
                .setCanUseOaid(true)
                .setCanUsePhoneState(true)
                .setCanUseWriteExternal(true)
            YFAdsManager.getInstance().init(AppContext.getInstance(), builder.builder())
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        // Checked before super.onResume; repeated handleData calls are absorbed by its debounce
        // and one-shot guard.
        if (isClickCsjAdv == 1){
            handleData()
        }
        super.onResume()
        // A YF click or close seen while paused resumes navigation. Otherwise isLeftActivity is
        // cleared so a later close can navigate at once.
        if (isClicked || isAdDismiss) {
            handleData()
        } else {
            isLeftActivity = false
            if (isBaiduSplashAd) {
                if (onPaused && baiduSplashAdClicked) {
                    handleData()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        onPaused = true
        // Marks that the user left, so a YF close in the background leaves navigation to onResume.
        isLeftActivity = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer's onFinish from calling handleData after the activity is
        // gone.
        if (cdt != null){
            cdt!!.cancel()
            cdt = null
        }

        // Releases the CSJ ad's mediation manager when an ad was rendered, then the YF ad object.
        mCsjSplashAd?.let {
            it.mediationManager?.destroy()
        }

        fcAdSplash?.let{
            it.destroy()
            fcAdSplash = null
        }
    }
}
