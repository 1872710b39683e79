/*
 * Serves a vivo interstitial in one of two modes chosen by isNative(). Template mode loads and
 * shows a UnifiedVivoInterstitialAd. Native mode requests one VivoNativeAd response and, on show,
 * builds a ViVoCustomDialog from a template layout, filling the dialog through bindDataNative.
 * That method sets the background, image or video, icon, name, description, shake view, click
 * registration, compliance info, click area and countdown. The three fields hold whatever the last
 * load produced. Showing and the bidding notifications read those fields, so a load has to come
 * before either. Callbacks from the three SDK listener interfaces all land here and become the
 * base class's success, failure, click, exposure and close reports.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AppElement;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.view.IActionView;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.ads.chanel.vivo.view.ViVoAdInterV2ViewHolder;
import com.pribefen.ads.chanel.vivo.view.ViVoCustomDialog;
import com.pribefen.android.core.inter.YFInterstitialSetting;
import com.pribefen.android.custom.InterstitialCustomAdapter;
import com.pribefen.android.custom.view.AdBaseViewHolder;
import com.pribefen.android.custom.view.AdInterV2ViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.model.template.InterTemplateData;
import com.pribefen.android.template.TemplateRes;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.ViewUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.List;

public class ViVoInterstitialAdapter extends InterstitialCustomAdapter implements UnifiedVivoInterstitialAdListener, MediaListener , NativeAdListener {
    /**
     * Set only by the template load; read by showTemplateADs, the bidding notifications and
     * onAdReady.
     */
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    /**
     * Held from the native load until doDestroy; only loadAd is ever called on it.
     */
    private VivoNativeAd mVivoNativeAd;
    /**
     * The single response kept by onADLoaded. It stays null until a native load succeeds, and the
     * native show and bind paths check it before use.
     */
    private NativeResponse nativeAds;

    public ViVoInterstitialAdapter(YFInterstitialSetting interstitialSetting) {
        super(interstitialSetting);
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
    public void doShowAD(Activity activity) {
        // isNative() picks both the load path and the show path, so it must give the same answer
        // at load and at show, or the show looks for an object the other path never created.
        if (isNative()){
            showNativeADs(activity);
        }else{
            showTemplateADs();
        }
    }

    private void showNativeADs(Activity activity) {
        // A show before onADLoaded has stored a response, or after doDestroy, fails with 9920
        // instead of opening a dialog.
        if (nativeAds == null){
            YFLog.debug(tag+" nativeAds is null, return. ");
            handleFailed(YFAdError.parseErr("9920"));
            return;
        }
        YFLog.debug(tag + " adId = " + sdkSupplier.getAdId()+" showNativeADs = "+nativeAds.getMaterialMode());
        addView(activity);
    }

    private void showTemplateADs() {
        // A template show without a loaded ad returns without reporting anything.
        if (vivoInterstitialAd == null){return;}
        vivoInterstitialAd.showAd();
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier winSupplier) {
        // Both ad objects are notified when both exist. The price is the winner's ecpm truncated
        // to int, for example 88.9 becomes 88; with no winner, it is each ad's own price minus
        // one.
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.sendWinNotification(winSupplier != null ? (int) winSupplier.ecpm : (vivoInterstitialAd.getPrice() - 1));
            YFLog.high(this.tag + " sendSucBiddingResult ");
        }
        if (nativeAds != null) {
            nativeAds.sendWinNotification(winSupplier != null ? (int) winSupplier.ecpm : (nativeAds.getPrice() - 1));
            YFLog.high(this.tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier failSupplier, SdkSupplier winSupplier) {
        // A loss notification needs a losing supplier; its ecpm, truncated to int, is sent to
        // whichever ad objects exist.
        if (vivoInterstitialAd != null && failSupplier != null) {
            vivoInterstitialAd.sendLossNotification(1, (int) failSupplier.ecpm);
            YFLog.high(this.tag + " sendLossBiddingResult ");
        }
        if (nativeAds != null && failSupplier != null) {
            nativeAds.sendLossNotification(1, (int) failSupplier.ecpm);
            YFLog.high(this.tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void doDestroy() {
        try {
            if (vivoInterstitialAd != null) {
                vivoInterstitialAd = null;
            }
            if (mVivoNativeAd != null) {
                mVivoNativeAd = null;
            }
            if (nativeAds != null) {
                nativeAds = null;
            }
        }catch (Exception e){
            YFLog.error(tag + " doDestroy " + e.getMessage());
        }
    }

    @Override
    public void startLoadAD(Context mContext) {
        YFLog.debug(tag+" startLoadAD success");
        if (isNative()){
            loadInterstitialAdByNative(mContext);
        }else {
            loadInterstitialAd(mContext);
        }
    }


    private void loadInterstitialAdByNative(Context mContext) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            String compAdId = sdkSupplier.getPotId();
            NativeAdParams.Builder adParamsBuilder = new NativeAdParams.Builder(compAdId);
            //设置广告请求数量
            adParamsBuilder.setAdCount(1);
            NativeAdParams adParams = adParamsBuilder.build();
            // Passing this routes onADLoaded, onNoAD, onClick and onAdShow(NativeResponse) back to
            // this adapter.
            mVivoNativeAd = new VivoNativeAd(activity, adParams, this);
            mVivoNativeAd.loadAd();
        }else{
            // A non-Activity context cannot build the native loader, so the load fails with 9923.
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    private void loadInterstitialAd(Context mContext) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            String compAdId = sdkSupplier.getPotId();
            AdParams.Builder adParamsBuilder = new AdParams.Builder(compAdId).setWxAppid(sdkSupplier.getWxAppId());
            AdParams adParams = adParamsBuilder.build();
            vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, this);
            // This is the non-video load; it pairs with showAd in showTemplateADs.
            vivoInterstitialAd.loadAd();
        }else{
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void addView(Activity mContext) {
        if (mContext == null) {
            return;
        }
        try {
            // The resolved template key picks the layout id and also the template data: popup
            // size, close rules, click ratio and interaction style used throughout binding.
            String templateKey = sdkSupplier.getTemplateKey("INT_V_2");
            int layoutId = TemplateRes.getTemplate(templateKey);
            InterTemplateData templateData = createTemplateData(templateKey, sdkSupplier.getTemplateConf());
            // isClickClose is stored in the inherited field before the dialog exists, so it is
            // already set while the dialog is up.
            isClickClose = templateData.isClickClose();
            // Only the native-container callback does any work; bindViewData is left empty because
            // this adapter binds through VivoNativeAdContainer.
            customDialog = new ViVoCustomDialog.CustomDialogBuilder().setLayoutId(layoutId)
                    .setCloseId(R.id.ad_close)//响应点击关闭事件的View ID
                    .setSize(templateData.popWidth, templateData.popHeight)//设置弹框的大小（单位dp）
                    .setGravity(Gravity.CENTER)
                    .build()
                    .bindData(new ViVoCustomDialog.ViVoDialogBindData() {
                        @Override
                        public void bindNViewData(VivoNativeAdContainer container) {
                            //绑定数据
                            bindDataNative(mContext, templateData, new ViVoAdInterV2ViewHolder(container));
                        }

                        @Override
                        public void bindViewData(View view) {}
                    });
            // setCancelable follows isPhyClose, so the template decides whether the back key can
            // dismiss the dialog.
            customDialog.setCancelable(templateData.isPhyClose());
            customDialog.show(mContext.getFragmentManager(), "interstitial");
            // Exposure is reported as soon as the dialog is shown. Any exception while building or
            // showing the dialog is only logged, and no failure is reported.
            handleExposure();
        } catch (Exception e) {
            YFLog.error("add view error " + e.getMessage());
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }


    
    public void bindDataNative(Activity mContext, InterTemplateData templateData, ViVoAdInterV2ViewHolder holder){
        // The dislike button stays hidden, yet it gets a listener below when an activity exists,
        // because showFeedBackDialog needs that activity's FragmentManager.
        holder.dislikeBtn.setVisibility(View.GONE);//反馈按钮
        //隐藏vivo广告标识
        holder.adLogoIcon.setVisibility(View.GONE);
        if (mContext != null) {
            FragmentManager mFragmentManager = mContext.getFragmentManager();
            holder.dislikeBtn.setOnClickListener(v -> showFeedBackDialog(mFragmentManager, "dislike"));
        }
        // The close listener is wired before the null check on the response, so close still works
        // even when binding stops at 9920.
        holder.mClose.setOnClickListener(v -> closeAds());

        boolean isVideo = false;
        boolean isWide = true;
        if (nativeAds == null){
            YFLog.debug(tag+" nativeAds is null, return. ");
            handleFailed(YFAdError.parseErr("9920"));
            return;
        }
        holder.adLogoIcon.setVisibility(View.VISIBLE);
        holder.adLogoIcon.setImageResource(R.mipmap.ad_log_vivo);
        // Material modes 4 and 5 take the video layout; every other mode takes the image layout.
        if (nativeAds.getMaterialMode() == 4 ||  nativeAds.getMaterialMode() == 5){
            isVideo = true;
        }

        if (isVideo){
            holder.showStyleView(AdBaseViewHolder.Style.TYPE_VIDEO);
            // The first image URL, blurred at radius 20, becomes the backdrop. A video with no
            // usable URL gets the local placeholder instead.
            if (!YFListUtils.isEmpty(nativeAds.getImgUrl()) && nativeAds.getImgUrl().get(0) != null) {
                String image = nativeAds.getImgUrl().get(0);
                ViewUtils.loadBlurImage(image, holder.imageBlur,20);
            } else {
                ViewUtils.loadImageByLocal(R.mipmap.yf_ad_no_bg, holder.imageBlur);
            }
        }else{
            holder.showStyleView(AdBaseViewHolder.Style.TYPE_IMG);
            // The image area stays INVISIBLE until loadImage calls back, so it remains hidden when
            // there is no non-empty URL or the load never completes.
            holder.showImageArea.setVisibility(View.INVISIBLE);
            if (!YFListUtils.isEmpty(nativeAds.getImgUrl()) && nativeAds.getImgUrl().get(0) != null) {
                String image = nativeAds.getImgUrl().get(0);
                if (!TextUtils.isEmpty(image)) {
                    ViewUtils.loadBlurImage(image, holder.imageBlur,20);
                    // Mode 6 sets isWide false, which selects TYPE_BIG below. Other image modes
                    // get a horizontal background and TYPE_SMALL, and so does video, because
                    // isWide starts true.
                    if (nativeAds.getMaterialMode() == 6) {
                        isWide = false;
                    } else {
                        setHBackground(holder.showImageArea);
                        isWide = true;
                    }
                    ViewUtils.loadImage(image, holder.showImg, ()-> holder.showImageArea.setVisibility(View.VISIBLE));
                }
            }
        }

        if (isWide) {
            holder.showImageStyle(AdInterV2ViewHolder.ImageStyle.TYPE_SMALL);
        } else {
            holder.showImageStyle(AdInterV2ViewHolder.ImageStyle.TYPE_BIG);
        }

        if (nativeAds != null && nativeAds.getIconUrl() != null){
            ViewUtils.loadCircleImage(nativeAds.getIconUrl(), holder.adIcon,20);
        }
        if (nativeAds != null && nativeAds.getAppMiitInfo() != null){
            holder.adIconName.setText(nativeAds.getAppMiitInfo().getName());
        }

        holder.updateShowView(getContext(),templateData);

        //摇一摇广告
        if (templateData.isActionType(BaseTemplateData.InteractiveStyle.SHAKE.getValue(), BaseTemplateData.InteractiveStyle.CLICK_SHAKE.getValue())) {
            // A shake action view is added only when the template's action type is SHAKE or
            // CLICK_SHAKE and the response supplies one. It is anchored bottom-centre in
            // holder.viewGroup.
            IActionView actionView = nativeAds.getActionView();
            if (actionView != null) {
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                holder.viewGroup.addView(actionView.getView(), layoutParams);
            }
        }

        holder.adDes.setText(nativeAds.getDesc());

        // Click registration runs after the content views are filled. Compliance info, click
        // sizing and the countdown then follow in that order.
        registerViewForInteraction(holder, isVideo, nativeAds, templateData);

        complianceContent(holder);

        updateClickSize(holder, templateData);

        startCountDown(holder,templateData);
    }

    /**
     * When clickRatio is above zero, the parent of dyClickView is centred. A ratio of exactly 1
     * also pins it between the close button and the compliance area.
     */
    public void updateClickSize(ViVoAdInterV2ViewHolder holder, BaseTemplateData templateData){
        try {
            float clickRatio = templateData.getClickRatio();
            // Only this log line scales the popup: a 300 dp width with ratio 0.5 logs 150.
            YFLog.debug("updateClickSize vivo width = " + (int) (templateData.popWidth * clickRatio) + " , height = " + (int) (templateData.popHeight * clickRatio) + " , clickRatio " + clickRatio);
            if (clickRatio > 0) {
                View dyLayout = (View) holder.dyClickView.getParent();
                if (dyLayout != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dyLayout.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    if (clickRatio == 1){
                        params.addRule(RelativeLayout.BELOW, holder.mClose.getId());
                        params.addRule(RelativeLayout.ABOVE, holder.comlianceArea.getId());
                    }
                    dyLayout.setLayoutParams(params);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void registerViewForInteraction(ViVoAdInterV2ViewHolder holder, boolean isVideo, NativeResponse familyAds, InterTemplateData templateData) {
        // Setting a listener makes onClickView clickable, so taps on it go to this logging
        // handler.
        holder.onClickView.setOnClickListener(v -> YFLog.debug("onClickView"));
        if (isVideo) {
            bindMediaView(holder, familyAds, templateData);
        } else {
            bindImageViews(holder, familyAds, templateData);
        }
    }

    private void bindMediaView(ViVoAdInterV2ViewHolder holder, NativeResponse familyAds, InterTemplateData templateData) {
        // A new video view is created on every bind; removeAllViews clears any earlier one from
        // the frame first.
        NativeVideoView videoView = new NativeVideoView(getContext());
        holder.mediaViewFrame.removeAllViews();
        holder.mediaViewFrame.addView(videoView);

        //一般是广告容器
        VivoNativeAdContainer container = holder.nativeAdContainer;

        //0: 点卡片区域(或下载区域)响应点击事件; 1: 仅点击按钮响应点击事件 默认值0
        int clickMode = templateData.isActionClickType() && templateData.isBtnClick() ? 1 : 0;

        //注册可点击的视图
        if (clickMode != 0) {
            familyAds.registerView(container, holder.barView, videoView);
        } else {
            familyAds.registerView(container, holder.dyClickView, videoView);
        }
        //开始播放视频/动画
        videoView.start();

        //在注册之后添加广告标识
        familyAds.bindLogoView(createLogoLayout(templateData.isCloseLeft()));
    }

    // 广告标识位于关闭按钮的另一侧
    private FrameLayout.LayoutParams createLogoLayout(boolean isCloseLeft) {
        // The logo gets 5 dp margins, converted to pixels, from the top and from the side it is
        // placed on.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isCloseLeft) {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.rightMargin = ScreenUtil.dip2px(getContext(), 5f);
        } else {
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = ScreenUtil.dip2px(getContext(), 5f);
        }
        lp.topMargin = ScreenUtil.dip2px(getContext(), 5f);
        return lp;
    }

    private void bindImageViews(ViVoAdInterV2ViewHolder holder, NativeResponse familyAds, InterTemplateData templateData) {
        //一般是广告容器
        VivoNativeAdContainer container = holder.nativeAdContainer;
        //0: 点卡片区域(或下载区域)响应点击事件; 1: 仅点击按钮响应点击事件 默认值0
        int clickMode = templateData.isActionClickType() && templateData.isBtnClick() ? 1 : 0;
        //注册可点击的视图
        if (clickMode != 0) {
            // This follows the same click-mode choice as the video path, but with no media view.
            familyAds.registerView(container, holder.barView, null);
        } else {
            familyAds.registerView(container, holder.dyClickView, null);
        }

        //在注册之后添加广告标识
        familyAds.bindLogoView(createLogoLayout(templateData.isCloseLeft()));
    }

    private void complianceContent(AdBaseViewHolder holder) {
        // For a download-type response, the SDK's six app fields are copied into DownloadAppInfo
        // for complianceView; any other response hides the compliance area.
        if (isDownloadApp(nativeAds)) {
            AppElement appMiitInfo = nativeAds.getAppMiitInfo();
            DownloadAppInfo complianceInfo = new DownloadAppInfo(
                    appMiitInfo.getName(),
                    appMiitInfo.getVersionName(),
                    appMiitInfo.getDeveloper(),
                    appMiitInfo.getDescriptionUrl(),
                    appMiitInfo.getPermissionUrl(),
                    appMiitInfo.getPrivacyPolicyUrl());
            complianceView(holder, complianceInfo);
        } else {
            holder.complianceContent.setVisibility(View.GONE);
        }
    }

    private boolean isDownloadApp(NativeResponse familyAds) {
        // Ad type 2 is the value that sends a response down the download-compliance branch; a null
        // response never does.
        return familyAds != null && familyAds.getAdType() == 2;
    }

    @Override
    public void bindData(Activity activity, InterTemplateData templateData, AdBaseViewHolder holder) {}

    @Override
    public void onAdReady() {
        // This callback comes from the template ad, which sets its own price here; native pricing
        // is set in onADLoaded.
        if (vivoInterstitialAd != null) {
            setEcpm(vivoInterstitialAd.getPrice());
        }
        handleSucceed();
    }


    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        handleFailed(vivoAdError.getCode(), vivoAdError.getMsg());
    }

    @Override
    public void onAdClick() {
        handleClick();
        // Each click, template or native, is reported and then followed by closeAdsDelay.
        closeAdsDelay();
    }

    @Override
    public void onAdShow() {
        // Template exposure is reported here. The native overload below does nothing, which leaves
        // addView's handleExposure as the native exposure report.
        handleExposure();
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {

    }

    @Override
    public void onAdClose() {
        handleClose();
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        // A template video error is reported through the same failure path as a failed load.
        handleFailed(vivoAdError.getCode(), vivoAdError.getMsg());
    }

    @Override
    public void onVideoCompletion() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        YFLog.high(tag + "onNativeAdLoad");
        try {
            // Only the first response is used. An empty list or a null first element fails with
            // 9901, and any throwable while storing it or reading its price fails with 9902.
            if (YFListUtils.isEmpty(list) || list.get(0) == null) {
                handleFailed("9901","");
            } else {
                nativeAds = list.get(0);
                setEcpm(nativeAds.getPrice());
                handleSucceed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            handleFailed("9902", "");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A native no-fill passes the SDK's own code and message straight to handleFailed.
        handleFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        handleClick();
        closeAdsDelay();
    }
}
