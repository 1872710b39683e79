/*
 * Connects vivo's unified reward video ad to the framework's reward slot. doLoadAD initialises the
 * SDK. On success, startLoadAD creates the ad with this object as both load and media listener.
 * onAdReady sets the eCPM from the ad's price and reports success, while onVideoCached marks the
 * ad ready to show. Click, show, close, reward and completion callbacks are forwarded to the base
 * class handlers and to the reward setting.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.android.core.reward.YFRewardServerCallBackInf;
import com.pribefen.android.core.reward.YFRewardVideoSetting;
import com.pribefen.android.custom.RewardCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

/**
 * One object receives both load events and video playback events.
 */
public class ViVoRewardVideoAdapter extends RewardCustomAdapter implements UnifiedVivoRewardVideoAdListener,
        MediaListener {
    /**
     * Created in startLoadAD; read by bidding, show and onAdReady; released in doDestroy.
     */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;

    public ViVoRewardVideoAdapter(YFRewardVideoSetting rewardVideo) {
        super(rewardVideo);
    }

    @Override
    public void doLoadAD() {
        // Loading starts only after init succeeds; an init failure is reported directly.
        ViVoUtil.initVivo(tag, sdkSupplier, getContext(), getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String code, String desc) {
                handleFailed(code, desc);
            }
        });
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD() {
        AdParams.Builder builder = new AdParams.Builder(sdkSupplier.getPotId()).setWxAppid(sdkSupplier.getWxAppId());
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(getContext(), builder.build(), this);
        // The media listener is attached before loadAd, so cache and playback callbacks reach this
        // object.
        vivoRewardVideoAd.setMediaListener(this);
        vivoRewardVideoAd.loadAd();
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winSupplier) {
        if (vivoRewardVideoAd != null) {
            // Example: a winner eCPM of 820.7 sends 820, and with no winner the ad's own price
            // minus one is sent.
            vivoRewardVideoAd.sendWinNotification(winSupplier != null ? (int) winSupplier.ecpm : (vivoRewardVideoAd.getPrice() - 1));
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier winSupplier, SdkSupplier failures) {
        // A loss is sent only when the winner is known, with reason code 1 and the winner's eCPM
        // truncated to int.
        if (vivoRewardVideoAd != null && winSupplier != null) {
            vivoRewardVideoAd.sendLossNotification(1, (int) winSupplier.ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void doShowAD(Activity activity) {
        // Does nothing if the ad was never created or has been destroyed.
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.showAd(activity);
        }
    }

    @Override
    public void doDestroy() {
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.destroy();
            vivoRewardVideoAd = null;
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public void onAdReady() {
        // This callback comes from the ad created in startLoadAD, so vivoRewardVideoAd is set
        // here; its price becomes the eCPM before success is reported.
        setEcpm(vivoRewardVideoAd.getPrice());
        handleSucceed();
    }

    @Override
    public boolean isReady() {
        // Ready means the video has been cached, not only loaded.
        return isVideoCached();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        if (vivoAdError != null) {
            handleFailed(vivoAdError.getCode(), vivoAdError.getMsg());
        } else {
            handleFailed(YFAdError.parseErr("9901"));
        }
    }

    @Override
    public void onAdClick() {
        handleClick();
    }

    @Override
    public void onAdShow() {
        handleExposure();
    }

    @Override
    public void onAdClose() {
        handleClose();
    }

    @Override
    public void onRewardVerify() {
        // Reports the reward event, then posts reward info of type VIVO with the setting's app
        // extra; any throwable is caught, so the callback does not throw.
        try {
            YFLog.high(tag + " onReward");
            reportSdk(YFAdsConst.ReportETypeValue.SDK_REWARD.getValue());
            if (rewardSetting != null) {
                YFRewardServerCallBackInf callBackInf = new YFRewardServerCallBackInf();
                callBackInf.rewardInf = new YFRewardServerCallBackInf.RewardInf(YFRewardServerCallBackInf.Type.VIVO);
                callBackInf.rewardInf.setAppExtra(rewardSetting.getAppExtra());
                rewardSetting.postRewardServerInf(callBackInf, sdkSupplier);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoStart() {
        YFLog.high(tag + "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        YFLog.high(tag + "onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        YFLog.high(tag + "onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        YFLog.high(tag + "onVideoError " + vivoAdError.getCode());
    }

    @Override
    public void onVideoCompletion() {
        YFLog.high(tag + "onVideoComplete");
        if (rewardSetting != null) {
            // Completion is passed on only when a reward setting exists.
            rewardSetting.adapterVideoComplete(sdkSupplier);
        }
    }

    @Override
    public void onVideoCached() {
        YFLog.high(tag + " onVideoPlayClose");
        // The cached flag is set before handleCached, so isReady already returns true while it
        // runs.
        setVideoCached(true);
        handleCached();
    }

}
