/*
 * Renders a single TanX feed ad as a banner inside the host SDK's template views. doLoadAD sets up
 * the TanX account and, once that succeeds, startLoadAD asks the TanX request loader for one ad,
 * with this adapter as the listener. onSuccess keeps the first returned ad in nativeAds, records
 * its bid price and reports success. Later, doShowAD and addView inflate the template, fill it
 * through bindDataNative, and hand the click areas to the TanX ad through
 * registerViewForInteraction. The show path reads nativeAds, so it only renders after onSuccess
 * has stored an ad.
 */
package com.pribefen.ads.chanel.tanx;

import android.app.Activity;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.pribefen.ads.chanel.tanx.utils.TanXUtil;
import com.pribefen.ads.chanel.tanx.view.TanXAdBannerViewHolder;
import com.pribefen.android.core.banner.YFBannerSetting;
import com.pribefen.android.custom.BannerCustomAdapter;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.ArrayList;
import java.util.List;

public class TanXBannerAdapter extends BannerCustomAdapter implements ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd> {

    /**
     * Null until onSuccess stores the first ad of a successful request; doShowAD checks it and the
     * binding methods read it.
     */
    private ITanxFeedAd nativeAds;

    public TanXBannerAdapter(YFBannerSetting setting) {
        super(setting);
    }

    @Override
    public void doLoadAD() {
        // The ad request is only sent from the init success callback; a failed init reports the
        // fixed error code instead and no request is made.
        TanXUtil.initTanXAccount(tag, sdkSupplier, getContext(), getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String msg, String adnMsg) {
                handleFailed(YFAdError.parseErr("9916"));
            }
        });
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD() {
        // Only native supply is requested; any other type fails straight away with its own error
        // code.
        if (isNative()) {
            // adCount(1) asks for a single ad, which is why onSuccess only reads index 0. Mute for
            // the request comes from the supplier, while the mute applied after rendering comes
            // from the template data.
            TanxAdSlot adSlot = new TanxAdSlot.Builder()
                    .adCount(1)
                    .pid(getPotID())
                    .setCacheUnderWifi(false)
                    .setPlayUnderWifi(false)
                    .setNotAutoPlay(false)
                    .setVideoParam(new VideoParam(sdkSupplier.isMute(), false))
                    .setFeedBackDialog(true)
                    .build();

            ITanxRequestLoader tanxRequestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(getContext());
            // Passing this makes the TanX callbacks onSuccess, onError and onTimeOut the only way
            // the load finishes.
            tanxRequestLoader.request(adSlot, this);
        } else {
            handleFailed(YFAdError.parseErr("99142"));
        }
    }

    @Override
    public void bindData(Activity activity, BannerTemplateData templateData,
                         ViewGroup container, AdBannerViewHolder holder) {
    }

    @Override
    public void doShowAD(Activity activity, ViewGroup container) {
        // Showing needs both a loaded ad and a target container; if either is null, a failure is
        // reported and no view is built.
        if (null == nativeAds || null == container) {
            YFLog.debug(tag + " nativeAds is null, return. ");
            handleFailed(YFAdError.parseErr("9920"));
            return;
        }
        YFLog.debug(tag + " adId = " + sdkSupplier.getAdId());
        addView(activity, container);
    }

    @Override
    public void addView(Activity activity, ViewGroup container) {
        // The key returned here picks both the layout resource and the template model, so the
        // inflated view and templateData describe the same template.
        String templateKey = sdkSupplier.getTemplateKey("W600xH400");
        int templateId = TemplateRes.getTemplate(templateKey);
        // Inflating with attachToRoot false leaves the view detached, so the template size set
        // just below is kept and the container is only changed later by removeAllViews/addView.
        View tanxAdView = LayoutInflater.from(getContext()).inflate(templateId, container, false);
        //得到模板的model对象
        BannerTemplateData templateData = createTemplateData(templateKey, sdkSupplier.getTemplateConf(), setting.getViewWidth(), setting.getViewHeight());
        //执行模板中宽高的设置
        tanxAdView.setLayoutParams(new RelativeLayout.LayoutParams(templateData.popWidth, templateData.popHeight));

        TanXAdBannerViewHolder adBannerViewHolder = new TanXAdBannerViewHolder(getContext(), tanxAdView, templateData);

        //数据填充
        bindDataNative(adBannerViewHolder, templateData);

        //不感兴趣的弹框
        if (null != activity) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // The dislike dialog needs a FragmentManager, so the dislike button only gets a
            // handler when an Activity is supplied.
            adBannerViewHolder.dislikeBtn.setOnClickListener(v ->
                    showFeedBackDialog(fragmentManager, "dislike"));
        }

        //将view对象添加进入视图中
        container.removeAllViews();
        container.addView(adBannerViewHolder.nativeAdContainer);
        // Exposure is reported only after the ad container has been added to the container.
        handleExposure();
    }

    @Override
    public void doDestroy() {
        super.doDestroy();
    }

    /**
     * Fills the holder from the stored ad, then registers clicks and applies compliance; it
     * depends on nativeAds being non-null, which doShowAD checks.
     */
    protected void bindDataNative(TanXAdBannerViewHolder adViewHolder, BannerTemplateData templateData) {
        // 广告类型 11 和 13 按视频渲染
        boolean isVideo = nativeAds.getAdType() == 11
                || nativeAds.getAdType() == 13;
        // With no bid info there is no creative, so the method returns early and leaves the views
        // unfilled with no click binding.
        if (null == nativeAds.getBidInfo()) {
            YFLog.error("bindData error, return.");
            return;
        }
        CreativeItem creativeItem = nativeAds.getBidInfo().getCreativeItem();
        if (isVideo) {
            //视频
            adViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO, false);
            // For video the blurred backdrop uses the cover image URL when there is one, or a
            // local placeholder otherwise; the video itself is attached later in bindMediaView.
            if (!TextUtils.isEmpty(creativeItem.getImageUrl())) {
                ViewUtils.loadBlurImage(creativeItem.getImageUrl(), adViewHolder.imageBlur, 20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, adViewHolder.imageBlur);
            }
        } else {
            //图片
            adViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG, false);
            // The same image URL feeds both the blurred background and the main image.
            ViewUtils.loadBlurImage(creativeItem.getImageUrl(), adViewHolder.imageBlur, 20);
            ViewUtils.loadImage(creativeItem.getImageUrl(), adViewHolder.showImg);
        }

        //更新视图显示
        adViewHolder.updateShowView(getContext(), templateData);

        //内容创意标题和描述
        String title = "";
        String description = "";
        // When both lines show, the description goes to titleDes and the title to adDes. Otherwise
        // only adDes is used, with the description preferred. Example: title "Sale", description
        // empty gives title="" and description="Sale", so adDes shows "Sale".
        if (templateData.isShowTitleAndDes()) {//标题和描述显示的位置不一样
            if (!TextUtils.isEmpty(creativeItem.getTitle())) {
                title = creativeItem.getTitle();
            }
            if (!TextUtils.isEmpty(creativeItem.getDescription())) {
                description = creativeItem.getDescription();
            }
            adViewHolder.titleDes.setText(description);
            adViewHolder.adDes.setText(title);
        } else {
            if (!TextUtils.isEmpty(creativeItem.getDescription())) {
                title = creativeItem.getDescription();
            }
            if (!TextUtils.isEmpty(creativeItem.getTitle())) {
                description = creativeItem.getTitle();
            }
            adViewHolder.adDes.setText(TextUtils.isEmpty(title) ? description : title);
        }

        //CTA按钮
        if (templateData.showDownloadBtn()) {
            adViewHolder.mDownload.setVisibility(View.VISIBLE);
            String actionBtnText = creativeItem.getActionText();
            adViewHolder.mDownload.setText(TextUtils.isEmpty(actionBtnText) ?
                    getContext().getString(R.string.yf_default_download_text) : actionBtnText);
        } else {
            adViewHolder.mDownload.setVisibility(View.GONE);
        }

        // The icon is only made visible here and never hidden, so its visibility otherwise comes
        // from the layout or updateShowView.
        if (templateData.isShowAdIcon()) {
            adViewHolder.adIcon.setVisibility(View.VISIBLE);
            ViewUtils.loadCircleImage(creativeItem.getImgSm(), adViewHolder.adIcon, 20);//圆角
        }
        //绑定view对象
        registerViewForInteraction(adViewHolder, isVideo, nativeAds, templateData);
        adViewHolder.adLogoIcon.setImageResource(R.mipmap.ad_logo_tanx);

        //合规接口处理
        complianceContent(adViewHolder, templateData, nativeAds);
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.TANX.getValue();
    }

    @Override
    public void onTimeOut() {
        YFLog.high("onTimeOut");
        handleFailed(YFAdError.parseErr("9902"));
    }

    @Override
    public void onSuccess(List<ITanxFeedAd> data) {
        // A null or empty result counts as a failure with code 9901 and an empty message;
        // nativeAds keeps its old value.
        if (YFListUtils.isEmpty(data)) {
            handleFailed("9901", "");
            return;
        }
        // The ECPM is only set when bid info exists; success is reported either way.
        nativeAds = data.get(0);
        if (null != nativeAds.getBidInfo()) {
            setEcpm(nativeAds.getBidInfo().getBidPrice());
        }
        handleSucceed();
    }

    @Override
    public void onError(TanxError tanxError) {
        YFLog.high("onError");
        // Passes the TanX code and message on through the host error type.
        handleFailed(YFAdError.parseErr(tanxError.getCode(), tanxError.getMessage()));
    }

    /**
     * Builds the list of clickable views from the template flags and skips null views. Example:
     * isCtaClick true and isTitleDesClick false gives [dyClickView, mDownload].
     */
    private void registerViewForInteraction(TanXAdBannerViewHolder adViewHolder, boolean isVideo,
                                            ITanxFeedAd adData, BannerTemplateData templateData) {
        List<View> clickViews = new ArrayList<>();
        //收集可点击的区域
        //整个容器点击
        View wholeClickArea = adViewHolder.dyClickView;
        if (null != wholeClickArea) {
            clickViews.add(wholeClickArea);
        }
        //cta按钮区域的点击
        if (templateData.isCtaClick() && null != adViewHolder.mDownload) {
            clickViews.add(adViewHolder.mDownload);
        }
        //标题、描述区域点击
        if (templateData.isTitleDesClick()) {
            if (null != adViewHolder.adDes) {
                clickViews.add(adViewHolder.adDes);
            }
            if (null != adViewHolder.titleDes) {
                clickViews.add(adViewHolder.titleDes);
            }
        }

        // The same isVideo flag from bindDataNative decides whether a video view is attached
        // before the ad is bound.
        if (isVideo) {
            bindMediaView(adViewHolder, adData, clickViews, templateData.isMute());
        } else {
            bindImageViews(adViewHolder, adData, clickViews);
        }
    }

    private void bindMediaView(TanXAdBannerViewHolder adBannerViewHolder, ITanxFeedAd adData, List<View> clickViews,
                               boolean isMute) {
        // The video listener below only logs, so player events do not change the adapter's state.
        ITanxVideoView tanxVideoView = adData.getITanxVideoView(getContext());
        View videoAdView = tanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener<ITanxFeedAd>() {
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
            public void onProgressUpdate(long currentPosition, long duration) {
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
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }
        });

        // Android refuses to add a child that already has a parent, so the video view only
        // replaces mediaViewFrame's contents while it is unattached.
        if (null != videoAdView && videoAdView.getParent() == null) {
            adBannerViewHolder.mediaViewFrame.removeAllViews();
            adBannerViewHolder.mediaViewFrame.addView(videoAdView);
        }

        // Here onAdClose calls handleClose, while the image path calls closeAds for the same
        // event; a dislike removes the container in both paths.
        adData.bindFeedAdView(adBannerViewHolder.nativeAdContainer, clickViews, adBannerViewHolder.closeBtn, new ITanxFeedInteractionListener() {
            @Override
            public void onAdDislike() {
                YFLog.high("onAdDislike");
                closeAds(adBannerViewHolder.nativeAdContainer);
            }

            @Override
            public void onAdClose() {
                YFLog.high("onAdClose");
                handleClose();
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd itanxFeedAd) {
                YFLog.high("onAdClicked");
                handleClick();
            }

            @Override
            public void onAdShow(ITanxFeedAd itanxAd) {
                YFLog.high("onAdShow");
                handleApiExposure();
            }
        });

        //静音或者打开声音
        if (isMute) {
            tanxVideoView.mute();
        } else {
            tanxVideoView.resumeVolume();
        }
    }

    /**
     * Binds the image ad with the same container, click list and close button as the video path.
     * Both dislike and close remove the container through closeAds.
     */
    private void bindImageViews(TanXAdBannerViewHolder adBannerViewHolder, ITanxFeedAd adData, List<View> clickViews) {
        adData.bindFeedAdView(adBannerViewHolder.nativeAdContainer, clickViews, adBannerViewHolder.closeBtn, new ITanxFeedInteractionListener() {
            @Override
            public void onAdDislike() {//不感兴趣点击回调
                YFLog.high("onAdDislike");
                closeAds(adBannerViewHolder.nativeAdContainer);
            }

            @Override
            public void onAdClose() {//关闭按钮点击回调
                YFLog.high("onAdClose");
                closeAds(adBannerViewHolder.nativeAdContainer);
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd itanxFeedAd) {
                YFLog.high("onAdClicked");
                handleClick();
            }

            @Override
            public void onAdShow(ITanxFeedAd itanxAd) {
                YFLog.high("onAdShow");
                handleApiExposure();
            }
        });
    }

    //合规接口处理
    private void complianceContent(AdBannerViewHolder adViewHolder, BannerTemplateData templateData, ITanxFeedAd adData) {
        // Hides the compliance area for every ad, whatever the template and ad data say.
        adViewHolder.complianceContent.setVisibility(View.GONE);
    }
}
