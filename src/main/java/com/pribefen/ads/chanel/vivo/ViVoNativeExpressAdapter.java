/*
 * Connects the vivo ad SDK to the framework's native-express slot in two modes. In express mode,
 * UnifiedVivoNativeExpressAd returns an SDK-rendered view. In native mode, VivoNativeAd returns
 * raw NativeResponse items, which are drawn into framework banner templates. doLoadAD initialises
 * the SDK, then startLoadAD picks the mode with isNative(). The load callbacks store the result in
 * nativeExpressView or nativeAds, take the first price as eCPM and report success. Showing either
 * hands the express root view to the setting or builds one template view per index through
 * getView, and bidding results, clicks, exposures and closes are relayed from the same stored
 * fields.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AppElement;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.ads.chanel.vivo.view.VivoAdBannerViewHolder;
import com.pribefen.android.core.nat.YFNativeExpressSetting;
import com.pribefen.android.custom.NativeExpressCustomAdapter;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.ExpView;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.YFExpView;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.model.template.BaseTemplateData;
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
 * One object listens to both SDK paths, so it implements both callback interfaces; onAdShow and
 * onAdClose exist once for each path.
 */
public class ViVoNativeExpressAdapter extends NativeExpressCustomAdapter implements UnifiedVivoNativeExpressAdListener,
        NativeAdListener {
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    /**
     * Rendered express ad, set in onAdReady; used for bidding notices and showing, and destroyed
     * in doDestroy.
     */
    private VivoNativeExpressView nativeExpressView;
    /**
     * Responses from the native path, set in onADLoaded only when the first item is non-null; the
     * list order defines the pos index used by getView, getAdNative and getIndex.
     */
    private List<NativeResponse> nativeAds;
    private VivoNativeAd mVivoNativeAd;
    /**
     * Wrapper around the express root view, created in doShowTemplateAd; it is null until then,
     * and every express click, show and close callback passes it on.
     */
    private ExpView expView;

    public ViVoNativeExpressAdapter(YFNativeExpressSetting nativeExpress) {
        super(nativeExpress);
    }

    @Override
    public void doLoadAD(Context context) {
        // Loading starts only from the init success callback, and an init failure goes straight to
        // handleFailed.
        ViVoUtil.initVivo(tag, sdkSupplier, context, getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD(context);
            }

            @Override
            public void fail(String code, String desc) {
                handleFailed(code, desc);
            }
        });
        // Sent right after init is requested, without waiting for either init callback.
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD(Context context) {
        // isNative() selects self-rendered native responses; otherwise the SDK renders the express
        // view.
        if (isNative()) {
            loadBannerAdByNative(context);
        } else {
            loadBannerAd(context);
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winSupplier) {
        // Both blocks can run, so each loaded form gets its own win notice.
        if (!YFListUtils.isEmpty(nativeAds)) {
            for (NativeResponse nativeAd : nativeAds) {
                // Price sent is the winner's eCPM truncated to int; with no winner it is this ad's
                // own price minus one, e.g. price 500 reports 499.
                nativeAd.sendWinNotification(winSupplier != null ? (int) winSupplier.ecpm : (nativeAd.getPrice() - 1));
            }
            YFLog.high(tag + " sendSucBiddingResult ");
        }
        if (nativeExpressView != null) {
            nativeExpressView.sendWinNotification(winSupplier != null ? (int) winSupplier.ecpm : (nativeExpressView
                    .getPrice() - 1));
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier winSupplier, SdkSupplier failures) {
        // A loss is reported only when a winner is known, with reason code 1 and the winner's
        // eCPM; nothing is sent for a null winSupplier.
        if (!YFListUtils.isEmpty(nativeAds) && winSupplier != null) {
            for (NativeResponse nativeAd : nativeAds) {
                nativeAd.sendLossNotification(1, (int) winSupplier.ecpm);
            }
            YFLog.high(tag + " sendLossBiddingResult ");
        }
        if (nativeExpressView != null && winSupplier != null) {
            nativeExpressView.sendLossNotification(1, (int) winSupplier.ecpm);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void doShowAD(Activity activity) {
        // Throwables from rendering are caught here, so a show failure does not reach the caller.
        try {
            if (isTemplate()) {
                doShowTemplateAd();
            } else if (isNative()) {
                doShowNativeAd(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void doShowTemplateAd() {
        try {
            List<ExpView> infList = new ArrayList<>();
            if (nativeExpressView != null) {
                // The root of the express view is what gets shown; it is kept in expView for the
                // express callbacks.
                expView = new YFExpView(nativeExpressView.getRootView(), getAdType());
                infList.add(expView);
            }
            // Render success is still reported when no express view exists, with an empty list.
            if (setting != null) {
                setting.adapterRenderSuccess(sdkSupplier, infList);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public ExpView getView(Activity activity, int pos) {
        // The template key (getTemplateKey receives W600xH400) is resolved to a layout resource; 0
        // means no layout, so null is returned.
        String templateKey = sdkSupplier.getTemplateKey("W600xH400");
        int templateId = TemplateRes.getTemplate(templateKey);
        if (templateId == 0) {
            YFLog.error("addView error has no id");
            return null;
        }
        View adView = LayoutInflater.from(getContext()).inflate(templateId, null, false);
        YFLog.debug("getView key " + templateKey + " , index = " + pos);
        // Sizes come from the supplier's template config and the setting's view width and height;
        // isDownloadType(pos) is passed too, so the template data can differ for app download ads.
        BannerTemplateData bannerTemplateData = createTemplateData(templateKey, sdkSupplier.getTemplateConf(),
                setting.getViewWidth(), setting.getViewHeight(), isDownloadType(pos));
        // The inflated view is sized to the template's computed popWidth and popHeight.
        adView.setLayoutParams(new RelativeLayout.LayoutParams(bannerTemplateData.popWidth, bannerTemplateData
                .popHeight));
        VivoAdBannerViewHolder mAdBannerViewHolder = new VivoAdBannerViewHolder(getContext(), adView,
                bannerTemplateData);
        bindDataNative(activity, mAdBannerViewHolder, pos, bannerTemplateData);

        // The returned view is the holder's VivoNativeAdContainer, the same container later passed
        // to registerView.
        return new YFExpView(mAdBannerViewHolder.nativeAdContainer, getAdType());
    }

    @Override
    public int getSize() {
        // Count of native responses; 0 in express mode or before a native load.
        return nativeAds != null ? nativeAds.size() : 0;
    }

    private void loadBannerAd(Context context) {
        // Both load paths need an Activity; any other context fails with code 9923 before any SDK
        // call.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Width defaults to the screen width in dp, and a positive view width from the setting
            // overrides it.
            int screenWidthDp = ScreenUtil.px2dip(context, ScreenUtil.getScreenWidth(context));
            if (setting != null && setting.getViewWidth() > 0) {
                screenWidthDp = setting.getViewWidth();
            }
            YFLog.debug("startLoadAD width = " + screenWidthDp);
            AdParams.Builder nativeBannerParamsBuilder = new AdParams.Builder(sdkSupplier.getPotId());
            nativeBannerParamsBuilder.setVideoPolicy(1)//
                    .setNativeExpressWidth(screenWidthDp)//
                    .setWxAppid(sdkSupplier.getWxAppId());
            // Passing this routes onAdReady, onAdFailed and the express click, show and close
            // callbacks back to this adapter.
            nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, nativeBannerParamsBuilder.build(), this);
            nativeExpressAd.loadAd();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    private void loadBannerAdByNative(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String nativePosId = sdkSupplier.getPotId();
            // Requests setting.getAdsNumbers() ads in one call; results arrive in onADLoaded or
            // onNoAD.
            NativeAdParams adParams = new NativeAdParams.Builder(nativePosId).setAdCount(setting.getAdsNumbers()).build();
            mVivoNativeAd = new VivoNativeAd(activity, adParams, this);
            mVivoNativeAd.loadAd();
        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    /**
     * Fills a template holder for the response at pos. Close and dislike handlers are set before
     * the response lookup, so they work even when pos has none. Then come media, texts, download
     * button, icon, click registration, the compliance block and the click area.
     */
    private void bindDataNative(Activity activity, VivoAdBannerViewHolder mAdBannerViewHolder, int pos, BannerTemplateData bannerTemplateData) {
        // The logo stays hidden unless a response exists for pos.
        mAdBannerViewHolder.adLogoIcon.setVisibility(View.GONE);
        if (activity != null) {
            FragmentManager manager = activity.getFragmentManager();
            // The dislike handler is attached here, but the button is hidden further down once a
            // response is bound.
            mAdBannerViewHolder.dislikeBtn.setOnClickListener(v -> showFeedBackDialog(manager, "dislike"));
        }
        mAdBannerViewHolder.mClose.setOnClickListener(v -> closeAds(pos));
        NativeResponse nativeResponse = getAdNative(pos);
        if (nativeResponse == null) {
            YFLog.error("bindData error " + pos);
            return;
        }
        mAdBannerViewHolder.adLogoIcon.setVisibility(View.VISIBLE);
        mAdBannerViewHolder.adLogoIcon.setImageResource(R.mipmap.ad_log_vivo);
        // material modes 4 and 5 are video materials
        boolean isVideo = nativeResponse.getMaterialMode() == 4
                || nativeResponse.getMaterialMode() == 5;
        // Video items get the video style with the first image blurred as a backdrop, or a local
        // placeholder when there is no image; the video itself is added in bindMediaView.
        if (isVideo) {
            mAdBannerViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO, false);
            if (!YFListUtils.isEmpty(nativeResponse.getImgUrl()) && nativeResponse.getImgUrl().get(0) != null) {
                ViewUtils.loadBlurImage(nativeResponse.getImgUrl().get(0), mAdBannerViewHolder.imageBlur, 20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, mAdBannerViewHolder.imageBlur);
            }
        } else {
            // Image items use the first image twice, blurred as background and plain in showImg;
            // nothing loads when that URL is empty.
            mAdBannerViewHolder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG, false);
            if (!YFListUtils.isEmpty(nativeResponse.getImgUrl()) && nativeResponse.getImgUrl().get(0) != null) {
                String url = nativeResponse.getImgUrl().get(0);
                if (!TextUtils.isEmpty(url)) {
                    ViewUtils.loadBlurImage(url, mAdBannerViewHolder.imageBlur, 20);
                    ViewUtils.loadImage(url, mAdBannerViewHolder.showImg);
                }
            }
        }
        mAdBannerViewHolder.dislikeBtn.setVisibility(View.GONE);
        mAdBannerViewHolder.updateShowView(getContext(), bannerTemplateData);
        // With title and description both shown, titleDes gets the description and adDes the title
        // (empty string if none); otherwise adDes gets only the description.
        if (bannerTemplateData.isShowTitleAndDes()) {
            String adTitle = TextUtils.isEmpty(nativeResponse.getTitle()) ? "" : nativeResponse.getTitle();
            mAdBannerViewHolder.titleDes.setText(nativeResponse.getDesc());
            mAdBannerViewHolder.adDes.setText(adTitle);
        } else {
            mAdBannerViewHolder.adDes.setText(nativeResponse.getDesc());
        }
        if (bannerTemplateData.showDownloadBtn()) {
            mAdBannerViewHolder.mDownload.setVisibility(View.VISIBLE);
            // App download ads (ad type 2) get the second download string on the button, and
            // others get the default string.
            String buttonStr = isDownloadApp(nativeResponse) ? getContext().getString(R.string.yf_default_download_text2) : getContext().getString(R.string.yf_default_download_text);
            mAdBannerViewHolder.mDownload.setText(buttonStr);
        } else {
            mAdBannerViewHolder.mDownload.setVisibility(View.GONE);
        }
        // The icon is shown only when the template allows it and the URL is non-empty; otherwise
        // its visibility is left as inflated.
        if (bannerTemplateData.isShowAdIcon() && !TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            mAdBannerViewHolder.adIcon.setVisibility(View.VISIBLE);
            ViewUtils.loadCircleImage(nativeResponse.getIconUrl(), mAdBannerViewHolder.adIcon, 20);
        }
        //注册
        registerViewForInteraction(mAdBannerViewHolder, isVideo, nativeResponse, bannerTemplateData, pos);
        //合规
        complianceContent(mAdBannerViewHolder, bannerTemplateData, nativeResponse);

        // 点击区域
        updateClickSize(mAdBannerViewHolder, bannerTemplateData);
    }

    /**
     * 更新点击区域大小
     */
    public void updateClickSize(VivoAdBannerViewHolder mAdBannerViewHolder, BaseTemplateData bannerTemplateData) {
        try {
            // 点击区域
            float clickSize = bannerTemplateData.getClickRatio();
            // A ratio of 0 or less leaves the layout untouched; any positive ratio centres the
            // parent of dyClickView.
            if (clickSize > 0) {
                View parent = (View) mAdBannerViewHolder.dyClickView.getParent();
                if (parent != null) {
                    // The cast expects the parent to sit in a RelativeLayout; any exception here,
                    // a ClassCastException included, is caught below and the layout is left as is.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // 这里当前处理为   1 的时候,点击区域大小从 关闭按钮底部开始
                    if (clickSize == 1f) {
                        layoutParams.addRule(RelativeLayout.BELOW, mAdBannerViewHolder.mClose.getId());
                    }
                    parent.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerViewForInteraction(VivoAdBannerViewHolder mAdBannerViewHolder, boolean isVideo, NativeResponse nativeResponse, BannerTemplateData bannerTemplateData, int pos) {
        // onClickView only logs; clicks are reported through the registerView calls below and the
        // onClick callback.
        mAdBannerViewHolder.onClickView.setOnClickListener(v -> YFLog.high("onClickView"));
        if (isVideo) {
            bindMediaView(mAdBannerViewHolder, nativeResponse, bannerTemplateData);
        } else {
            bindImageViews(mAdBannerViewHolder, nativeResponse, bannerTemplateData);
        }
    }

    /**
     * A new NativeVideoView replaces any earlier child of mediaViewFrame, is registered together
     * with the container, then started.
     */
    private void bindMediaView(VivoAdBannerViewHolder mAdBannerViewHolder, NativeResponse mNativeResponse, BannerTemplateData bannerTemplateData) {
        NativeVideoView mVideoView = new NativeVideoView(getContext());
        mAdBannerViewHolder.mediaViewFrame.removeAllViews();
        mAdBannerViewHolder.mediaViewFrame.addView(mVideoView);
        VivoNativeAdContainer nativeAdContainer = mAdBannerViewHolder.nativeAdContainer;
        // The clickable view follows the template: the download button for button-only clicks, a
        // new overlay in the title area for title-and-description-only clicks, else dyClickView.
        if (bannerTemplateData.isBtnClick()) {
            mNativeResponse.registerView(nativeAdContainer, mAdBannerViewHolder.mDownload, mVideoView);
        } else if (bannerTemplateData.isOnlyTitleDesClick() && mAdBannerViewHolder.titleBtnArea != null) {
            mNativeResponse.registerView(nativeAdContainer, createTitleArea(mAdBannerViewHolder.titleBtnArea),
                    mVideoView);
        } else {
            mNativeResponse.registerView(nativeAdContainer, mAdBannerViewHolder.dyClickView, mVideoView);
        }
        mVideoView.start();
    }

    /**
     * Adds a blank view with the title area's own layout width and height and returns it as a
     * click target; each call adds one more child.
     */
    private View createTitleArea(RelativeLayout titleBtnArea) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBtnArea.getLayoutParams();
        View view = new View(getContext());
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        view.setLayoutParams(params);
        titleBtnArea.addView(view);
        return view;
    }

    /**
     * Makes the same click-view choice as bindMediaView, without a video view.
     */
    private void bindImageViews(VivoAdBannerViewHolder mAdBannerViewHolder, NativeResponse mNativeResponse,
                                BannerTemplateData bannerTemplateData) {
        VivoNativeAdContainer nativeAdContainer = mAdBannerViewHolder.nativeAdContainer;
        if (bannerTemplateData.isBtnClick()) {
            mNativeResponse.registerView(nativeAdContainer, mAdBannerViewHolder.mDownload);
        } else if (bannerTemplateData.isOnlyTitleDesClick() && mAdBannerViewHolder.titleBtnArea != null) {
            mNativeResponse.registerView(nativeAdContainer,
                    createTitleArea(mAdBannerViewHolder.titleBtnArea));
        } else {
            mNativeResponse.registerView(nativeAdContainer, mAdBannerViewHolder.dyClickView);
        }
    }

    private NativeResponse getAdNative(int position) {
        // Returns null for an empty list or an index at or past the end.
        if (YFListUtils.isEmpty(nativeAds) || position >= nativeAds.size()) {
            YFLog.error("bindData error " + position);
            return null;
        }
        return nativeAds.get(position);
    }

    /**
     * Position of the response in nativeAds, or -1 when it is absent or the list is empty; the
     * click and exposure handlers receive that value as is.
     */
    private int getIndex(NativeResponse nativeResponse) {
        if (!YFListUtils.isEmpty(nativeAds)) {
            return nativeAds.indexOf(nativeResponse);
        }
        return -1;
    }


    /**
     * Only app download ads fill the compliance block, from the SDK's app info (name, version,
     * developer, description, permission and privacy URLs); all others hide it.
     */
    private void complianceContent(VivoAdBannerViewHolder mAdBannerViewHolder, BannerTemplateData bannerTemplateData, NativeResponse nativeResponse) {
        if (isDownloadApp(nativeResponse)) {
            AppElement appMiitInfo = nativeResponse.getAppMiitInfo();
            DownloadAppInfo downloadAppInfo = new DownloadAppInfo(appMiitInfo.getName(),
                    appMiitInfo.getVersionName(),
                    appMiitInfo.getDeveloper(),
                    appMiitInfo.getDescriptionUrl(),
                    appMiitInfo.getPermissionUrl(),
                    appMiitInfo.getPrivacyPolicyUrl());
            complianceView(mAdBannerViewHolder, bannerTemplateData, downloadAppInfo);
        } else {
            mAdBannerViewHolder.complianceContent.setVisibility(View.GONE);
        }
    }

    private boolean isDownloadApp(NativeResponse nativeResponse) {
        // A null response counts as not a download ad.
        if (nativeResponse != null) {
            // ad type 2 is an app download ad
            if (2 == nativeResponse.getAdType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDownloadType(int index) {
        // When nativeAds is non-null, index must lie within it; otherwise the base class decides.
        if (nativeAds != null && nativeAds.get(index) != null) {
            return isDownloadApp(nativeAds.get(index));
        }
        return super.isDownloadType(index);
    }

    @Override
    public void doDestroy() {
        // Only the express view gets an SDK destroy call; the loader reference is just dropped,
        // and nativeAds is left in place.
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            nativeExpressView = null;
        }
        if (nativeExpressAd != null) {
            nativeExpressAd = null;
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        // The price is set as eCPM before success is reported, and the stored view is what bidding
        // notices use.
        this.nativeExpressView = vivoNativeExpressView;
        setEcpm(vivoNativeExpressView.getPrice());
        handleSucceed();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // A null error maps to code 9901.
        if (vivoAdError != null) {
            handleFailed(vivoAdError.getCode(), vivoAdError.getMsg());
        } else {
            handleFailed(YFAdError.parseErr("9901"));
        }
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        // Reported with expView, which is set only after doShowTemplateAd has run.
        handleClick(expView);
    }

    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        handleExposure(expView);
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        handleClose(expView);
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        YFLog.high(tag + "onNativeAdLoad");
        try {
            if (!YFListUtils.isEmpty(list) && list.get(0) != null) {
                this.nativeAds = list;
                setEcpm(nativeAds.get(0).getPrice());
                handleSucceed();
            } else {
                handleFailed("9901", "");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            handleFailed("9902", "");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        handleFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        // The response is mapped back to its list index, -1 if it is not in nativeAds, and that
        // index is reported.
        int index = getIndex(nativeResponse);
        YFLog.high(tag + "onClick = " + index);
        handleClick(index, false);
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        int index = getIndex(nativeResponse);
        YFLog.high(tag + "onAdShow = " + index);
        handleExposure(index);
    }

    @Override
    public void onAdClose() {
        // The native close callback carries no response, so it also reports with expView.
        handleClose(expView);
    }

    @Override
    public int getAdType() {
        // Fixed type 10, also used when wrapping views in YFExpView.
        return 10;
    }
}
