/*
 * Loads and shows a Tanx interstitial in one of two modes, picked by isNative(). In template mode
 * the Tanx UI SDK renders a table-screen ad itself. In native mode this adapter draws a single
 * feed ad into a custom dialog built from a layout template. doLoadAD initialises the account, and
 * on success startLoadAD sends the request for the chosen mode; the result is kept in
 * tanXInterstitialAd or nativeAds, which doShowAD, the bidding result methods and doDestroy read
 * later. SDK load, show, click and close events are passed to the base adapter through
 * handleSucceed, handleFailed, handleExposure, handleClick and closeAds.
 */
package com.pribefen.ads.chanel.tanx;

import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.pribefen.ads.chanel.tanx.utils.TanXUtil;
import com.pribefen.ads.chanel.tanx.view.TanXAdInterV2ViewHolder;
import com.pribefen.ads.chanel.tanx.view.TanXCustomDialog;
import com.pribefen.android.core.inter.YFInterstitialSetting;
import com.pribefen.android.custom.InterstitialCustomAdapter;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.template.InterTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own template load listener and table-screen event listener, so the template
 * callbacks below are all methods of this class rather than anonymous objects.
 */
public class TanXInterstitialAdapter extends InterstitialCustomAdapter implements ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>, ITanxTableScreenExpressAd.OnTableScreenAdListener {

    /**
     * Set by onLoaded in template mode; it is null before a template load succeeds and after
     * doDestroy.
     */
    private ITanxTableScreenExpressAd tanXInterstitialAd;
    /**
     * The first feed ad from the native request; showNativeAd, bindDataNative and the bidding
     * methods read it, and it is null until a native load succeeds.
     */
    private ITanxFeedAd nativeAds;

    public TanXInterstitialAdapter(YFInterstitialSetting interstitialSetting) {
        super(interstitialSetting);
    }

    @Override
    public void doLoadAD() {
        // startLoadAD runs only from the success callback, so no ad request is sent before the
        // account is initialised; an init failure is reported as error code 9916.
        TanXUtil.initTanXAccount(tag, sdkSupplier, getContext(), getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(YFAdError.parseErr("9916"));
            }
        });
        // 提前发送超时异常
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD() {
        // The same isNative() check is made again in doShowAD, so it must give the same answer at
        // load and show time, or doShowAD reads a field that this load never set.
        if (isNative()) {
            loadNativeAd();
        } else {
            loadTemplateAd();
        }
    }

    private void loadTemplateAd() {
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                .pid(getPotID())
                .setClickAdClose(false) // 点击时是否关闭
                .build();

        // Passing this as the listener routes the result to onLoaded, onTimeOut or onError further
        // down.
        TanxSdk.getSDKManager().createAdLoader(getContext()).loadTableScreenAd(tanxAdSlot, this);
    }

    /**
     * Asks for exactly one ad, and only the first element of the result is kept; results come back
     * through the anonymous listener, not through this class's own onTimeOut/onError.
     */
    private void loadNativeAd() {
        // 返回信息流相关数据
        TanxCoreSdk.getSDKManager().createRequestLoader(getContext())
                .request(
                        new TanxAdSlot.Builder()
                                .adCount(1) // 返回广告的数量
                                .pid(getPotID()) // 广告位id
                                .setCacheUnderWifi(false) // 仅在wifi情况下预载视频及物料资源
                                .setPlayUnderWifi(false) // 仅在wifi情况下播放视频素材
                                .setNotAutoPlay(false) // 是否不自动播放
                                .setVideoParam(new VideoParam(sdkSupplier.isMute(), false))
                                .setFeedBackDialog(true) // true 弹出对话框形式
                                .build(),
                        new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
                            /**
                             * 请求成功回调
                             */
                            @Override
                            public void onSuccess(List<ITanxFeedAd> list) {
                                // An empty result is reported as failure 9901 rather than success,
                                // and nativeAds is left unchanged.
                                if (YFListUtils.isEmpty(list)) {
                                    handleFailed("9901", "");
                                    return;
                                }
                                nativeAds = list.get(0);
                                // The ecpm is set only in bidding mode and only when bid info
                                // exists; otherwise it is left as it was.
                                if (isBidding() && nativeAds.getBidInfo() != null) {
                                    setEcpm(nativeAds.getBidInfo().getBidPrice());
                                }
                                handleSucceed();
                            }

                            /**
                             * 超时未返回回调
                             */
                            @Override
                            public void onTimeOut() {
                                YFLog.high("onTimeOut");
                                handleFailed(YFAdError.parseErr("9902"));
                            }

                            /**
                             * 失败回调
                             */
                            @Override
                            public void onError(TanxError tanxError) {
                                YFLog.high("onError");
                                // The SDK's own error code and message are passed through
                                // unchanged, unlike the fixed codes used for an empty result and
                                // for a timeout.
                                handleFailed(YFAdError.parseErr(tanxError.getCode(), tanxError.getMessage()));
                            }
                        }
                );
    }

    @Override
    public void doShowAD(Activity activity) {
        YFLog.high(tag + " doShowAD -- ");
        if (isNative()) {
            showNativeAd(activity);
        } else {
            showTemplateAd(activity);
        }
    }

    private void showNativeAd(Activity activity) {
        // Calling show before a native load succeeded reports failure 9920 instead of opening an
        // empty dialog.
        if (nativeAds == null) {
            YFLog.debug(tag + " nativeAds is null, return. ");
            handleFailed(YFAdError.parseErr("9920"));
            return;
        }
        YFLog.debug(tag + " adId = " + sdkSupplier.getAdId());
        addView(activity);
    }

    @Override
    public void addView(Activity activity) {
        // Nothing is shown and nothing is reported when there is no activity.
        if (activity == null) {
            return;
        }
        try {
            // The "INT_V_2" key resolves through the supplier to a template name; TemplateRes maps
            // that to a layout id, and createTemplateData supplies the popup size and the close,
            // mute and click flags used below.
            String template_id = sdkSupplier.getTemplateKey("INT_V_2");
            int templateId = TemplateRes.getTemplate(template_id);
            InterTemplateData templateData = createTemplateData(template_id, sdkSupplier.getTemplateConf());
            // The inherited isClickClose flag is copied from the template config before the dialog
            // is built.
            isClickClose = templateData.isClickClose();
            customDialog = new TanXCustomDialog.CustomDialogBuilder()
                    .setLayoutId(templateId)
                    .setCloseId(R.id.ad_close)
                    .setSize(templateData.popWidth, templateData.popHeight)
                    .setGravity(Gravity.CENTER)
                    .build()
                    .bindData(new TanXCustomDialog.TanXDialogBindData() {
                        @Override
                        public void bindNViewData(TanxAdView tanxAdView) {
                            // The dialog gives the layout wrapped in a TanxAdView; it is wrapped
                            // in a TanXAdInterV2ViewHolder, which the casts in bindDataNative and
                            // registerViewForInteraction rely on.
                            bindDataNative(activity, templateData, new TanXAdInterV2ViewHolder(tanxAdView));
                        }

                        @Override
                        public void bindViewData(View view) {

                        }
                    });
            // The back key can dismiss the dialog only when the template config allows a physical
            // close.
            customDialog.setCancelable(templateData.isPhyClose());
            customDialog.show(activity.getFragmentManager(), "interstitial");
            // Exposure is reported as soon as the dialog show is requested; the feed ad's own
            // onAdShow reports handleApiExposure separately.
            handleExposure();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is only logged; no failure
            // callback follows.
            YFLog.error("add view error " + e.getMessage());
        }
    }

    private void showTemplateAd(Activity activity) {
        // When no template ad has loaded, nothing is shown and no failure is reported.
        if (tanXInterstitialAd != null) {
            // 设置插屏监听
            tanXInterstitialAd.setOnTableScreenAdListener(this);
            // The listener is set before showAd so that show, click and close events from this
            // show reach this adapter.
            tanXInterstitialAd.showAd(activity);
        }

    }

    @Override
    public void sendSucBiddingResult(SdkSupplier sdkSupplier) {
        if (tanXInterstitialAd != null) {
            TanxBiddingInfo tanxBiddingInfo = tanXInterstitialAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(true);
            tanXInterstitialAd.setBiddingResult(tanxBiddingInfo);
        }
        if (nativeAds != null) {
            TanxBiddingInfo tanxBiddingInfo = nativeAds.getBiddingInfo();
            tanxBiddingInfo.setBidResult(true);
            nativeAds.setBiddingResult(tanxBiddingInfo);
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier sdkSupplier, SdkSupplier lose) {
        if (tanXInterstitialAd != null) {
            TanxBiddingInfo tanxBiddingInfo = tanXInterstitialAd.getBiddingInfo();
            tanxBiddingInfo.setBidResult(false);
            if (sdkSupplier != null) {
                tanxBiddingInfo.setWinPrice(sdkSupplier.ecpm);
            }
            tanXInterstitialAd.setBiddingResult(tanxBiddingInfo);
        }
        if (nativeAds != null) {
            TanxBiddingInfo tanxBiddingInfo = nativeAds.getBiddingInfo();
            tanxBiddingInfo.setBidResult(false);
            if (sdkSupplier != null) {
                tanxBiddingInfo.setWinPrice(sdkSupplier.ecpm);
            }
            nativeAds.setBiddingResult(tanxBiddingInfo);
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.TANX.getValue();
    }

    /**
     * 模板广告加载成功
     */
    @Override
    public void onLoaded(List<ITanxTableScreenExpressAd> tanxAds) {
        if (YFListUtils.isEmpty(tanxAds)) {
            handleFailed("9901", "");
            return;
        }
        tanXInterstitialAd = tanxAds.get(0);
        // Unlike the native path, the ecpm is taken whenever bid info exists, without checking
        // isBidding().
        if (tanXInterstitialAd.getBidInfo() != null) {
            setEcpm(tanXInterstitialAd.getBidInfo().getBidPrice());
        }
        handleSucceed();
    }

    @Override
    public void onTimeOut() {
        YFLog.high("onTimeOut");
        handleFailed(YFAdError.parseErr("9902"));
    }

    @Override
    public void onError(TanxError tanxError) {
        YFLog.high("onError");
        handleFailed(YFAdError.parseErr(tanxError.getCode(), tanxError.getMessage()));
    }

    @Override
    public void onAdClose() {
        // Closing the template ad goes straight to the base adapter's closeAds.
        YFLog.high("onAdClosed");
        closeAds();
    }

    @Override
    public void onAdShake() {
        // Shake is only logged and does not count as a click.
        YFLog.high("onAdShake");
    }

    @Override
    public void onAdClicked(TanxAdView tanxAdView, ITanxAd iTanxAd) {
        YFLog.high("onAdClicked");
        handleClick();
    }

    @Override
    public void onAdShow(ITanxAd iTanxAd) {
        YFLog.high("onAdShow");
        // Template exposure uses handleExposure; native exposure from the feed SDK uses
        // handleApiExposure instead.
        handleExposure();
    }

    @Override
    public void doDestroy() {
        // The base adapter is destroyed first, then each SDK ad; the fields are nulled so that
        // later bidding or show calls skip them.
        super.doDestroy();
        if (tanXInterstitialAd != null) {
            tanXInterstitialAd.destroy();
            tanXInterstitialAd = null;
        }

        if (nativeAds != null) {
            nativeAds.destroy();
            nativeAds = null;
        }
    }

    @Override
    public void bindData(Activity activity, InterTemplateData interTemplateData, AdBaseViewHolder adBaseViewHolder) {

    }

    /**
     * The creative data comes from the bid info, so drawing stops silently if either the ad or its
     * bid info is missing.
     */
    protected void bindDataNative(Activity activity, InterTemplateData interTemplateData, AdBaseViewHolder adBaseViewHolder) {
        if (nativeAds == null) {
            YFLog.error(tag + " bindData, but is null, return.");
            return;
        }
        if (nativeAds.getBidInfo() == null) {
            YFLog.error("bindData error, return.");
            return;
        }
        // 广告类型 11 与 13 为视频素材
        boolean isShowVideo = nativeAds.getAdType() == 11
                || nativeAds.getAdType() == 13;
        // Any ad type other than 11 or 13 takes the image branch below.
        CreativeItem creativeItem = nativeAds.getBidInfo().getCreativeItem();
        boolean isHorizontal = false;
        if (isShowVideo) {
            adBaseViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO);
            // The blurred background uses the image URL at radius 20 when there is one, otherwise
            // a local placeholder.
            if (!TextUtils.isEmpty(creativeItem.getImageUrl())) {
                ViewUtils.loadBlurImage(creativeItem.getImageUrl(), adBaseViewHolder.imageBlur, 20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, adBaseViewHolder.imageBlur);
            }
        } else {
            adBaseViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG);
            if (!TextUtils.isEmpty(creativeItem.getImageUrl())) {
                ViewUtils.loadBlurImage(creativeItem.getImageUrl(), adBaseViewHolder.imageBlur, 20);
                // The width and height strings go through toInt with a default of 0 before the
                // orientation test; isHorizontal stays false for video ads and for an empty image
                // URL.
                isHorizontal = ViewUtils.isHorizontal(YFUtil.toInt(creativeItem.getImageWidth(),0), YFUtil.toInt(creativeItem.getImageHeight(),0));
                if (isHorizontal) {
                    // A horizontal image gets its own background behind the image area.
                    setHBackground(adBaseViewHolder.showImageArea);
                }
                ViewUtils.loadImage(creativeItem.getImageUrl(), adBaseViewHolder.showImg);
            }
        }
        AdInterV2ViewHolder holder = (AdInterV2ViewHolder) adBaseViewHolder;
        if (isHorizontal) {
            // A horizontal image uses the small image style; every other case, video included,
            // uses the big one.
            holder.showImageStyle(AdInterV2ViewHolder.ImageStyle.TYPE_SMALL);
        } else {
            holder.showImageStyle(AdInterV2ViewHolder.ImageStyle.TYPE_BIG);
        }
        // 设置logo
        ViewUtils.loadCircleImage(creativeItem.getImgSm(), holder.adIcon, 20);
        // 设置广告名称
        holder.adIconName.setText(creativeItem.getAdvName());
        // 设置广告logo
        holder.adLogoIcon.setImageResource(R.mipmap.ad_logo_tanx);
        // 设置广告描述
        String ad_des = creativeItem.getDescription();
        // The description is preferred, the title is the fallback and an empty string is the last
        // resort; for example, an empty description and the title "Sale" give "Sale".
        String ad_title = TextUtils.isEmpty(creativeItem.getTitle()) ? "" : creativeItem.getTitle();
        holder.adDes.setText(TextUtils.isEmpty(ad_des) ? ad_title : ad_des);
        // Runs after the texts are set, so the template config is applied to views that already
        // hold their content.
        adBaseViewHolder.updateShowView(getContext(), interTemplateData);
        // 设置交互
        registerViewForInteraction(adBaseViewHolder, isShowVideo, nativeAds, interTemplateData);
        // 设置反馈按钮
        if (activity != null) {
            // The fragment manager is taken once here and kept by the dislike click listener.
            FragmentManager fragmentManager = activity.getFragmentManager();
            adBaseViewHolder.dislikeBtn.setOnClickListener((view) -> {
                showFeedBackDialog(fragmentManager, "dislike");
            });
        }
        // 合规内容
        complianceContent(adBaseViewHolder);
        // 开始倒计时
        startCountDown(holder, interTemplateData);
    }

    /**
     * Builds the list of views that count as ad clicks for the Tanx SDK, then binds either the
     * video or the image layout.
     */
    private void registerViewForInteraction(AdBaseViewHolder adBaseViewHolder, boolean isShowVideo, ITanxFeedAd tanXNativeAds, InterTemplateData interTemplateData) {
        TanXAdInterV2ViewHolder holder = (TanXAdInterV2ViewHolder) adBaseViewHolder;
        List<View> clickViews = new ArrayList<>();
        // dyClickView is always clickable; animationClickView is added only when the template's
        // action click type is on.
        clickViews.add(holder.dyClickView);
        if (interTemplateData.isActionClickType()) {
            clickViews.add(holder.animationClickView);
        }
        // onClickView gets a listener that only logs, so it never reports a click.
        holder.onClickView.setOnClickListener(v -> {
            YFLog.debug("onClickView");
        });
        if (isShowVideo) {
            bindMediaView(holder, tanXNativeAds, clickViews, interTemplateData.isMute());
        } else {
            bindImageViews(holder, tanXNativeAds, clickViews);
        }
    }

    /**
     * Creates the SDK video view, binds the feed ad's clicks and close button, then places the
     * video and applies the mute setting.
     */
    private void bindMediaView(TanXAdInterV2ViewHolder holder, ITanxFeedAd tanXNativeAds, List<View> clickViews, boolean isMute) {
        ITanxVideoView tanxVideoView = tanXNativeAds.getITanxVideoView(getContext());
        // Every video callback only logs or returns null, so the SDK's own loading and play icons
        // are used and video errors do not fail the ad.
        View videoView = tanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener<ITanxFeedAd>() {

            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }

            @Override
            public void onVideoLoad(ITanxFeedAd tanxFeedAd) {
                YFLog.high("onVideoLoad");
            }

            @Override
            public void onVideoAdStartPlay(ITanxFeedAd tanxFeedAd) {
                YFLog.high("onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd tanxFeedAd) {
                YFLog.high("onVideoAdPaused");
            }

            @Override
            public void onVideoComplete() {
                YFLog.high("onVideoComplete");
            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {
                YFLog.high("onVideoError");
            }

            @Override
            public void onError(TanxError tanxError) {
                YFLog.high("onError");
            }

            @Override
            public void onProgressUpdate(long currentPosition, long duration) {
            }
        });
        // The close button and click list go to the SDK here, so clicks and closes arrive through
        // this listener rather than through plain view listeners.
        tanXNativeAds.bindFeedAdView(holder.nativeAdContainer, clickViews, holder.closeBtn, new ITanxFeedInteractionListener() {
            @Override
            public void onAdDislike() {
                YFLog.high("onAdDislike");
                closeAds();
            }

            @Override
            public void onAdClose() {
                YFLog.high("onAdClose");
                closeAds();
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd tanxFeedAd) {
                YFLog.high("onAdClicked");
                // A click reports handleClick and then closes with a delay, while dislike and
                // close shut the ad at once.
                handleClick();
                closeAdsDelay();
            }

            @Override
            public void onAdShow(ITanxFeedAd tanxFeedAd) {
                YFLog.high("onAdShow");
                handleApiExposure();
            }
        });
        // The video view is added only if it exists and has no parent yet, and any earlier child
        // of the frame is cleared first.
        if (videoView != null && videoView.getParent() == null) {
            holder.mediaViewFrame.removeAllViews();
            holder.mediaViewFrame.addView(videoView);
        }
        // The volume follows the template's mute flag; the request at load time used the
        // supplier's mute flag instead.
        if (isMute) {
            tanxVideoView.mute();
        } else {
            tanxVideoView.resumeVolume();
        }
    }

    /**
     * Binds the image layout with the same click and close rules as bindMediaView, but without a
     * video view.
     */
    private void bindImageViews(TanXAdInterV2ViewHolder holder, ITanxFeedAd tanXNativeAds, List<View> clickViews) {
        tanXNativeAds.bindFeedAdView(holder.nativeAdContainer, clickViews, holder.closeBtn, new ITanxFeedInteractionListener() {
            @Override
            public void onAdDislike() {
                YFLog.high("onAdDislike");
                closeAds();
            }

            @Override
            public void onAdClose() {
                YFLog.high("onAdClose");
                closeAds();
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd tanxFeedAd) {
                YFLog.high("onAdClicked");
                handleClick();
                closeAdsDelay();
            }

            @Override
            public void onAdShow(ITanxFeedAd tanxFeedAd) {
                YFLog.high("onAdShow");
                handleApiExposure();
            }
        });
    }

    private void complianceContent(AdBaseViewHolder adBaseViewHolder) {
        // The compliance area is always hidden for this channel.
        adBaseViewHolder.complianceContent.setVisibility(View.GONE);
    }
}
