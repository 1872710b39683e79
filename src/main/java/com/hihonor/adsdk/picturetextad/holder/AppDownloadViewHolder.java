/*
 * Binds an app-download ad to a list item. After the base binding, it posts a load of the first ad
 * image into one image view, then requests the developer text's max width. It also overrides how
 * the brand text and the dot marker are filled.
 */
package com.hihonor.adsdk.picturetextad.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.picturetextad.R;

public class AppDownloadViewHolder extends PictureBaseViewHolder {

    private static final int DP_VALUE = 4;

    private final ImageView adImageView;

    public AppDownloadViewHolder(View itemView) {
        super(itemView);
        adImageView = itemView.findViewById(R.id.ad_image);
    }

    private void setPictureImage(final BaseAd baseAd) {
        mHandler.post(() -> loadImage(mContext, baseAd, baseAd.getImages(), 0, adImageView, baseAd.getTrackUrl()));
    }

    @Override
    public void bindData(final BaseAd baseAd) {
        super.bindData(baseAd);
        setPictureImage(baseAd);
        requestDeveloperMaxWidth();
    }

    @Override
    public void initBrand(final BaseAd baseAd) {
        if (mBrandTextView == null) {
            return;
        } else if (baseAd == null) {
            return;
        } else {
            mBrandTextView.setText(baseAd.getBrand());
        }
    }

    @Override
    public void initDot(final BaseAd baseAd) {
        // The dot shows only when the ad flag is nonzero and the title is non-empty; for example,
        // flag 1 with an empty title hides it.
        if (baseAd.getAdFlag() != 0 && !TextUtils.isEmpty(baseAd.getTitle())) {
            mDot.setVisibility(View.VISIBLE);
        } else {
            mDot.setVisibility(View.GONE);
        }
    }
}
