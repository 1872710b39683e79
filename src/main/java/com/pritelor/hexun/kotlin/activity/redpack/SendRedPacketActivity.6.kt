package com.pritelor.hexun.kotlin.activity.redpack

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.ui.dialog.InputTransPwdDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.core.BasePopupView
import com.pribefen.android.core.banner.YFAdBanner
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus

class SendRedPacketActivity : BaseActivity() {

    private var loadingPopup: BasePopupView? = null
    private var redPacketType = 1
    private var inputTransPwdDialog: InputTransPwdDialog? = null


    private var lastStamp = 0L
    internal fun postSendGroupRedPacketNew(pwdres: String) {

        // ignore repeated sends within one second
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastStamp < 1000) {
            return
        } else {
            lastStamp = currentTime
        }
        loadingPopup?.show()
        var content = "恭喜发财，大吉大利"
        if (findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString().trim() != "")
            content = "" + findViewById<EditText>(R.id.send_redpacket_inputmark).text.toString()
        var money = "" + findViewById<EditText>(R.id.send_redpacket_inputmoney).text.toString()

        var type: Int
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
                    if (data.code == 2000) {
                        loadingPopup?.dismiss()
                        inputTransPwdDialog?.dismiss()
                        showToastMsg("发送成功")
                        setResult(10112)
                        finish()
                    } else {
                        loadingPopup?.dismiss()
                        showToastMsg(data.msg)
                        inputTransPwdDialog?.clearPwd()
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }

            })

    }

    private var mBannerAd: TTNativeExpressAd? = null
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    private var mMediaId: String? = "YOUR_BANNER_CODE_ID"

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

    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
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

    private fun showBannerAd() {
        if (mBannerAd != null) {

            mBannerAd?.run {
                this.setExpressInteractionListener(mBannerInteractionListener)
                this.setDislikeCallback(this@SendRedPacketActivity, mDislikeCallback)
                this.uploadDislikeEvent("mediation_dislike_event")

                val bannerView = this.expressAdView

                if (bannerView != null && findViewById<FrameLayout>(R.id.adv_container) != null) {
                    findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                    findViewById<FrameLayout>(R.id.adv_container).addView(bannerView)
                }
            }


        }
    }

    private var showADBanner: YFAdBanner? = null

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
        showADBanner?.loadOnly("YOUR_YF_BANNER_ID")
    }

    private fun showAds() {
        showADBanner?.showAds(this, findViewById<FrameLayout>(R.id.adv_container))
    }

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
