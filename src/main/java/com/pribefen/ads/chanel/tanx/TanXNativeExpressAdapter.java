/*
 * Adapts the TanX ad SDK to the host's native-express ad slot in one of two modes: self-rendered
 * feed ads drawn into a banner template, or SDK-rendered template ads. doLoadAD initialises the
 * TanX account and, on success, calls startLoadAD. There, isNative() picks the native or the
 * template request, and the returned list goes into one of two fields. The display, bidding and
 * destroy methods later read those fields. Showing branches on isNative() the same way: template
 * ads are wrapped into ExpView objects and handed to the setting in one call, while native ads are
 * built one index at a time through getView. Bid outcomes are written back to each stored ad in
 * both lists, and doDestroy releases and empties both.
 */
package com.pribefen.ads.chanel.tanx;

import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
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
import com.pribefen.ads.chanel.tanx.view.TanXAdBannerViewHolder;
import com.pribefen.android.core.nat.YFNativeExpressSetting;
import com.pribefen.android.custom.NativeExpressCustomAdapter;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.model.ExpView;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.YFExpView;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.ArrayList;
import java.util.List;

public class TanXNativeExpressAdapter extends NativeExpressCustomAdapter {

    /**
     * 原生广告，可获取物料信息，自渲染
     */
    private List<ITanxFeedAd> nativeCustomAds;

    /**
     * 模版广告
     */
    private List<ITanxFeedExpressAd> nativeFeedAds;

    public TanXNativeExpressAdapter(YFNativeExpressSetting setting) {
        super(setting);
    }

    @Override
    public void doLoadAD() {
        // Loading goes on only through the success callback. A failed init never reaches
        // startLoadAD.
        TanXUtil.initTanXAccount(tag, sdkSupplier, getContext(), getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String s, String s1) {
                // The two strings from the init failure are dropped, and a fixed error code is
                // reported in their place.
                handleFailed(YFAdError.parseErr("9916"));
            }
        });
        // Called as soon as initTanXAccount returns, whatever its listener reports later.
        sendInterruptMsg();

    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.TANX.getValue();
    }

    @Override
    public void startLoadAD() {
        // Native mode uses TanxCoreSdk's request loader and keeps raw creatives. Template mode
        // uses TanxSdk's ad loader and gets ready-made views.
        if (isNative()) {
            loadNativeAd();
        } else {
            loadTemplate();
        }
    }

    private void loadNativeAd() {
        // Asks for setting.getAdsNumbers() ads for this pot id. Caching and playback are not
        // limited to Wi-Fi, autoplay stays on, the mute flag comes from the supplier, and the SDK
        // feedback dialog is enabled.
        TanxCoreSdk.getSDKManager().createRequestLoader(getContext())
                .request(new TanxAdSlot.Builder()
                .adCount(setting.getAdsNumbers())
                .pid(getPotID())
                .setCacheUnderWifi(false)
                .setPlayUnderWifi(false)
                .setNotAutoPlay(false)
                .setVideoParam(new VideoParam(sdkSupplier.isMute(), false))
                .setFeedBackDialog(true)
                .build(), new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {

            @Override
            public void onSuccess(List<ITanxFeedAd> ads) {
                // A null or empty result is reported as a "9901" failure and leaves
                // nativeCustomAds untouched.
                if (YFListUtils.isEmpty(ads)) {
                    handleFailed("9901", "");
                    return;
                }
                nativeCustomAds = ads;
                // The price comes only from the first ad and is set whether or not this is a
                // bidding load. loadTemplate also requires isBidding().
                if (nativeCustomAds.get(0).getBidInfo() != null) {
                    setEcpm(nativeCustomAds.get(0).getBidInfo().getBidPrice());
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
        });
    }

    private void loadTemplate() {
        // setExpressViewAcceptedSize receives the configured view width, so the SDK lays out its
        // template views to that width.
        TanxSdk.getSDKManager().createAdLoader(getContext())
                .loadFeedAd(new TanxAdSlot.Builder()
                .adCount(setting.getAdsNumbers())//需要支持的广告个数
                .pid(getPotID())
                .setExpressViewAcceptedSize(setting.getViewWidth())
                .build(), new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {
            @Override
            public void onLoaded(List<ITanxFeedExpressAd> ads) {
                if (YFListUtils.isEmpty(ads)) {
                    handleFailed("9901", "");
                    return;
                }
                nativeFeedAds = ads;
                // With three ads returned, only ads.get(0)'s bid price becomes the eCPM, and only
                // in bidding mode.
                if (isBidding() && nativeFeedAds.get(0).getBidInfo() != null) {
                    setEcpm(nativeFeedAds.get(0).getBidInfo().getBidPrice());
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
        });
    }

    @Override
    public void doShowAD(Activity activity) {
        YFLog.high(tag + " doShowAD -- ");
        // Any Throwable from either show path is printed and swallowed, so the caller sees no
        // exception and no failure callback from here.
        try {
            if (isNative()) {
                doShowNativeAd(activity);
            } else {
                doShowTemplateAd(activity);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getSize() {
        // Counts only the native list. In template mode this returns 0 even when template ads are
        // loaded.
        return nativeCustomAds != null ? nativeCustomAds.size() : 0;
    }

    private void doShowTemplateAd(Activity activity) {
        try {
            // A null or empty template list counts as a render failure, which the setting receives
            // when it is present.
            if (nativeFeedAds == null || nativeFeedAds.isEmpty()) {
                if (setting != null) {
                    setting.adapterRenderFailed(sdkSupplier);
                }
                return;
            }
            List<ExpView> list = new ArrayList<>();
            // Each ad's view is created against the given activity, wrapped with this adapter's ad
            // type and given its own listener. That way close, click and show events map back to
            // that exact wrapper.
            for (ITanxFeedExpressAd ad : nativeFeedAds) {
                View adView = ad.getAdView(activity);
                YFExpView expView = new YFExpView(adView, getAdType());
                ad.setOnFeedAdListener(new TanXExpViewListener(expView, this));
                list.add(expView);
            }
            if (setting != null) {
                // The whole list is reported at once. If an exception is thrown partway through
                // the loop, the catch below runs and no success is reported.
                setting.adapterRenderSuccess(sdkSupplier, list);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    @Override
    public ExpView getView(Activity activity, int index) {
        // The template key is looked up with "W600xH400" as the default size, and TemplateRes
        // turns it into a layout id. An id of 0 means no layout, so null is returned.
        String key = sdkSupplier.getTemplateKey("W600xH400");
        int containId = TemplateRes.getTemplate(key);
        if (containId == 0) {
            YFLog.error("addView error has no id");
            return null;
        }
        // The layout is inflated without a parent, so it has no layout params. The next lines set
        // them from the template's pop size.
        View containerView = LayoutInflater.from(getContext()).inflate(containId, null, false);
        YFLog.debug("getView key " + key + " , index = " + index);
        BannerTemplateData templateData = createTemplateData(key, sdkSupplier.getTemplateConf(), setting.getViewWidth(), setting.getViewHeight());
        containerView.setLayoutParams(new RelativeLayout.LayoutParams(templateData.popWidth, templateData.popHeight));
        TanXAdBannerViewHolder viewHolder = new TanXAdBannerViewHolder(getContext(), containerView, templateData);
        bindDataNative(activity, viewHolder, index, templateData);
        // The holder's nativeAdContainer is returned rather than the inflated root.
        return new YFExpView(viewHolder.nativeAdContainer, getAdType());
    }

    protected void bindDataNative(Activity activity, TanXAdBannerViewHolder holder, int index, BannerTemplateData templateData) {
        ITanxFeedAd nativeAd = getAdNative(index);
        if (nativeAd == null) {
            YFLog.error("nativeAds error, return.");
            return;
        }

        // ad types 11 and 13 are video materials
        boolean isVideo = nativeAd.getAdType() == 11
                || nativeAd.getAdType() == 13;

        // The creative item lives inside the bid info, so an ad without one cannot be drawn and
        // the holder stays unbound.
        if (nativeAd.getBidInfo() == null) {
            YFLog.error("bindData error, return.");
            return;
        }

        CreativeItem creativeItem = nativeAd.getBidInfo().getCreativeItem();
        // Video ads get a blurred background from the cover image, or a bundled placeholder when
        // the URL is empty. Image ads use the same URL both blurred and as the main image, with no
        // empty check.
        if (isVideo) {
            holder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO, false);
            if (!TextUtils.isEmpty(creativeItem.getImageUrl())) {
                ViewUtils.loadBlurImage(creativeItem.getImageUrl(), holder.imageBlur, 20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, holder.imageBlur);
            }
        } else {
            holder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG, false);
            ViewUtils.loadBlurImage(creativeItem.getImageUrl(), holder.imageBlur, 20);
            ViewUtils.loadImage(creativeItem.getImageUrl(), holder.showImg);
        }
        holder.updateShowView(getContext(), templateData);

        // When the template shows both lines, the description goes to titleDes and the title, or
        // "" when it is empty, goes to adDes.
        if (templateData.isShowTitleAndDes()) {
            final String des = creativeItem.getDescription();
            final String title = TextUtils.isEmpty(creativeItem.getTitle()) ? "" : creativeItem.getTitle();
            holder.titleDes.setText(des);
            holder.adDes.setText(title);
        } else {
            final String des = creativeItem.getDescription();
            final String title = TextUtils.isEmpty(creativeItem.getTitle()) ? "" : creativeItem.getTitle();
            // Only one line is shown here: the description, or the title when the description is
            // empty.
            holder.adDes.setText(TextUtils.isEmpty(des) ? title : des);
        }

        if (templateData.showDownloadBtn()) {
            holder.mDownload.setVisibility(View.VISIBLE);
            String ctaText = creativeItem.getActionText();
            // An empty call-to-action text falls back to the app's default download string.
            holder.mDownload.setText(TextUtils.isEmpty(ctaText) ? getContext().getString(R.string.yf_default_download_text) : ctaText);
        } else {
            holder.mDownload.setVisibility(View.GONE);
        }

        // The icon is only made visible here. When the flag is off, its visibility is left as the
        // holder set it.
        if (templateData.isShowAdIcon()) {
            holder.adIcon.setVisibility(View.VISIBLE);
            ViewUtils.loadCircleImage(creativeItem.getImgSm(), holder.adIcon, 20);
        }

        // Click targets and the SDK binding are set up before the logo and buttons below are
        // wired.
        registerViewForInteraction(holder, isVideo, nativeAd, index, templateData);
        holder.adLogoIcon.setImageResource(R.mipmap.ad_logo_tanx);
        // The dislike button opens the SDK feedback dialog through the activity's FragmentManager.
        // Without an activity the button keeps no listener.
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            holder.dislikeBtn.setOnClickListener(v -> showFeedBackDialog(fragmentManager, "dislike"));
        }
        holder.mClose.setOnClickListener(v -> {
            YFLog.debug(tag + "closeAds");
            closeAds(index);
        });
        complianceContent(holder, templateData, nativeAd);
    }

    /**
     * Builds the list of views the SDK treats as click areas. dyClickView is always in it. The
     * download button is added when CTA clicks are on, and each non-null text view is added when
     * title/description clicks are on.
     */
    private void registerViewForInteraction(TanXAdBannerViewHolder holder, boolean isVideo, ITanxFeedAd nativeAd, int index,
                                            BannerTemplateData templateData) {
        List<View> views = new ArrayList<>();
        views.add(holder.dyClickView);
        if (templateData.isCtaClick()) {
            views.add(holder.mDownload);
        }
        if (templateData.isTitleDesClick()) {
            if (holder.adDes != null) {
                views.add(holder.adDes);
            }
            if (holder.titleDes != null) {
                views.add(holder.titleDes);
            }
        }
        if (isVideo) {
            bindMediaView(holder, index, nativeAd, views, templateData.isMute());
        } else {
            bindImageViews(holder, index, nativeAd, views);
        }

    }

    /**
     * Places the SDK's video view, binds interactions, then applies the template's mute setting.
     * The video callbacks only log.
     */
    private void bindMediaView(TanXAdBannerViewHolder holder, int index, ITanxFeedAd nativeAd, List<View> views, boolean isMute) {
        ITanxVideoView tanxVideoView = nativeAd.getITanxVideoView(getContext());
        View videoView = tanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener<ITanxFeedAd>() {
            @Override
            public void onVideoLoad(ITanxFeedAd ad) {
                YFLog.high("onVideoLoad");
            }

            @Override
            public void onVideoAdStartPlay(ITanxFeedAd ad) {
                YFLog.high("onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd ad) {
                YFLog.high("onVideoAdPaused");
            }

            @Override
            public void onProgressUpdate(long duration, long total) {

            }

            @Override
            public void onVideoComplete() {
                YFLog.high("onVideoComplete");
            }

            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }

            @Override
            public void onVideoError(TanxPlayerError error) {
                YFLog.high("onVideoError");
            }

            @Override
            public void onError(TanxError error) {
                YFLog.high("onError");
            }
        });
        // A view that already has a parent would make addView throw IllegalStateException, so it
        // is added only when it is detached. The frame is cleared first so it never holds two
        // players.
        if (videoView != null && videoView.getParent() == null) {
            holder.mediaViewFrame.removeAllViews();
            holder.mediaViewFrame.addView(videoView);
        }

        // The SDK callbacks are mapped to this adapter by index: dislike and close call
        // closeAds(index), a click calls handleClick(index, false), and a show counts as exposure
        // for that index.
        nativeAd.bindFeedAdView(holder.nativeAdContainer, views, holder.closeBtn, new ITanxFeedInteractionListener() {
            @Override
            public void onAdDislike() {
                YFLog.high("onAdDislike");
                closeAds(index);
            }

            @Override
            public void onAdClose() {
                YFLog.high("onAdClose");
                closeAds(index);
            }

            @Override
            public void onAdClicked(TanxAdView adView, ITanxFeedAd mediaView) {
                YFLog.high("onAdClicked");
                handleClick(index, false);
            }

            @Override
            public void onAdShow(ITanxFeedAd mediaView) {
                YFLog.high("onAdShow");
                handleExposure(index);
            }
        });
        // Mute is applied after binding and follows the template's flag, not the supplier's mute
        // flag used in the request.
        if (isMute) {
            tanxVideoView.mute();
        } else {
            tanxVideoView.resumeVolume();
        }
    }

    /**
     * Same binding and callback mapping as bindMediaView, with no video view placed.
     */
    private void bindImageViews(TanXAdBannerViewHolder holder, int index, ITanxFeedAd nativeAd, List<View> views) {
        nativeAd.bindFeedAdView(
                holder.nativeAdContainer, views, holder.closeBtn, new ITanxFeedInteractionListener() {
                    @Override
                    public void onAdDislike() {
                        YFLog.high("onAdDislike");
                        closeAds(index);
                    }

                    @Override
                    public void onAdClose() {
                        YFLog.high("onAdClose");
                        closeAds(index);
                    }

                    @Override
                    public void onAdClicked(TanxAdView adView, ITanxFeedAd mediaView) {
                        YFLog.high("onAdClicked");
                        handleClick(index, false);
                    }

                    @Override
                    public void onAdShow(ITanxFeedAd mediaView) {
                        YFLog.high("onAdShow");
                        handleExposure(index);
                    }
                });
    }

    /**
     * Always hides the compliance area, whatever the template or ad passed in.
     */
    private void complianceContent(AdBannerViewHolder holder, BannerTemplateData templateData, ITanxFeedAd nativeAd) {
        holder.complianceContent.setVisibility(View.GONE);
    }

    /**
     * Returns null, with a log line, when the list is null or empty or the index is past the end.
     * With three ads, index 3 gives null, and bindDataNative then leaves the holder unbound.
     */
    private ITanxFeedAd getAdNative(int index) {
        if (YFListUtils.isEmpty(nativeCustomAds)) {
            YFLog.error("bindData error " + index);
            return null;
        }
        if (index >= nativeCustomAds.size()) {
            YFLog.error("bindData error " + index);
            return null;
        }
        return nativeCustomAds.get(index);
    }

    /**
     * Both lists are walked. Each ad's bidding info is flagged as a win and handed back to the SDK
     * through setBiddingResult.
     */
    @Override
    public void sendSucBiddingResult(SdkSupplier ts) {
        if (!YFListUtils.isEmpty(nativeFeedAds)) {
            for (ITanxFeedExpressAd nativeExpressADData : nativeFeedAds) {
                TanxBiddingInfo bidInfo = nativeExpressADData.getBiddingInfo();
                bidInfo.setBidResult(true);
                nativeExpressADData.setBiddingResult(bidInfo);
            }
            YFLog.high(tag + " sendSucBiddingResult size=" + nativeFeedAds.size());
        }
        if (!YFListUtils.isEmpty(nativeCustomAds)) {
            for (ITanxFeedAd nativeAd : nativeCustomAds) {
                TanxBiddingInfo bidInfo = nativeAd.getBiddingInfo();
                bidInfo.setBidResult(true);
                nativeAd.setBiddingResult(bidInfo);
            }
            YFLog.high(tag + " sendSucBiddingResult size=" + nativeCustomAds.size());
        }
    }

    /**
     * Each stored ad is flagged as lost. The winning price is filled from the winner's ecpm only
     * when a winner is given.
     */
    @Override
    public void sendLossBiddingResult(SdkSupplier win, SdkSupplier low) {
        if (!YFListUtils.isEmpty(nativeFeedAds)) {
            for (ITanxFeedExpressAd nativeExpressADData : nativeFeedAds) {
                TanxBiddingInfo bidInfo = nativeExpressADData.getBiddingInfo();
                bidInfo.setBidResult(false);
                if (win != null) {
                    bidInfo.setWinPrice(win.ecpm);
                }
                nativeExpressADData.setBiddingResult(bidInfo);
            }
            YFLog.high(tag + " sendLossBiddingResult size=" + nativeFeedAds.size());
        }
        if (!YFListUtils.isEmpty(nativeCustomAds)) {
            for (ITanxFeedAd nativeAd : nativeCustomAds) {
                TanxBiddingInfo bidInfo = nativeAd.getBiddingInfo();
                bidInfo.setBidResult(false);
                if (win != null) {
                    bidInfo.setWinPrice(win.ecpm);
                }
                nativeAd.setBiddingResult(bidInfo);
            }
            YFLog.high(tag + " sendLossBiddingResult size=" + nativeCustomAds.size());
        }

    }

    @Override
    public void doDestroy() {
        // The base cleanup runs first. Then each ad in both lists is destroyed and the list is
        // emptied, so getSize returns 0 afterwards.
        super.doDestroy();
        if (nativeFeedAds != null && !nativeFeedAds.isEmpty()) {
            for (ITanxFeedExpressAd ad : nativeFeedAds) {
                ad.destroy();
            }
            nativeFeedAds.clear();
        }
        if (nativeCustomAds != null && !nativeCustomAds.isEmpty()) {
            for (ITanxFeedAd ad : nativeCustomAds) {
                ad.destroy();
            }
            nativeCustomAds.clear();
        }
    }


    /**
     * A fixed type value that is also passed into every YFExpView this adapter creates.
     */
    @Override
    public int getAdType() {
        return 14;
    }

    /**
     * Forwards one template ad's SDK events to the adapter, tagged with that ad's ExpView. Every
     * callback checks getAdapter() for null before forwarding. An SDK error string becomes a
     * render failure for that view.
     */
    private static class TanXExpViewListener extends ExpViewListener<TanXNativeExpressAdapter>
            implements ITanxFeedExpressAd.OnFeedAdListener {

        private final ExpView expView;

        public TanXExpViewListener(ExpView expView, TanXNativeExpressAdapter adapter) {
            super(adapter);
            this.expView = expView;
        }

        @Override
        public void onAdClose(ITanxAd iTanxAd) {
            YFLog.high("onAdClose");
            if (getAdapter() != null) {
                getAdapter().handleClose(expView);
            }
        }

        @Override
        public void onClick(ITanxAd iTanxAd) {
            YFLog.high("onClick");
            if (getAdapter() != null) {
                getAdapter().handleClick(expView);
            }
        }

        @Override
        public void onAdShow(ITanxAd iTanxAd) {
            YFLog.high("onAdShow");
            if (getAdapter() != null) {
                getAdapter().handleExposure(expView);
            }
        }

        @Override
        public void onError(String s) {
            YFLog.high("onError " + s);
            if (getAdapter() != null) {
                getAdapter().handleRenderFailed(expView);
            }
        }
    }


}
