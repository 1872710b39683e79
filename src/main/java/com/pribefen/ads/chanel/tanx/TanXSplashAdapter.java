/*
 * Adapts the TanX splash SDK to the SplashCustomAdapter lifecycle. doLoadAD requires an Activity
 * context and initialises the TanX account. On success, startLoadAD requests one preloaded splash
 * ad with a timeout, using this object as the load listener. The first ad from onLoaded is stored
 * in iTanxSplashExpressAd, which doShowAD, the bidding-result methods and doDestroy use behind
 * null checks. Splash callbacks are mapped to the base handlers and to the splash setting's skip
 * and time-over notifications.
 */
package com.pribefen.ads.chanel.tanx;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdLoadType;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.pribefen.ads.chanel.tanx.utils.TanXUtil;
import com.pribefen.android.YFAdsManager;
import com.pribefen.android.core.splash.YFSplashSetting;
import com.pribefen.android.custom.SplashCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.List;

public class TanXSplashAdapter extends SplashCustomAdapter implements ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>,
        ITanxSplashExpressAd.OnSplashAdListener {

    /**
     * Package-visible. Set in onLoaded and cleared in doDestroy.
     */
    ITanxSplashExpressAd iTanxSplashExpressAd;

    public TanXSplashAdapter(YFSplashSetting splashSetting) {
        super(splashSetting);
    }

    @Override
    public void doLoadAD(Context context) {
        // A non-Activity context fails at once, without initialising TanX or sending the interrupt
        // message.
        if(context instanceof Activity){
            TanXUtil.initTanXAccount(tag, sdkSupplier,context,getInitBean(), new InitUtils.InitListener() {
                @Override
                public void success() {
                    startLoadAD( context);
                }

                @Override
                public void fail(String code, String msg) {
                    handleFailed(YFAdError.parseErr("9916"));
                }
            });
            // Called when initTanXAccount returns, independent of the init callbacks.
            sendInterruptMsg();
        }else {
            YFLog.error("loadSplashAd context is not activity "+context);
            handleFailed(YFAdError.parseErr("9925"));
        }

    }


    @Override
    public void startLoadAD(Context context) {
        // Requests a single ad with the feedback dialog enabled. The passed context is not used;
        // the loader is built from the application instead.
        TanxAdSlot adSlot = new TanxAdSlot.Builder().adCount(1)
                .pid(getPotID())
                .setFeedBackDialog(true)
                .setLoadType(TanxAdLoadType.PRELOAD)// 预加载模式
                .build();

        // The timeout defaults to 3000. A positive supplier requestTimeout replaces it after an
        // int cast: 5000 gives 5000, while 0 or a negative value keeps 3000.
        int timeOut = 3000;
        if (sdkSupplier.requestTimeout > 0) {
            timeOut =  (int) sdkSupplier.requestTimeout;
        }

        // 开屏广告创建
        ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(YFAdsManager.getInstance().getApplication());
        // 加载广告
        loader.loadSplashAd(adSlot, this, timeOut);

    }
    @Override
    public void doShowAD(Activity activity,ViewGroup adContainer) {
        YFLog.high(tag+" doShowAD -- " );
        // The ad view is added to the container before the listener is attached, so the container
        // must be non-null whenever an ad is loaded.
        if (iTanxSplashExpressAd != null){
            adContainer.addView(iTanxSplashExpressAd.getAdView(activity));
            iTanxSplashExpressAd.setOnSplashAdListener(this);
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier optSupplierInf) {
        if(iTanxSplashExpressAd!=null){
            TanxBiddingInfo biddingInfo = iTanxSplashExpressAd.getBiddingInfo();
            biddingInfo.setBidResult(true);
            iTanxSplashExpressAd.setBiddingResult(biddingInfo);
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier optSupplierInf, SdkSupplier baseSupplierInf) {
        if(iTanxSplashExpressAd!=null){
            TanxBiddingInfo biddingInfo = iTanxSplashExpressAd.getBiddingInfo();
            biddingInfo.setBidResult(false);
            // A missing winner leaves the win price unset, and only the loss flag is sent.
            if(optSupplierInf!=null){
                biddingInfo.setWinPrice(optSupplierInf.ecpm);
            }
            iTanxSplashExpressAd.setBiddingResult(biddingInfo);
        }
    }


    @Override
    public void doDestroy() {
        YFLog.high(tag+"doDestroy");
        // Base cleanup runs before the ad is destroyed. Nulling the field makes later show and
        // bidding calls no-ops.
        super.doDestroy();
        if(iTanxSplashExpressAd !=null){
            iTanxSplashExpressAd.destroy();
            iTanxSplashExpressAd = null;
        }
    }
    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.TANX.getValue();
    }

    @Override
    public void onLoaded(List<ITanxSplashExpressAd> adList) {
        // An empty list is reported as a failed load, so success is never signalled without a
        // stored ad.
        if (YFListUtils.isEmpty(adList)) {
            handleFailed("9901","");
            return;
        }
        // Only the first ad is kept. Its bid price, when present, becomes the eCPM before success
        // is reported.
        iTanxSplashExpressAd = adList.get(0);
        if (iTanxSplashExpressAd.getBidInfo() != null) {
            setEcpm(iTanxSplashExpressAd.getBidInfo().getBidPrice());
        }
        handleSucceed();
    }

    @Override
    public void onTimeOut() {
        YFLog.high("onTimeOut");
        // A timeout uses a fixed error code rather than a TanX error.
        handleFailed(YFAdError.parseErr("9902"));
    }

    @Override
    public void onError(TanxError tanxError) {
        YFLog.high("onError");
        handleFailed(YFAdError.parseErr(tanxError.getCode(),tanxError.getMessage()));
    }

    @Override
    public void onAdRender(ITanxSplashExpressAd iTanxSplashExpressAd) {
        // Render and shake events are only logged and change no state.
        YFLog.high("onAdRender");
    }

    @Override
    public void onAdClicked() {
        YFLog.high("onAdClicked");
        handleClick();
    }

    @Override
    public void onAdShake() {
        YFLog.high("onAdShake");
    }

    @Override
    public void onAdShow() {
        YFLog.high("onAdShow");
        handleExposure();
    }

    @Override
    public void onAdClosed() {
        YFLog.high("onAdClosed");
        // Closing is reported as a skip, while onAdFinish reports the splash running its full
        // time. Both are dropped when no splash setting exists.
        if(mSplashSetting!=null){
            mSplashSetting.adapterDidSkip(sdkSupplier);
        }
    }

    @Override
    public void onAdFinish() {
        YFLog.high("onAdFinish");
        if(mSplashSetting!=null){
            mSplashSetting.adapterDidTimeOver(sdkSupplier);
        }
    }

    @Override
    public void onShowError(TanxError tanxError) {
        YFLog.high("onShowError");
        // Show errors are forwarded as render failures only once showing has started; earlier ones
        // are only logged.
        if(isStartShow()){
            handleRenderFailed(tanxError.getCode(),tanxError.getMessage());
        }
    }

}
