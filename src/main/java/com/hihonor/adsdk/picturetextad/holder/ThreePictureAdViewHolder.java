/*
 * Binds a three-picture ad. After the base binding, it gives all three image views the same aspect
 * ratio. It then posts a single task that loads images into them, passing 0, 1 and 2, and finally
 * requests the brand's max width.
 */
package com.hihonor.adsdk.picturetextad.holder;

import android.view.View;
import android.widget.ImageView;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;

public class ThreePictureAdViewHolder extends PictureBaseViewHolder {

    private static final String LOG_TAG = "ThreePictureAdViewHolder";

    private static final String DEFAULT_RATIO = "3:2";

    private final ImageView adImageView;

    private final ImageView adImageView2;

    private final ImageView adImageView3;

    public ThreePictureAdViewHolder(View itemView) {
        super(itemView);
        adImageView = findView(R.id.ad_image);
        adImageView2 = findView(R.id.ad_image2);
        adImageView3 = findView(R.id.ad_image3);
    }

    @Override
    public void bindData(final BaseAd baseAd) {
        super.bindData(baseAd);
        if (baseAd == null) {
            return;
        }
        String adRatio = baseAd.getImgWidth() + ":" + baseAd.getImgHeight();
        // A proportion of 0 or below overrides the reported width and height with "3:2";
        // otherwise, for example, 300 by 200 gives "300:200".
        if (baseAd.getProportion() <= 0) {
            adRatio = com.hihonor.adsdk.picturetextad.holder.ThreePictureAdViewHolder.DEFAULT_RATIO;
        }
        setViewRatio(adImageView, adRatio);
        setViewRatio(adImageView2, adRatio);
        setViewRatio(adImageView3, adRatio);
        // All three loads share one posted task, so they run back to back after bindData returns
        // and after the ratios have been set.
        mHandler.post(() -> {
            loadImage(mContext, baseAd, baseAd.getImages(), 0, adImageView, baseAd.getTrackUrl());
            loadImage(mContext, baseAd, baseAd.getImages(), 1, adImageView2, baseAd.getTrackUrl());
            loadImage(mContext, baseAd, baseAd.getImages(), 2, adImageView3, baseAd.getTrackUrl());
        });
        requestLayoutBrandMaxWidth();
    }
}
