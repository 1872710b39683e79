/*
 * Adapts vivo's unified interstitial video ad to the mediation layer's full-screen video slot.
 * doLoadAD runs the shared vivo init through ViVoUtil, and its success branch calls startLoadAD,
 * which builds the request and registers this object as both ad listener and media listener. From
 * then on, SDK callbacks arrive here and are turned into the base class's success, failure, click
 * and close reports, with the loaded price kept as the ecpm. doShowAD and the bidding
 * notifications act only on the ad object made by a load, and doDestroy drops it.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.android.core.full.YFFullScreenVideoSetting;
import com.pribefen.android.custom.FullScreenCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

public class ViVoFullScreenVideoAdapter extends FullScreenCustomAdapter implements UnifiedVivoInterstitialAdListener, MediaListener {
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    public ViVoFullScreenVideoAdapter(YFFullScreenVideoSetting videoSetting) {
        super(videoSetting);
    }

    @Override
    public void doLoadAD(Context context) {
        ViVoUtil.initVivo(tag, sdkSupplier,context, getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD(context);
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(code, msg);
            }
        });
        // This runs once initVivo returns, whichever listener branch, if any, has fired by then.
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD(Context mContext) {
        // The SDK ad is built from an Activity, so any other Context fails with error 9923 and no
        // ad object is created.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            AdParams.Builder adParamsBuilder = new AdParams.Builder(sdkSupplier.getPotId())
                    .setWxAppid(sdkSupplier.getWxAppId());
            AdParams adParams = adParamsBuilder.build();
            vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, this);
            vivoInterstitialAd.setMediaListener(this);
            // This is the video load variant; it pairs with showVideoAd in doShowAD.
            vivoInterstitialAd.loadVideoAd();
        }else{
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void doDestroy() {
        if (vivoInterstitialAd != null) {
            // Clearing the reference turns later show and bidding calls into no-ops through their
            // null checks.
            vivoInterstitialAd = null;
        }
    }

    @Override
    public void doShowAD(Activity activity) {
        if (vivoInterstitialAd != null){
            vivoInterstitialAd.showVideoAd(activity);
        }
        // handleExposure is reported right after the show call, not from onAdShow, which only
        // logs.
        handleExposure();
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winSupplier) {
        if (vivoInterstitialAd != null) {
            // The price sent is the winner's ecpm truncated to int, for example 123.7 becomes 123.
            // With no winner, it is this ad's own price minus one, for example 500 becomes 499.
            vivoInterstitialAd.sendWinNotification(winSupplier != null ? (int) winSupplier.ecpm : vivoInterstitialAd.getPrice() - 1);
            YFLog.high(this.tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier failSupplier, SdkSupplier winSupplier) {
        if (vivoInterstitialAd != null && failSupplier != null) {
            // The losing supplier's ecpm, truncated to int, is passed as the second argument;
            // winSupplier is not read.
            vivoInterstitialAd.sendLossNotification(1, (int) failSupplier.ecpm);
            YFLog.high(this.tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public void onAdReady() {
        if (vivoInterstitialAd != null) {
            // The price is stored as ecpm before handleSucceed, so it is already recorded when
            // success is reported.
            setEcpm(vivoInterstitialAd.getPrice());
        }
        handleSucceed();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        if (vivoAdError != null){
            handleFailed(vivoAdError.getCode(),vivoAdError.getMsg());
        }else{
            // A null error still reports a failure, using the generic code 9901.
            handleFailed(YFAdError.parseErr("9901"));
        }
    }

    @Override
    public void onAdClick() {
        handleClick();
    }

    @Override
    public void onAdShow() {
        YFLog.high(tag+"onAdShow");
    }

    @Override
    public void onAdClose() {
        handleClose();
    }

    @Override
    public void onVideoStart() {
        YFLog.high(tag+"onVideoStart");
    }

    @Override
    public void onVideoPause() {
        YFLog.high(tag+"onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        YFLog.high(tag+"onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        YFLog.high(tag+"onVideoError "+vivoAdError.getCode());
    }

    @Override
    public void onVideoCompletion() {
        YFLog.high(tag+"onVideoComplete");
       // Completion is passed on with this adapter's supplier, and only when a full-screen setting
       // is present.
       if (mFullSetting != null){
           mFullSetting.adapterVideoComplete(sdkSupplier);
       }
    }

    @Override
    public void onVideoCached() {
        YFLog.high(tag+"onVideoCached");
    }
}
