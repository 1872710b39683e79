/*
 * Shows an interstitial ad as a single image inside an Activity. init stores the ad, looks up the
 * layout's views, sends a bind report and sets the corner radius. Sizing and image loading run in
 * a task posted to the root view, sized from the ad's proportion and whether the ad is landscape.
 * refreshView posts the same task again.
 */
package com.hihonor.adsdk.interstitial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.net.glide.GlideLoadBuild;
import com.hihonor.adsdk.base.report.event2.ErrorEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.adsdk.interstitial.InterstitialUtils;
import com.hihonor.adsdk.interstitial.R;
import com.hihonor.adsdk.thread.DensityUtil;

import java.util.List;
import java.util.Objects;

public class ImageAdapter extends BaseAdapter {

    private static final String LOG_TAG = "ImageAdapter";

    private ImageView imageView;

    /**
     * Corner radius in pixels that loadImage passes to the image loader; it stays 0 until init
     * converts 22dp.
     */
    public int cornerRadius;

    // 广告对象
    private BaseAd mBaseAd;

    /**
     * Always reports an ErrorEvent: code 30063 with an empty ad unit id when no ad is held,
     * otherwise code 0 with the ad's unit id.
     */
    private void bindAdAndReport() {
        if (mBaseAd == null) {
            // 上报展示失败埋点
            RequestInfo requestInfo = EventBeanFactory.create();
            new ErrorEvent(30063, "ad is null.AD bind to view\uff0cbut has err.", "",
                    requestInfo).report();
            HiAdsLog.info(LOG_TAG, "mBaseAd#mBaseAd is null.");
            return;
        }
        RequestInfo requestInfo = EventBeanFactory.create(this.mBaseAd);
        new ErrorEvent(0, "AD bind to view.", this.mBaseAd.getAdUnitId(),
                requestInfo).report();
    }

    private void initView() {
        if (Objects.isNull(mContext)) {
            HiAdsLog.info(LOG_TAG, "initView mContext is null");
            return;
        }
        // adRootView has to be found before setViewLoadImage runs, because that method posts its
        // work through it.
        adRootView = mContext.findViewById(R.id.ad_interstitial_root);
        imageView = mContext.findViewById(R.id.ad_img_container);
        LinearLayout closeLayout = mContext.findViewById(R.id.ad_view_interstitial_close);
        closeLayout.setBackgroundResource(R.drawable.shape_honor_ads_close_bg);

        ImageView imageViewClose = mContext.findViewById(R.id.ad_close);
        imageViewClose.setVisibility(View.VISIBLE);
        setViewLoadImage();
    }

    private void setViewLoadImage() {
        // Posting delays sizing until the root view handles its queued task. Because of this the
        // null checks are repeated inside the task instead of being relied on from init.
        adRootView.post(() -> {
            if (mContext == null || mBaseAd == null) {
                HiAdsLog.info(LOG_TAG, "setViewLoadImage mContext or mBaseAd is null");
                return;
            }
            FrameLayout imageParentLayout = mContext.findViewById(R.id.media_container_layout);
            // A missing or non-positive proportion falls back to a 16:9 width-to-height ratio.
            float ratio = mBaseAd.getProportion() <= 0 ? 1.7777778F :
                    mBaseAd.getProportion();
            if (InterstitialUtils.isLand(mBaseAd)) {
                // 横屏广告图的宽高设置
                int adSize = InterstitialUtils.getAdSize(mContext);
                // Landscape keeps the height at adSize and derives the width. For example, adSize
                // 600 and ratio 1.5 give 900x600. The cast truncates any fraction.
                int imageWidth = (int) (adSize * ratio);
                setViewWidthAndHeight(imageParentLayout, imageWidth, adSize);
                setViewWidthAndHeight(imageView, imageWidth, adSize);
            } else {
                // 竖屏广告图的宽高设置
                int adSize = InterstitialUtils.getAdSize(mContext);
                // Portrait keeps the width at adSize and derives the height. For example, adSize
                // 900 and ratio 1.5 give 900x600.
                int imageHeight = (int) (adSize / ratio);
                setViewWidthAndHeight(imageParentLayout, adSize, imageHeight);
                setViewWidthAndHeight(imageView, adSize, imageHeight);
            }
            // Only the first image URL is used, and the ad's track URLs go along for reporting.
            loadImage(mContext, mBaseAd.getImages(), 0, imageView, mBaseAd.getTrackUrl());
            handleLandscapeAdaptNavigationBar();
        });
    }

    /**
     * The order matters: the ad is stored before initView so the posted task can read it.
     * cornerRadius is set last, while the image load reads it later from inside the posted task.
     */
    @Override
    public void init(BaseAd baseAd, Activity activity) {
        super.init(baseAd, activity);
        this.mBaseAd = baseAd;
        initView();
        bindAdAndReport();

        if (Objects.isNull(mContext)) {
            HiAdsLog.info(LOG_TAG, "init mContext is null");
            return;
        }
        cornerRadius = DensityUtil.dpToPx(mContext, 22.0F);
    }

    /**
     * 加载广告图片
     *
     * @param context Activity
     * @param imgUrls imgUrls
     * @param index index
     * @param adImageView ImageView 广告图片
     * @param url url
     */
    public void loadImage(Context context, List<String> imgUrls, int index, ImageView adImageView,
                          TrackUrl url) {
        HiAdsLog.info(LOG_TAG, "Call load image.");
        if (mBaseAd == null || adImageView == null) {
            HiAdsLog.warn(LOG_TAG, "baseAd or adImageView is null!");
            return;
        }

        HiAdsLog.info(LOG_TAG, "###### Call load adImageView height  " + adImageView.getLayoutParams().height);
        String imgUrl = null;
        // An index past the end of the list, or a null list, leaves the URL null, and the builder
        // still receives it.
        if (imgUrls != null && imgUrls.size() > index) {
            imgUrl = imgUrls.get(index);
        }
        // The builder is set up with a reporting event built from this ad, the corner settings and
        // a fallback colour resource.
        GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder()
                .setContext(context)
                .setNeedReport(true)
                .setUrl(imgUrl)
                .setBaseEventBean(EventBeanFactory.create(this.mBaseAd))
                .setAdUnitId(mBaseAd.getAdUnitId())
                .setPartCornerRadiuss(getPartCornerRadius())
                .setCornerRadius(cornerRadius)
                .setDefaultDrawableColorId(R.color.honor_ads_magic_card_bg)
                .setImageView(adImageView);

        // 设置埋点追踪链接
        if (url != null) {
            // Common track URLs are attached only when a TrackUrl was given.
            builder.setCommonTrackUrls(url.getCommons());
        }
        builder.build().loadImage();
    }

    /**
     * Re-sizes and reloads the image using the same posted task as init.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        setViewLoadImage();
    }


    /**
     * 设置视图的宽高度
     *
     * @param view 视图
     * @param width 宽
     * @param height 高
     */
    public void setViewWidthAndHeight(View view, int width, int height) {
        HiAdsLog.info(LOG_TAG, "Call set view height.");
        if (view == null) {
            HiAdsLog.warn(LOG_TAG, "target view is null!");
            return;
        }
        // The view's existing layout params are changed in place and then set again, so Android
        // lays the view out with the new size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
