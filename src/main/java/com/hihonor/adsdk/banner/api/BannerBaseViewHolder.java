/*
 * Shared base for banner view holders. bindData works out the corner radius from the ad's style.
 * loadImage uses that radius to load one of the ad's images through the Glide builder, with
 * reporting turned on and the ad's event bean and unit id attached. Subclasses supply setAdSize
 * and the ad in mBaseAd that loadImage reads. loadImage does nothing while mBaseAd is null or the
 * ad has no images.
 */
package com.hihonor.adsdk.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hihonor.adsdk.banner.R;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.Style;
import com.hihonor.adsdk.base.net.glide.GlideLoadBuild;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.adapter.AdViewAdapter;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.adsdk.thread.DensityUtil;

public abstract class BannerBaseViewHolder extends AdViewAdapter.ViewHolder {
    private static final String LOG_TAG = "BannerViewHolder";

    public Context mContext;

    public ImageView mAdImageView;

    public BaseAd mBaseAd;

    public float mCornerRadius;

    public BannerBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setAdSize(int width, int height);

    public void bindData(BaseAd ad) {
        // A null ad leaves mContext and mCornerRadius as they were.
        if (ad == null) {
            return;
        }
        mContext = itemView.getContext();
        // The default radius comes from a dimension resource, already in pixels.
        mCornerRadius = mContext.getResources().getDimension(R.dimen.honor_ads_magic_corner_radius_small);
        Style style = ad.getStyle();
        if (style != null) {
            // The style's border radius is treated as dp and converted to pixels, replacing the
            // resource default whenever a style is present.
            mCornerRadius = DensityUtil.dp2px(mContext, style.getBorderRadius());
        }
    }

    /**
     * position must be a valid index into the ad's image list; only a null or empty list is
     * screened out before List.get.
     */
    public void loadImage(ImageView targetView, int position) {
        if (mBaseAd == null || mBaseAd.getImages() == null || mBaseAd.getImages().isEmpty()) {
            return;
        }
        int width = mBaseAd.getImgWidth();
        int height = mBaseAd.getImgHeight();
        HiAdsLog.info(LOG_TAG, "get image size : width = %d,height = %d", width, height);
        // The corner radius is truncated to int, so 12.6 px becomes 12.
        GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder().setContext(mContext).setNeedReport(true)
                .setUrl(mBaseAd.getImages().get(position)).setBaseEventBean(EventBeanFactory.create(mBaseAd))
                .setAdUnitId(mBaseAd.getAdUnitId()).setCornerRadius((int) mCornerRadius).setImageView(targetView);
        // Common tracking URLs are attached only when the ad carries a track URL object.
        if (mBaseAd.getTrackUrl() != null) {
            builder.setCommonTrackUrls(mBaseAd.getTrackUrl().getCommons());
        }
        builder.build().loadImage();
    }
}
