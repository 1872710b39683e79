/*
 * Chooses and fills the banner view holder for one ad. createViewHolder inflates one of three
 * layouts based on the ad's template type and promotion purpose, and wraps it in the matching
 * holder. bindViewHolder passes the stored size to that holder and then the ad. Width and height
 * stay 0 until setAdSize is called, so a bind before that hands the holder a 0 by 0 size.
 */
package com.hihonor.adsdk.banner.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.adsdk.banner.R;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.adapter.AdViewAdapter;
import com.hihonor.adsdk.common.log.HiAdsLog;

public class BannerAdapter extends AdViewAdapter<BannerBaseViewHolder> {
    private static final String TAG = "BannerAdapter";

    /**
     * Banner size kept by setAdSize and pushed to the holder on every bind.
     */
    private int mWidth;

    private int mHeight;

    public BannerAdapter(BaseAd ad) {
        super(ad);
    }

    @Override
    public BannerBaseViewHolder createViewHolder(Context context) {
        View view;
        int adSpecTemplateType = ad.getAdSpecTemplateType();
        int promotionPurpose = ad.getPromotionPurpose();
        HiAdsLog.info(TAG, "createViewHolder,adSpecTemplateType = %d,adPromotionPurpose = %d",
                adSpecTemplateType, promotionPurpose);
        // Template type 5 uses the picture-and-text layouts; promotion purpose 0 picks the download variant.
        if (adSpecTemplateType == 5) {
            if (promotionPurpose == 0) {
                // Inflated with a null parent, so no parent layout params are applied to the root
                // view here.
                view = LayoutInflater.from(context).inflate(R.layout.honor_ads_view_banner_download_picture_text, null);
                return new PictureTextDownloadBannerViewHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.honor_ads_view_banner_picture_text, null);
                return new PictureTextBannerViewHolder(view);
            }
        } else {
            // Every template type other than 5 falls back to the picture-only layout, whatever the
            // promotion purpose.
            view = LayoutInflater.from(context).inflate(R.layout.honor_ads_view_banner_ad, null);
            return new PictureBannerViewHolder(view);
        }
    }

    @Override
    public void bindViewHolder(BannerBaseViewHolder holder) {
        // The size is set before bindData, so the holder already has its dimensions when it
        // renders the ad.
        holder.setAdSize(mWidth, mHeight);
        holder.bindData(ad);
    }

    public void setAdSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
