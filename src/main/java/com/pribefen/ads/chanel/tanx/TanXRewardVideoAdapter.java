/*
 * Adapts the TanX reward-video SDK to the RewardCustomAdapter lifecycle. doLoadAD initialises the
 * TanX account, and on success startLoadAD requests a reward ad with this object as the load
 * listener. The first ad delivered to onLoaded is kept in rewardExpressAd. doShowAD, the
 * bidding-result methods and doDestroy act on it only while it is non-null. TanX load and playback
 * callbacks go to the base class handlers for success, failure, click, exposure and close, and a
 * reward arrival is posted to the reward setting. isReady depends on the cache flag that
 * onRewardVideoCached sets.
 */
package com.pribefen.ads.chanel.tanx;

import android.app.Activity;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.RewardParam;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.pribefen.ads.chanel.tanx.utils.TanXUtil;
import com.pribefen.android.core.reward.YFRewardServerCallBackInf;
import com.pribefen.android.core.reward.YFRewardVideoSetting;
import com.pribefen.android.custom.RewardCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.List;
import java.util.Map;

public class TanXRewardVideoAdapter extends RewardCustomAdapter implements ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>,
        ITanxRewardExpressAd.OnRewardAdListener {

    /**
     * Ad chosen in onLoaded; null until a load succeeds and null again after doDestroy.
     */
    private ITanxRewardExpressAd rewardExpressAd;

    public TanXRewardVideoAdapter(YFRewardVideoSetting rewardVideoSetting) {
        super(rewardVideoSetting);
    }


    @Override
    public void doLoadAD() {
        // Loading starts only from the init success callback. An init failure is reported with a
        // fixed error code, not the TanX code and message.
        TanXUtil.initTanXAccount(tag, sdkSupplier,getContext(),getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(YFAdError.parseErr("9916"));
            }
        });
        // Runs as soon as initTanXAccount returns, not from either init callback.
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD() {
        // The slot carries the placement id and the media user id; the RewardParam is left at its
        // defaults.
        TanxAdSlot mAdSlot = new TanxAdSlot.Builder().pid(getPotID())
                .setMediaUid(getUserId())
                .setRewardParam(new RewardParam())
                .build();
        ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(getContext());
        loader.loadRewardAd(mAdSlot, this);
    }


    @Override
    public void doShowAD(Activity activityContext) {
        YFLog.high(tag+" doShowAD -- " );
        // Does nothing when no ad has been loaded or after doDestroy. The mute flag comes from the
        // supplier configuration.
        if(rewardExpressAd!=null){
            VideoParam videoParam = new VideoParam();
            videoParam.mute = sdkSupplier.isMute();
            rewardExpressAd.showAd(activityContext, videoParam);
            rewardExpressAd.setOnRewardAdListener(this);

        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier optSupplierInf) {
        if(rewardExpressAd!=null){
            TanxBiddingInfo biddingInfo = rewardExpressAd.getBiddingInfo();
            // Marks this TanX ad as the auction winner and hands the updated bidding info back to
            // the same ad object.
            biddingInfo.setBidResult(true);
            rewardExpressAd.setBiddingResult(biddingInfo);
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier optSupplierInf, SdkSupplier baseSupplierInf) {
        if(rewardExpressAd!=null){
            TanxBiddingInfo biddingInfo = rewardExpressAd.getBiddingInfo();
            biddingInfo.setBidResult(false);
            // The winning price is filled in only when the winning supplier is known; otherwise
            // only the loss flag is sent.
            if(optSupplierInf!=null){
                biddingInfo.setWinPrice(optSupplierInf.ecpm);
            }
            rewardExpressAd.setBiddingResult(biddingInfo);
        }
    }

    @Override
    public void doDestroy() {
        // Base cleanup runs first. Clearing the field afterwards turns later show and bidding
        // calls into no-ops through their null checks.
        super.doDestroy();
        if(rewardExpressAd!=null){
            rewardExpressAd.destroy();
            rewardExpressAd= null;
        }
    }

    @Override
    public boolean isReady() {
        // Readiness is the cached flag that onRewardVideoCached sets, not the loaded state reached
        // in onLoaded.
        return isVideoCached();
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.TANX.getValue();
    }

    @Override
    public void onLoaded(List<ITanxRewardExpressAd> rewardExpressAds) {

        // An empty result counts as a failed load, so handleSucceed is never reached without an ad
        // to store.
        if(YFListUtils.isEmpty(rewardExpressAds)){
            handleFailed("9901","");
            return;
        }

        // Only the first ad is kept even if several arrive. Its bid price, when bid info is
        // present, becomes this adapter's eCPM before success is reported.
        rewardExpressAd = rewardExpressAds.get(0);
        if(rewardExpressAd.getBidInfo()!=null){
            setEcpm(rewardExpressAd.getBidInfo().getBidPrice());
         }
        handleSucceed();
    }

    @Override
    public void onRewardVideoCached(ITanxRewardExpressAd rewardExpressAd) {
        YFLog.high("onRewardVideoCached");
        setVideoCached(true);
    }

    @Override
    public void onTimeOut() {
        YFLog.high("onTimeOut");
        handleFailed(YFAdError.parseErr("9902"));
    }

    @Override
    public void onError(TanxError tanxError) {
        YFLog.high("onError");
        // Unlike timeouts and init failures, the SDK's own error code and message are passed
        // through here.
        handleFailed(YFAdError.parseErr(tanxError.getCode(),tanxError.getMessage()));
    }

    @Override
    public void onAdClose() {
        YFLog.high("onAdClosed");
        handleClose();
    }

    @Override
    public void onVideoComplete() {
        YFLog.high("onVideoComplete");
    }

    @Override
    public void onVideoError(TanxPlayerError playerError) {
        // Playback errors are only logged; they do not call handleFailed or close the ad.
        YFLog.error("onVideoError");
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardAmount, Map<String, Object> extraInfo) {
        // The SDK reward event is reported whether or not the reward is valid. The validity flag
        // travels inside the TanX reward info together with the app's extra data. Any Throwable is
        // printed and swallowed so a reporting failure does not propagate into the SDK callback.
        try {
            YFLog.high(tag+" onRewardVerify : rewardVerify = " + isRewardValid);
            reportSdk(YFAdsConst.ReportETypeValue.SDK_REWARD.getValue());
            YFRewardServerCallBackInf inf = new YFRewardServerCallBackInf();
            inf.rewardInf = new YFRewardServerCallBackInf.TanxRewardInf(isRewardValid);
            inf.rewardInf.setAppExtra(rewardSetting.getAppExtra());
            rewardSetting.postRewardServerInf(inf,sdkSupplier);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSkippedVideo() {
        YFLog.high("onSkippedVideo");
        // The skip is forwarded only when a reward setting exists.
        if(rewardSetting!=null){
            rewardSetting.adapterVideoSkipped(sdkSupplier);
        }
    }

    @Override
    public void onAdClicked(TanxAdView convertView, ITanxRewardVideoAd rewardVideoAd) {
        YFLog.high("onAdClicked");
        handleClick();
    }

    @Override
    public void onAdShow(ITanxRewardVideoAd rewardVideoAd) {
        YFLog.high("onAdShow");
        handleExposure();
    }
}
