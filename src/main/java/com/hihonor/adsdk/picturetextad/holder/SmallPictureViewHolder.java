/*
 * Binds a small-picture ad. After the base binding, it sizes the image view to the ad's aspect
 * ratio and sets the title's line limit. It then posts the image load to mHandler and requests the
 * brand's max width. Subclasses can override the title limit hook.
 */
package com.hihonor.adsdk.picturetextad.holder;

import android.view.View;
import android.widget.ImageView;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.adsdk.picturetextad.R;

public class SmallPictureViewHolder extends PictureBaseViewHolder {

    private static final String LOG_TAG = "SmallPictureViewHolder";

    private static final float FONT_SCALE_STANDARD = 1.0f;

    private static final String DEFAULT_RATIO = "3:2";

    private final ImageView adImageView;

    public SmallPictureViewHolder(View itemView) {
        super(itemView);
        adImageView = findView(R.id.ad_image);
    }

    @Override
    public void bindData(final BaseAd baseAd) {
        super.bindData(baseAd);
        if (baseAd == null) {
            return;
        }
        String adRatio = baseAd.getImgWidth() + ":" + baseAd.getImgHeight();
        // The fallback depends on getProportion, not on width and height themselves: 300 and 200
        // give "300:200", but a proportion of 0 forces "3:2".
        if (baseAd.getProportion() <= 0) {
            adRatio = com.hihonor.adsdk.picturetextad.holder.SmallPictureViewHolder.DEFAULT_RATIO;
        }
        setViewRatio(adImageView, adRatio);
        setTitleViewMaxLine(baseAd);
        mHandler.post(() -> loadImage(mContext, baseAd, baseAd.getImages(), 0, adImageView, baseAd.getTrackUrl()));
        requestLayoutBrandMaxWidth();
    }

    /**
     * 适老化和大字体逻辑
     */
    public void setTitleViewMaxLine(final BaseAd baseAd) {
        if (titleView == null) {
            return;
        }
        float fontScale = mContext.getResources().getConfiguration().fontScale;
        HiAdsLog.info(LOG_TAG, "fontScale:" + fontScale);
        // Only a larger-than-standard font together with a nonzero promotion purpose drops the
        // title to one line; a scale of 1.3 with purpose 0 keeps two.
        if (fontScale > com.hihonor.adsdk.picturetextad.holder.SmallPictureViewHolder.FONT_SCALE_STANDARD
            && baseAd.getPromotionPurpose() != 0) {
            titleView.setMaxLines(1);
        } else {
            titleView.setMaxLines(2);
        }
    }
}
