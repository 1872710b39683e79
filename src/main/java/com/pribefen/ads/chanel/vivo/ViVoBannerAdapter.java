/*
 * Loads and shows a vivo banner either as an SDK-rendered template banner or as a self-rendered
 * native ad, choosing by isNative() at load time and at show time. doLoadAD initialises the vivo
 * SDK, and on success startLoadAD builds the matching SDK ad object with this adapter as its
 * listener. The SDK callbacks store the result in adView or nativeAds and report success, failure,
 * exposure or clicks to the base adapter. doShowAD then either attaches the stored view or
 * inflates a template layout, fills it from nativeAds and registers it with the SDK.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AppElement;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.ads.chanel.vivo.view.VivoAdBannerViewHolder;
import com.pribefen.android.core.banner.YFBannerSetting;
import com.pribefen.android.custom.BannerCustomAdapter;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;
import com.pritelor.hexun.R;

import java.util.List;

public class ViVoBannerAdapter extends BannerCustomAdapter implements UnifiedVivoBannerAdListener, NativeAdListener {

    /**
     * The first ad delivered to onADLoaded; null before a native load succeeds and after
     * doDestroy.
     */
    private NativeResponse nativeAds;
    private UnifiedVivoBannerAd vivoBannerAd;
    /**
     * The template banner view delivered by onAdReady.
     */
    private View adView;
    /**
     * The container given for template display; it is cleared on destroy and handed to closeAds
     * when the SDK reports a close.
     */
    private ViewGroup viewGroup;
    private VivoNativeAd mVivoNativeAd;

    public ViVoBannerAdapter(YFBannerSetting setting) {
        super(setting);
    }

    @Override
    public void doLoadAD(Context context) {
        // Loading starts only after vivo init succeeds; init failures are passed on as load
        // failures with the SDK's code and message.
        ViVoUtil.initVivo(this.tag, this.sdkSupplier, context, this.getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                ViVoBannerAdapter.this.startLoadAD(context);
            }

            @Override
            public void fail(String code, String message) {
                ViVoBannerAdapter.this.handleFailed(code, message);
            }
        });
        // Issued as soon as init is requested, without waiting for the init callbacks.
        this.sendInterruptMsg();
    }

    @Override
    public void doShowAD(Activity activity, ViewGroup viewGroup) {
        // Native ads are drawn into a freshly inflated template, while template ads reuse the
        // SDK-built view, so only the template path remembers the container.
        if (this.isNative()) {
            this.showNativeADs(activity, viewGroup);
        } else {
            this.viewGroup = viewGroup;
            this.showTemplateADs(viewGroup);
        }

    }

    private void showTemplateADs(ViewGroup adContainer) {
        // Skips when no view has been delivered yet, when the view already has a parent, or when
        // there is no container; adding a child that already has a parent would throw.
        if (this.adView != null && this.adView.getParent() == null && adContainer != null) {
            adContainer.addView(this.adView);
        }

    }

    private void showNativeADs(Activity activity, ViewGroup adContainer) {
        // Showing before onADLoaded stored an ad fails with code 9920 instead of drawing an empty
        // layout.
        if (this.nativeAds == null) {
            YFLog.debug(this.tag + " nativeAds is null, return. ");
            this.handleFailed(YFAdError.parseErr("9920"));
        } else {
            YFLog.debug(this.tag + " adId = " + this.sdkSupplier.getAdId() + " showNativeADs = " + this.nativeAds.getMaterialMode());
            this.addView(activity, adContainer);
            // Native exposure is counted here, once the view is in the container; the SDK's
            // onAdShow(NativeResponse) callback does nothing.
            this.handleExposure();
        }
    }

    public void sendSucBiddingResult(SdkSupplier wSupplier) {
        if (this.nativeAds != null) {
            // The win price is the winner's ecpm cast to int, or this ad's own price minus one
            // when no winner is given; for example, a price of 500 reports 499.
            this.nativeAds.sendWinNotification(wSupplier != null ? (int) wSupplier.ecpm : this.nativeAds.getPrice() - 1);
            YFLog.high(this.tag + " sendSucBiddingResult ");
        }

    }

    public void sendLossBiddingResult(SdkSupplier wSupplier, SdkSupplier lSupplier) {
        if (this.nativeAds != null && wSupplier != null) {
            // A loss is reported only when the winner is known, with a fixed first argument of 1
            // and the winner's ecpm cast to int.
            this.nativeAds.sendLossNotification(1, (int) wSupplier.ecpm);
            YFLog.high(this.tag + " sendLossBiddingResult ");
        }

    }

    public void doDestroy() {
        // Every step is null-guarded, and any exception is logged rather than thrown, so teardown
        // does not break the caller.
        try {
            if (this.vivoBannerAd != null) {
                this.vivoBannerAd.destroy();
                this.vivoBannerAd = null;
            }

            if (this.viewGroup != null) {
                this.viewGroup.removeAllViews();
            }

            // The native objects are only dereferenced; the template banner is the only object
            // that gets a destroy call.
            if (this.mVivoNativeAd != null) {
                this.mVivoNativeAd = null;
            }

            if (this.nativeAds != null) {
                this.nativeAds = null;
            }
        } catch (Exception e) {
            YFLog.error(this.tag + " doDestroy " + e.getMessage());
        }

    }

    @Override
    public void startLoadAD(Context context) {
        if (this.isNative()) {
            this.loadBannerAdByNative(context);
        } else {
            this.loadBannerAd(context);
        }

    }

    private void loadBannerAdByNative(final Context context) {
        // Both load paths need an Activity; any other context fails with code 9923.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String codeId = this.sdkSupplier.getPotId();
            NativeAdParams.Builder builder = new NativeAdParams.Builder(codeId);
            // Requests a single ad, which matches onADLoaded using only the first entry.
            builder.setAdCount(1);
            NativeAdParams adParams = builder.build();
            this.mVivoNativeAd = new VivoNativeAd(activity, adParams, this);
            this.mVivoNativeAd.loadAd();
        } else {
            this.handleFailed(YFAdError.parseErr("9923"));
        }

    }

    private void loadBannerAd(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AdParams.Builder builder = new AdParams.Builder(this.sdkSupplier.getPotId());
            YFLog.high(this.tag + " load banner setRefreshIntervalSeconds " + this.sdkSupplier.getRefreshInterval());
            // The refresh interval and the Wx app id are taken directly from the supplier config.
            builder.setRefreshIntervalSeconds(this.sdkSupplier.getRefreshInterval()).setWxAppid(this.sdkSupplier.getWxAppId());
            // px2dip converts the screen width from pixels to dp before the width choice below.
            int screenWidthDp = ScreenUtil.px2dip(this.getContext(), ScreenUtil.getScreenWidth(this.getContext()));
            // Use the configured view width if any, otherwise the full screen width
            builder.setNativeExpressWidth(this.setting != null && this.setting.getViewWidth() > 0
                    ? this.setting.getViewWidth() : screenWidthDp);
            // A banner from an earlier load is destroyed before it is replaced, so repeated loads
            // do not leave a live SDK banner behind.
            if (this.vivoBannerAd != null) {
                this.vivoBannerAd.destroy();
            }

            this.vivoBannerAd = new UnifiedVivoBannerAd(activity, builder.build(), this);
            this.vivoBannerAd.loadAd();
        } else {
            this.handleFailed(YFAdError.parseErr("9923"));
        }

    }

    @Override
    public void addView(Activity activity, ViewGroup adContainer) {
        String templateKey = this.sdkSupplier.getTemplateKey("W600xH400");
        int id = TemplateRes.getTemplate(templateKey);
        View view = LayoutInflater.from(this.getContext()).inflate(id, adContainer, false);
        // The template data sizes the ad: its popWidth and popHeight become the layout params of
        // the inflated view.
        BannerTemplateData data = this.createTemplateData(templateKey, this.sdkSupplier.getTemplateConf(), this.setting.getViewWidth(), this.setting.getViewHeight(), this.isDownloadType());
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(data.popWidth, data.popHeight);
        view.setLayoutParams(mParams);
        VivoAdBannerViewHolder vb = new VivoAdBannerViewHolder(this.getContext(), view, data);
        this.bindDataNative(vb, data);
        // The dislike listener needs the activity's FragmentManager, so it is wired only when an
        // activity is given; bindDataNative has already hidden this button.
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            vb.dislikeBtn.setOnClickListener(v -> {
                this.showFeedBackDialog(fragmentManager, "dislike");
            });
        }

        // Earlier content is removed so that the container holds only this ad's container.
        adContainer.removeAllViews();
        adContainer.addView(vb.nativeAdContainer);
    }

    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    private void bindDataNative(final VivoAdBannerViewHolder vb, BannerTemplateData templateData) {
        // The logo and dislike button start hidden, and the logo is shown again only when a native
        // ad exists. The close listener is set even when no ad exists.
        vb.adLogoIcon.setVisibility(View.GONE);
        vb.dislikeBtn.setVisibility(View.GONE);
        vb.mClose.setOnClickListener(v -> {
            this.closeAds(vb.nativeAdContainer);
        });
        if (this.nativeAds == null) {
            YFLog.error(this.tag + " bindData, but is null, return.");
        } else {
            vb.adLogoIcon.setVisibility(View.VISIBLE);
            vb.adLogoIcon.setImageResource(R.mipmap.ad_log_vivo);
            // Material modes 4 and 5 take the video path; every other mode takes the image path.
            boolean isVideo = this.nativeAds.getMaterialMode() == 4 || this.nativeAds.getMaterialMode() == 5;
            if (isVideo) {
                vb.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO, false);
                // Video ads blur their first image as the background, or use a local placeholder
                // when there is none.
                if (!YFListUtils.isEmpty(this.nativeAds.getImgUrl()) && this.nativeAds.getImgUrl().get(0) != null) {
                    ViewUtils.loadBlurImage(this.nativeAds.getImgUrl().get(0), vb.imageBlur, 20);
                } else {
                    ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, vb.imageBlur);
                }
            } else {
                vb.showStyleView(AdBaseViewHolder.Style.TYPE_IMG, false);
                if (!YFListUtils.isEmpty(this.nativeAds.getImgUrl()) && this.nativeAds.getImgUrl().get(0) != null) {
                    String imgUrl = this.nativeAds.getImgUrl().get(0);
                    // An image ad with no usable first URL leaves both image views unloaded.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        ViewUtils.loadBlurImage(imgUrl, vb.imageBlur, 20);
                        ViewUtils.loadImage(imgUrl, vb.showImg);
                    }
                }
            }

            vb.updateShowView(this.getContext(), templateData);
            // When the template shows both fields, titleDes gets the description and adDes gets
            // the title, with "" for a missing title; otherwise adDes holds the description.
            if (templateData.isShowTitleAndDes()) {
                String des = TextUtils.isEmpty(this.nativeAds.getTitle()) ? "" : this.nativeAds.getTitle();
                vb.titleDes.setText(this.nativeAds.getDesc());
                vb.adDes.setText(des);
            } else {
                vb.adDes.setText(this.nativeAds.getDesc());
            }

            if (templateData.showDownloadBtn()) {
                vb.mDownload.setVisibility(View.VISIBLE);
                // Download-type ads (ad type 2) get the second default text; all others get the
                // first.
                String code = this.getContext().getString(this.isDownloadApp(this.nativeAds) ? R.string.yf_default_download_text2 : R.string.yf_default_download_text);
                vb.mDownload.setText(code);
            } else {
                vb.mDownload.setVisibility(View.GONE);
            }

            // The icon is shown only when the template allows it and a URL exists; otherwise its
            // visibility stays as the layout set it.
            if (templateData.isShowAdIcon() && !TextUtils.isEmpty(this.nativeAds.getIconUrl())) {
                vb.adIcon.setVisibility(View.VISIBLE);
                ViewUtils.loadCircleImage(this.nativeAds.getIconUrl(), vb.adIcon, 20);
            }

            // Runs after every view is filled; registration may add an overlay to titleBtnArea
            // before the compliance block and the click area are adjusted.
            this.registerViewForInteraction(vb, isVideo, this.nativeAds, templateData);
            this.complianceContent(vb, templateData);
            this.updateClickSize(vb, templateData);
        }
    }

    public void updateClickSize(VivoAdBannerViewHolder vb, BaseTemplateData templateData) {
        try {
            // A ratio of 0 or less leaves the layout untouched. A positive ratio centres the
            // parent of dyClickView (rule 13 is CENTER_IN_PARENT), and exactly 1.0 also places it
            // below the close button (rule 3 is BELOW). A parent that is not a RelativeLayout
            // child throws inside the try and is only printed.
            float clickRatio = templateData.getClickRatio();
            if (clickRatio > 0.0F) {
                View dyClickArea = (View) vb.dyClickView.getParent();
                if (dyClickArea != null) {
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) dyClickArea.getLayoutParams();
                    mParams.addRule(13);
                    if (clickRatio == 1.0F) {
                        mParams.addRule(3, vb.mClose.getId());
                    }

                    dyClickArea.setLayoutParams(mParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerViewForInteraction(final VivoAdBannerViewHolder holder, boolean isVideo, NativeResponse nativeAds, BannerTemplateData templateData) {
        // This listener only logs; clicks reach the base adapter through the SDK callbacks onClick
        // and onAdClick.
        holder.onClickView.setOnClickListener(v -> {
            YFLog.debug("onClickView");
        });
        if (isVideo) {
            this.bindMediaView(holder, nativeAds, templateData);
        } else {
            this.bindImageViews(holder, nativeAds, templateData);
        }

    }

    private void bindMediaView(final VivoAdBannerViewHolder holder, NativeResponse nativeAds, BannerTemplateData templateData) {
        NativeVideoView nativeVideoView = new NativeVideoView(this.getContext());
        holder.mediaViewFrame.removeAllViews();
        holder.mediaViewFrame.addView(nativeVideoView);
        final VivoNativeAdContainer containerView = holder.nativeAdContainer;
        // The clickable view depends on the template: the download button only, a new overlay in
        // the title area when that area exists, or the dynamic click view by default.
        if (templateData.isBtnClick()) {
            nativeAds.registerView(containerView, holder.mDownload, nativeVideoView);
        } else if (templateData.isOnlyTitleDesClick() && holder.titleBtnArea != null) {
            nativeAds.registerView(containerView, this.createTitleArea(holder.titleBtnArea), nativeVideoView);
        } else {
            nativeAds.registerView(containerView, holder.dyClickView, nativeVideoView);
        }

        // Playback starts only after the video view has been registered with the ad.
        nativeVideoView.start();
    }

    private View createTitleArea(RelativeLayout titleBtnArea) {
        // The overlay copies the title area's width and height, which must be RelativeLayout
        // params. It is added as the last child so it covers the area's content.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) titleBtnArea.getLayoutParams();
        View view = new View(this.getContext());
        view.setLayoutParams(new RelativeLayout.LayoutParams(mParams.width, mParams.height));
        titleBtnArea.addView(view);
        return view;
    }

    private boolean isDownloadApp(NativeResponse nativeAds) {
        // Ad type 2 counts as an app download; a null ad counts as not a download.
        return nativeAds != null && nativeAds.getAdType() == 2;
    }

    private void bindImageViews(final VivoAdBannerViewHolder holder, NativeResponse nativeAds, BannerTemplateData templateData) {
        VivoNativeAdContainer containerView = holder.nativeAdContainer;
        // Same choice of clickable view as bindMediaView, but no video view is registered.
        if (templateData.isBtnClick()) {
            nativeAds.registerView(containerView, holder.mDownload);
        } else if (templateData.isOnlyTitleDesClick() && holder.titleBtnArea != null) {
            nativeAds.registerView(containerView, this.createTitleArea(holder.titleBtnArea));
        } else {
            nativeAds.registerView(containerView, holder.dyClickView);
        }

    }

    private void complianceContent(final VivoAdBannerViewHolder holder, BannerTemplateData data) {
        // Download ads pass the app's name, version, developer and three URLs from getAppMiitInfo
        // to complianceView; other ads hide the compliance block.
        if (this.isDownloadApp(this.nativeAds)) {
            AppElement appMiitInfo = this.nativeAds.getAppMiitInfo();
            this.complianceView(holder, data, new DownloadAppInfo(appMiitInfo.getName(), appMiitInfo.getVersionName(), appMiitInfo.getDeveloper(), appMiitInfo.getDescriptionUrl(), appMiitInfo.getPermissionUrl(), appMiitInfo.getPrivacyPolicyUrl()));
        } else {
            holder.complianceContent.setVisibility(View.GONE);
        }

    }

    public boolean isDownloadType() {
        // Until a native ad is loaded the base class decides; after that, the loaded ad's type
        // decides, including during createTemplateData in addView.
        return this.nativeAds != null ? this.isDownloadApp(this.nativeAds) : super.isDownloadType();
    }

    public void onAdShow() {
        // Native mode reports an API exposure here and template mode a normal exposure; for native
        // ads the normal exposure comes from showNativeADs.
        if (this.isNative()) {
            this.handleApiExposure();
        } else {
            this.handleExposure();
        }

    }

    public void onAdShow(NativeResponse response) {
    }

    public void onAdFailed(VivoAdError vivoAdError) {
        this.handleFailed(vivoAdError.getCode(), vivoAdError.getMsg());
    }

    public void onAdReady(View view) {
        // The view is stored for showTemplateADs before success is reported, so a show triggered
        // by the success has something to attach.
        this.adView = view;
        this.handleSucceed();
    }

    public void onAdClick() {
        this.handleClick();
    }

    public void onAdClose() {
        // Closes the container that was handed to the template show path.
        closeAds(viewGroup);
    }

    public void onADLoaded(List<NativeResponse> list) {
        YFLog.high(this.tag + "onNativeAdLoad");

        try {
            // Only the first ad is used, and its price becomes this adapter's ecpm before success
            // is reported. An empty list or a null first entry fails with 9901, and any throwable
            // fails with 9902.
            if (!YFListUtils.isEmpty(list) && list.get(0) != null) {
                this.nativeAds = list.get(0);
                this.setEcpm(this.nativeAds.getPrice());
                this.handleSucceed();
            } else {
                this.handleFailed("9901", "");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            this.handleFailed("9902", "");
        }

    }

    public void onNoAD(AdError adError) {
        this.handleFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    public void onClick(NativeResponse response) {
        this.handleClick();
    }

    @Override
    public void bindData(Activity activity, BannerTemplateData data, ViewGroup group, AdBannerViewHolder holder) {
    }
}
