/*
 * Connects a picture-text ad SDK to the host framework's native express ad slot, in a template
 * mode or a native mode chosen by isTemplate/isNative. doLoadAD initializes the SDK through
 * RYUtil, and its success callback calls startLoadAD, which builds an AdSlot and loads with this
 * object as listener. loadSuccess stores the returned list in nativeAds for template mode or
 * nativeAds2 for native mode and reports the first ad's ecpm. When showing, template ads hand
 * their SDK-rendered views to the setting, while native ads are drawn one index at a time by
 * getView, which inflates a layout, binds it in bindDataNative and registers click views. Bidding
 * results and doDestroy walk both lists.
 */
package com.pribefen.ads.chanel.ry;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.AdVideo;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.common.video.OnVideoPlayListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.pribefen.ads.chanel.ry.View.RYAdBannerViewHolder;
import com.pribefen.ads.chanel.ry.utils.RYUtil;
import com.pribefen.android.core.nat.YFNativeExpressSetting;
import com.pribefen.android.custom.NativeExpressCustomAdapter;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.ExpView;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.YFExpView;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SDK's load listener itself, so the template and native load paths both report back
 * through onAdLoaded and onFailed on this same instance.
 */
public class RYNativeExpressAdapter extends NativeExpressCustomAdapter implements PictureTextAdLoadListener {

    /**
     * Ads from a template-mode load, set by loadSuccess and shown by doShowTemplateAd; null until
     * a template load succeeds.
     */
    private List<PictureTextExpressAd> nativeAds;
    /**
     * Ads from a native-mode load, indexed by list position in getView, getAdNative and
     * isDownloadType; its size is what getSize reports.
     */
    private List<PictureTextExpressAd> nativeAds2;

    public RYNativeExpressAdapter(YFNativeExpressSetting setting) {
        super(setting);
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.RY.getValue();
    }

    /**
     * SDK init must finish before loading, so startLoadAD runs only from the init success
     * callback, and any init failure is reported as error 9901.
     */
    @Override
    public void doLoadAD(Context activity) {
        RYUtil.initRY(tag, sdkSupplier, getContext(), getInitBean(),
                new InitUtils.InitListener() {
                    @Override
                    public void success() {
                        startLoadAD();
                    }

                    @Override
                    public void fail(String code, String msg) {
                        handleFailed(YFAdError.parseErr("9901"));
                    }
                });
        // Runs as soon as initRY returns, no matter which init callback fires.
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD() {
        // When neither mode applies, no load starts and no load callback follows.
        if (isTemplate()) {
            loadTemplate();
        } else if (isNative()) {
            loadAdByNative();
        }
    }

    /**
     * Builds a template slot whose width is given in dp.
     */
    private void loadTemplate() {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int dpWidth = ScreenUtil.px2dip(getContext(), screenWidth);
        // 信息流宽度：自定义宽度>自适应 设置
        int adWidth = (setting != null && setting.getViewWidth() > 0) ? setting.getViewWidth() : dpWidth;
        AdSlot adSlot = new AdSlot.Builder().setSlotId(sdkSupplier.getPotId())
                .setWidth(adWidth)
                .build();
        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setAdSlot(adSlot)
                .setPictureTextAdLoadListener(this)
                .build();
        pictureTextAdLoad.loadAd();
    }

    /**
     * Native-mode slot: no width is passed, because the views in this class draw the ad.
     */
    private void loadAdByNative() {
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(sdkSupplier.getPotId())
                //开启原生渲染
                .setRenderType(1)
                .build();
        PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setPictureTextAdLoadListener(this)
                .setAdSlot(adSlot)
                .build();
        pictureTextAdLoad.loadAd();
    }

    /**
     * Releases ads in both lists, then clears them so that getSize, bidding reports and later
     * lookups see empty lists.
     */
    @Override
    public void doDestroy() {
        super.doDestroy();
        if (nativeAds != null && !nativeAds.isEmpty()) {
            releaseAds(nativeAds);
            nativeAds.clear();
        }
        if (nativeAds2 != null && !nativeAds2.isEmpty()) {
            releaseAds(nativeAds2);
            nativeAds2.clear();
        }
    }

    /**
     * Each ad's video player is released before the ad itself, and null entries are skipped.
     */
    private void releaseAds(List<PictureTextExpressAd> nativeAds) {
        for (PictureTextExpressAd ad : nativeAds) {
            if (ad != null) {
                if (ad.getAdVideo() != null) {
                    ad.getAdVideo().releasePlayer();
                }
                ad.release();
            }
        }
    }

    /**
     * Any error while showing is only printed, so the setting gets neither a render success nor a
     * render failure from this call.
     */
    @Override
    public void doShowAD(Activity activity) {
        try {
            if (isTemplate()) {
                doShowTemplateAd();
            } else if (isNative()) {
                doShowNativeAd(activity);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public ExpView getView(Activity activity, int index) {
        // The template key is looked up with "W600xH400" as the default; if no layout resource
        // maps to the key, no view is built and null is returned.
        String key = sdkSupplier.getTemplateKey("W600xH400");
        int resource = TemplateRes.getTemplate(key);
        if (resource == 0) {
            YFLog.error("addView error has no id");
            return null;
        }

        // Inflated without a parent, so the layout params are set explicitly from the popWidth and
        // popHeight computed in the template data.
        View convertView = LayoutInflater.from(getContext()).inflate(resource, null, false);
        YFLog.debug("getView key " + key + " , index = " + index);
        // The download flag comes from isDownloadType, which reads nativeAds2 at the same index.
        BannerTemplateData data = createTemplateData(key, sdkSupplier.getTemplateConf(),
                setting.getViewWidth(), setting.getViewHeight(), isDownloadType(index));
        convertView.setLayoutParams(new RelativeLayout.LayoutParams(data.popWidth, data.popHeight));
        RYAdBannerViewHolder viewHolder = new RYAdBannerViewHolder(getContext(), convertView, data);
        bindDataNative(activity, viewHolder, index, data);
        // The view returned is the SDK root container that bindDataNative registers the ad and
        // click views on, not the inflated convertView.
        return new YFExpView(viewHolder.nativeAdContainer, getAdType());
    }

    @Override
    public int getSize() {
        // Returns 0 before a native load succeeds, and also after doDestroy, which empties the
        // list.
        return nativeAds2 == null ? 0 : nativeAds2.size();
    }

    /**
     * Fills one template view from the native ad at position, then wires clicks, the SDK
     * listeners, dislike, close and compliance info; an index with no ad leaves the view unbound.
     */
    private void bindDataNative(Activity activity, RYAdBannerViewHolder viewHolder, int position,
                                BannerTemplateData data) {
        PictureTextExpressAd nativeAd = getAdNative(position);
        if (nativeAd == null) {
            YFLog.error("bindData error " + position);
            return;
        }
        // Video ads show a blurred cover behind the player, and image ads show their first image
        // both blurred and sharp.
        boolean isVideoAd = nativeAd.hasVideo();
        if (isVideoAd) {
            // 视频
            viewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO, false);
            if (!TextUtils.isEmpty(nativeAd.getCoverUrl())) {
                // Blur radius 20 on the cover URL; an ad without a cover gets the bundled
                // no-background image.
                ViewUtils.loadBlurImage(nativeAd.getCoverUrl(), viewHolder.imageBlur, 20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, viewHolder.imageBlur);
            }
        } else {
            // 图片
            viewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG, false);
            // An ad with no images leaves both the blur and the main image empty.
            if (nativeAd.getImages() != null && !nativeAd.getImages().isEmpty()) {
                ViewUtils.loadBlurImage((String) nativeAd.getImages().get(0), viewHolder.imageBlur, 20);
                ViewUtils.loadImage((String) nativeAd.getImages().get(0), viewHolder.showImg);
            }
        }
        viewHolder.updateShowView(getContext(), data);
        // With title and description both shown, titleDes gets the raw title and adDes gets the
        // title, or the brand when the title is empty; otherwise only adDes is filled, with the
        // title.
        if (data.isShowTitleAndDes()) {
            String time = TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getBrand() : nativeAd.getTitle();
            viewHolder.titleDes.setText(nativeAd.getTitle());
            viewHolder.adDes.setText(time);
        } else {
            viewHolder.adDes.setText(nativeAd.getTitle());
        }

        if (data.showDownloadBtn()) {
            viewHolder.mDownload.setVisibility(View.VISIBLE);
            // An empty button text from the ad falls back to the default download string resource.
            viewHolder.mDownload.setText(TextUtils.isEmpty(nativeAd.getButtonText()) ?
                    getContext().getString(R.string.yf_default_download_text) : nativeAd.getButtonText());
        } else {
            viewHolder.mDownload.setVisibility(View.GONE);
        }
        // The icon is shown only when the ad gives a non-empty logo URL; otherwise its visibility
        // is left as the layout sets it.
        if (data.isShowAdIcon()) {
            String iconUrl = nativeAd.getLogo();
            if (!TextUtils.isEmpty(iconUrl)) {
                viewHolder.adIcon.setVisibility(View.VISIBLE);
                ViewUtils.loadCircleImage(iconUrl, viewHolder.adIcon, 20);
            }
        }
        // Registers the ad and its click views with the SDK container before the dislike and close
        // buttons get their own listeners.
        registerViewForInteraction(viewHolder, isVideoAd, nativeAd, data, position);

        // 信息流的logo
        viewHolder.adLogoIcon.setImageResource(R.mipmap.ad_log_yf);

        // The feedback dialog needs the activity's FragmentManager, so dislike is wired only when
        // an activity is given.
        if (activity != null) {
            FragmentManager fm = activity.getFragmentManager();
            viewHolder.dislikeBtn.setOnClickListener(v -> showFeedBackDialog(fm, "dislike"));
        }
        viewHolder.mClose.setOnClickListener(v -> {
            YFLog.debug(tag + "closeAds");
            // Closing is reported by position, the same index used to bind the ad.
            closeAds(position);
        });

        complianceContent(viewHolder, data, nativeAd);
    }

    /**
     * Wraps each loaded template ad's SDK-rendered view in a YFExpView and attaches a listener
     * that captures that wrapper, so close, click, exposure and render-failure events are reported
     * per view. A null or empty list reports a render failure instead.
     */
    private void doShowTemplateAd() {
        if (nativeAds != null && !nativeAds.isEmpty()) {
            List<ExpView> list = new ArrayList<>();
            for (PictureTextExpressAd ad : nativeAds) {
                ExpView nativeExpressView = new YFExpView(ad.getExpressAdView(), getAdType());
                list.add(nativeExpressView);
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        YFLog.debug(tag + "onAdClosed: ");
                        handleClose(nativeExpressView);
                    }

                    @Override
                    public void onAdSkip(int i) {
                        YFLog.debug(tag + "onAdSkip: ");
                        // A skip is reported as a close of the same view.
                        handleClose(nativeExpressView);
                    }

                    @Override
                    public void onAdClicked() {
                        YFLog.debug(tag + "onAdClicked: ");
                        handleClick(nativeExpressView);
                    }

                    @Override
                    public void onAdImpression() {
                        YFLog.debug(tag + "onAdImpression: ");
                        handleExposure(nativeExpressView);
                    }

                    @Override
                    public void onAdImpressionFailed(int i, String s) {
                        YFLog.debug(tag + "onAdImpressionFailed: ");
                        // A failed impression is reported as a render failure of that view, not as
                        // a load failure.
                        handleRenderFailed(nativeExpressView);
                    }

                    @Override
                    public void onMiniAppStarted() {
                        YFLog.debug(tag + "onMiniAppStarted: ");
                        super.onMiniAppStarted();
                    }
                });
            }
            // The setting is checked for null, so with no setting the wrapped views are built but
            // never reported.
            if (setting != null) {
                setting.adapterRenderSuccess(sdkSupplier, list);
            }
        } else {
            if (setting != null) {
                setting.adapterRenderFailed(sdkSupplier);
            }
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier max) {
        if (!YFListUtils.isEmpty(nativeAds)) {
            for (PictureTextExpressAd s : nativeAds) {
                if (max != null) {
                    s.sendWinNotification((int) max.ecpm);
                } else {
                    s.sendWinNotification(0);
                }
            }
            YFLog.high(tag + " sendSucBiddingResult size=" + nativeAds.size());
        }
        if (!YFListUtils.isEmpty(nativeAds2)) {
            for (PictureTextExpressAd s : nativeAds2) {
                if (max != null) {
                    s.sendWinNotification((int) max.ecpm);
                } else {
                    s.sendWinNotification(0);
                }
            }
            YFLog.high(tag + " sendSucBiddingResult size=" + nativeAds2.size());
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier max, SdkSupplier maxSwitch) {
        // Loss notices go only when a winning supplier is known, carrying its ecpm and adn id;
        // with a null max nothing is sent.
        if (!YFListUtils.isEmpty(nativeAds) && max != null) {
            for (PictureTextExpressAd ad : nativeAds) {
                ad.sendLossNotification(max.ecpm, 30076, max.getAdnId());
            }
            YFLog.high(tag + " sendLossBiddingResult ");
        }
        if (!YFListUtils.isEmpty(nativeAds2) && max != null) {
            for (PictureTextExpressAd ad : nativeAds2) {
                ad.sendLossNotification(max.ecpm, 30076, max.getAdnId());
            }
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void onAdLoaded(List<PictureTextExpressAd> list) {
        loadSuccess(list);
    }

    /**
     * Chooses the list by the current mode and takes the ecpm from the first ad only. A null or
     * empty list, or a null first ad, fails with 9901, as does a mode that is neither native nor
     * template; any exception while storing fails with 9902 and its message.
     */
    private void loadSuccess(List<PictureTextExpressAd> ad) {
        try {
            if (ad == null || ad.isEmpty() || ad.get(0) == null) {
                handleFailed("9901", "");
                return;
            }
            if (isNative()) {
                YFLog.high(tag + " onNativeAdLoad");
                nativeAds2 = ad;
                setEcpm(ad.get(0).getEcpm());
                handleSucceed();
            } else if (isTemplate()) {
                YFLog.high(tag + " onTemplateAdLoad");
                nativeAds = ad;
                setEcpm(ad.get(0).getEcpm());
                handleSucceed();
            } else {
                handleFailed("9901", " ");
            }
        } catch (Throwable e) {
            handleFailed("9902", " " + e.getMessage());
        }
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        handleFailed(errCode, errMsg);
    }

    /**
     * Returns null, after logging, when the native list is empty or the index is past its end.
     */
    private PictureTextExpressAd getAdNative(int index) {
        if (!YFListUtils.isEmpty(nativeAds2) && index < nativeAds2.size()) {
            return nativeAds2.get(index);
        }
        YFLog.error("bindData error " + index);
        return null;
    }

    /**
     * Only download ads get the compliance block, filled from brand, version, developer, intro,
     * permissions and privacy URLs; all other ads hide it.
     */
    private void complianceContent(AdBannerViewHolder viewHolder, BannerTemplateData data,
                                   PictureTextExpressAd nativeChinaAd) {
        if (isDownloadAd(nativeChinaAd)) {
            DownloadAppInfo androidApp = new DownloadAppInfo(nativeChinaAd.getBrand(), nativeChinaAd.getAppVersion(),
                    nativeChinaAd.getDeveloperName(), nativeChinaAd.getIntroUrl(), nativeChinaAd.getPermissionsUrl(),
                    nativeChinaAd.getPrivacyAgreementUrl());
            complianceView(viewHolder, data, androidApp);
        } else {
            viewHolder.complianceContent.setVisibility(View.GONE);
        }
    }

    private boolean isDownloadAd(PictureTextExpressAd nativeAd) {
        // 推广目的：0-应用下载
        return nativeAd.getPromotionPurpose() == 0;
    }

    /**
     * Falls back to the parent's answer when no native list has been loaded.
     */
    @Override
    public boolean isDownloadType(int index) {
        if (nativeAds2 != null && nativeAds2.get(index) != null) {
            PictureTextExpressAd nativeAd = nativeAds2.get(index);
            return isDownloadAd(nativeAd);
        }
        return super.isDownloadType(index);
    }

    /**
     * Builds the SDK click list: the dynamic click view and the download button always, plus the
     * description and title views when the template makes them clickable. Video ads then go
     * through bindMediaView and image ads through bindImageViews.
     */
    private void registerViewForInteraction(RYAdBannerViewHolder viewHolder, boolean isVideoAd,
                                            PictureTextExpressAd ad, BannerTemplateData data, int index) {
        List<View> list = new ArrayList<>();
        list.add(viewHolder.dyClickView);
        if (data.isTitleDesClick()) {
            list.add(viewHolder.adDes);
            list.add(viewHolder.titleDes);
        }
        list.add(viewHolder.mDownload);
        if (isVideoAd) {
            // The mute flag comes from the supplier config and is applied once playback starts.
            boolean isMuted = sdkSupplier.isMuted();
            bindMediaView(viewHolder, ad, list, isMuted, index);
        } else {
            bindImageViews(viewHolder, ad, list, index);
        }
    }

    /**
     * The player view is added only when the ad has a video, but the listener, setAd and click
     * registration happen either way.
     */
    private void bindMediaView(RYAdBannerViewHolder viewHolder, PictureTextExpressAd nativeAd,
                               List<View> clickViewList, boolean isMuted, int index) {
        PictureTextAdRootView nativeAdContainer = viewHolder.nativeAdContainer;
        // 开始加载视频
        AdVideo video = nativeAd.getAdVideo();
        if (video != null) {
            addVideoView(viewHolder, nativeAd, video, isMuted);
        }
        setNativeAdListener(nativeAd, index);
        nativeAdContainer.setAd(nativeAd);
        nativeAdContainer.registerViewForInteraction(clickViewList);
    }

    /**
     * Sizes the media frame by video orientation, then, after layout, scales the player to that
     * frame and attaches it.
     */
    private void addVideoView(RYAdBannerViewHolder viewHolder, PictureTextExpressAd nativeAd,
                              AdVideo adVideo, boolean isMuted) {

        // 获取视频xy
        int videoWidth = nativeAd.getVideoWidth();
        int videoHeight = nativeAd.getVideoHeight();

        ViewGroup.LayoutParams layoutParams = viewHolder.mediaViewFrame.getLayoutParams();
        // Non-horizontal videos fill the frame's height and wrap the width; horizontal ones fill
        // the width and wrap the height.
        if (!ViewUtils.isHorizontal(videoWidth, videoHeight)) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        viewHolder.mediaViewFrame.setLayoutParams(layoutParams);

        // Posted so the frame has been laid out and getWidth/getHeight return measured sizes
        // instead of 0.
        viewHolder.mediaViewFrame.post(() -> {
            try {
                int viewWidth;
                int viewHeight;
                // Keeps the video's aspect ratio with integer maths: a 720x1280 video in a frame
                // 400 high gets width 720*400/1280 = 225, and a 1280x720 video in a frame 1000
                // wide gets height 1000*720/1280 = 562.
                if (!ViewUtils.isHorizontal(videoWidth, videoHeight)) {
                    viewHeight = viewHolder.mediaViewFrame.getHeight();
                    viewWidth = videoWidth * viewHeight / videoHeight;
                } else {
                    viewWidth = viewHolder.mediaViewFrame.getWidth();
                    viewHeight = videoHeight * viewWidth / videoWidth;
                }
                View videoView = nativeAd.getAdVideo().getVideoView(new AdVideoSize(viewWidth, viewHeight));
                // The SDK may return a view that is still attached elsewhere, so it is detached
                // before being added here.
                ViewParent parent = videoView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(videoView);
                }
                // The frame is cleared first so that it holds only this player view.
                if (videoView.getParent() == null) {
                    viewHolder.mediaViewFrame.removeAllViews();
                    viewHolder.mediaViewFrame.addView(videoView);
                }
                FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                // Centers the player inside the frame; the params object is changed in place.
                videoLayoutParams.gravity = Gravity.CENTER;
                // 设置监听
                setVideoAdListener(adVideo, isMuted);
            } catch (Exception e) {
                // Exceptions here, including ArithmeticException when a reported video dimension
                // is 0, are only printed, and the video listener is then never set.
                e.printStackTrace();
            }
        });
    }

    /**
     * Logs playback events; only start and error do more.
     */
    private void setVideoAdListener(AdVideo adVideo, boolean isMuted) {
        adVideo.setVideoListener(new OnVideoPlayListener() {
            @Override
            public void onVideoPrepare() {
                YFLog.debug(tag + "onVideoPrepare: ");
            }

            @Override
            public void onVideoPrepared() {
                YFLog.debug(tag + "onVideoPrepared: ");
            }

            @Override
            public void onVideoStart() {
                YFLog.debug(tag + "onVideoStart: ");
                // The mute setting is applied again each time playback starts.
                adVideo.setMuted(isMuted);
            }

            @Override
            public void onVideoPause() {
                YFLog.debug(tag + "onVideoPause: ");
            }

            @Override
            public void onVideoBuffering(boolean b) {
                YFLog.debug(tag + "onVideoBuffering: ");
            }

            @Override
            public void onVideoResume() {
                YFLog.debug(tag + "onVideoResume: ");
            }

            @Override
            public void onVideoEnd() {
                YFLog.debug(tag + "onVideoEnd: ");
            }

            @Override
            public void onVideoError(int i, String s) {
                YFLog.debug(tag + "onVideoError: " + i + "," + s);
                // A playback error is reported through handleFailed with the SDK's code and
                // message.
                handleFailed(i, s);
            }

            @Override
            public void onVideoMute(boolean b) {
                YFLog.debug(tag + "onVideoMute: " + b);
            }

            @Override
            public void onVideoSizeChange(AdVideoSize adVideoSize) {
                if (adVideoSize != null)
                    YFLog.debug(tag + "onVideoSizeChange: " + adVideoSize.getWidth() + "," + adVideoSize.getHeight());
            }

            @Override
            public void onProgressUpdate(long l, long l1, long l2) {
            }
        });
    }

    /**
     * Native-mode listener that reports events by list index rather than by view; closes and skips
     * go to handleClose with no arguments.
     */
    private void setNativeAdListener(PictureTextExpressAd ad, int index) {
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                YFLog.debug(tag + "onAdClosed: ");
                handleClose();
            }

            @Override
            public void onAdSkip(int i) {
                YFLog.debug(tag + "onAdSkip: ");
                handleClose();
            }

            @Override
            public void onAdClicked() {
                YFLog.debug(tag + "onAdSkip: ");
                handleClick(index, false);
            }

            @Override
            public void onAdImpression() {
                YFLog.debug(tag + "onAdImpression: ");
                handleExposure(index);
            }

            @Override
            public void onAdImpressionFailed(int i, String s) {
                YFLog.debug(tag + "onAdImpressionFailed: " + i + "," + s);
                // A failed impression in native mode is reported as a failure with the SDK's code
                // and message.
                handleFailed(i, s);
            }

            @Override
            public void onMiniAppStarted() {
                YFLog.debug(tag + "onMiniAppStarted: ");
            }
        });
    }

    /**
     * Image ads follow the same order as bindMediaView, setting the listener, then the ad, then
     * the click views, but attach no player.
     */
    private void bindImageViews(RYAdBannerViewHolder holder, PictureTextExpressAd feedAd, List<View> clickViewList,
                                int index) {
        setNativeAdListener(feedAd, index);
        PictureTextAdRootView nativeAdContainer = holder.nativeAdContainer;
        nativeAdContainer.setAd(feedAd);
        nativeAdContainer.registerViewForInteraction(clickViewList);
    }

    @Override
    public int getAdType() {
        // The same value tags every YFExpView this adapter creates.
        return 13;
    }
}
