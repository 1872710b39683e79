/*
 * Picture-and-text banner holder that adds an ad-flag label and a clickable title to the base
 * rendering. bindData sets the label's text and visibility from the ad's flag and brand.
 * renderTextView shows the title from mBaseAd, or hides it when the title is empty. Either view
 * may be missing from the layout, and its step is then skipped.
 */
package com.hihonor.adsdk.banner.api;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hihonor.adsdk.banner.R;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.common.log.HiAdsLog;

public class PictureTextBannerViewHolder extends PictureTextBannerBaseViewHolder {

    private static final String TAG = "PictureTextBannerViewHolder";

    /**
     * Middle-dot separator added to the label when the ad has a brand.
     */
    private static final String AD_END_FIX = "\u00b7";

    private final TextView mAdFlagView;

    private final TextView mTitleView;

    public PictureTextBannerViewHolder(View itemView) {
        super(itemView);
        mAdFlagView = (TextView) findViewById(R.id.ad_flag_view);
        mTitleView = (TextView) findViewById(R.id.ad_title);
    }

    @Override
    public void bindData(BaseAd ad) {
        super.bindData(ad);
        if (mAdFlagView != null) {
            int adFlag = ad.getAdFlag();
            HiAdsLog.info(TAG, "bindData,adFlag: " + adFlag);
            String text = mContext.getResources().getString(R.string.ads_ad_flag);
            // With a non-empty brand and a non-zero flag, the label gets the dot. An empty brand
            // or a zero flag gives the plain label, and a zero flag also hides the view.
            if (!TextUtils.isEmpty(ad.getBrand()) && adFlag != 0) {
                text = text + AD_END_FIX;
            }
            mAdFlagView.setText(text);
            mAdFlagView.setVisibility(adFlag == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void renderTextView() {
        super.renderTextView();

        if (mTitleView != null) {
            // The title is read from mBaseAd, not from the ad given to bindData, so mBaseAd must
            // be set before rendering.
            if (TextUtils.isEmpty(mBaseAd.getTitle())) {
                HiAdsLog.info(TAG, "renderTextView,title is empty");
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(mBaseAd.getTitle());
                // The click-type tag stays on the view that is passed into dispatchClick; the
                // value 2 is set here only on the title.
                mTitleView.setTag(R.id.ad_common_click_type_tag, 2);
                mTitleView.setOnClickListener(this::dispatchClick);
            }
        }
    }
}
