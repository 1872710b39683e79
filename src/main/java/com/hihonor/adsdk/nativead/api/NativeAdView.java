package com.hihonor.adsdk.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.adsdk.base.net.glide.GlideLoadBuild;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.support.view.BaseAdView;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.nativead.R;
import com.hihonor.adsdk.nativead.repository.NativeAdImpl;

/**
 * 原生自渲染样式广告
 */
public final class NativeAdView extends BaseAdView<NativeAdImpl> {
    private ImageView iconView;

    private TextView titleView;

    private HnDownloadButton downLoadButton;

    private TextView brandNameView;

    private AdFlagCloseView adFlagView;

    /**
     * NativeAdView
     *
     * @param context Context
     */
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * NativeAdView
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
    }

    /**
     * Set AdFlag view. It can be used for ads closing.
     *
     * @param adFlagView AdFlagCloseView
     */
    public void setAdFlagView(AdFlagCloseView adFlagView) {
        this.adFlagView = adFlagView;
        // With no ad bound yet, the view is only stored. It is not linked to an ad here.
        if (hasAd()) {
            adFlagView.setBaseAd(getAd());
        }
    }

    /**
     * Set brand name. The name will not be filled automatically.
     *
     * @param brandNameView TextView
     */
    public void setBrandNameView(TextView brandNameView) {
        setBrandNameView(brandNameView, false);
    }

    /**
     * Set brand name.
     *
     * @param brandNameView   TextView
     * @param brandNameAutoFd Indicates whether to fill the text content automatically
     */
    public void setBrandNameView(TextView brandNameView, boolean brandNameAutoFd) {
        this.brandNameView = brandNameView;
        // Auto-fill happens only at set time and only if an ad is already bound, so bind the ad
        // with setNativeAd before calling the setters.
        if (hasAd() && brandNameAutoFd) {
            this.brandNameView.setText(getAd().getBrand());
        }
        // The tag is set whether or not text was filled. The icon also uses 0, while the title
        // uses 2.
        this.brandNameView.setTag(R.id.ad_common_click_type_tag, 0);
    }

    /**
     * Set download button.
     *
     * @param downLoadButton HnDownloadButton
     */
    public void setDownLoadButton(HnDownloadButton downLoadButton) {
        this.downLoadButton = downLoadButton;
        // The button is shown and bound only for a bound ad whose promotion purpose is 0.
        // Otherwise, including before any ad is set, it is hidden.
        if (hasAd() && getAd().getPromotionPurpose() == 0) {
            this.downLoadButton.setVisibility(VISIBLE);
            this.downLoadButton.setBaseAd(getAd(), 1);
        } else {
            this.downLoadButton.setVisibility(GONE);
        }
    }

    /**
     * Set icon view. The image will not be filled automatically.
     *
     * @param iconView ImageView
     */
    public void setIconView(ImageView iconView) {
        setIconView(iconView, false);
    }

    /**
     * Set icon view.
     *
     * @param iconView    ImageView
     * @param iconAutoFd Indicates whether to fill the icon image automatically
     */
    public void setIconView(ImageView iconView, boolean iconAutoFd) {
        this.iconView = iconView;
        // An empty or null logo leaves the ImageView untouched. Loading also needs an ad already
        // bound.
        if (iconAutoFd
                && hasAd()
                && mAd.getLogo() != null
                && !mAd.getLogo().isEmpty()) {
            GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder()
                    .setContext(context)
                    .setNeedReport(true)
                    .setUrl(mAd.getLogo())
                    .setBaseEventBean(EventBeanFactory.create(mAd))
                    .setAdUnitId(mAd.getAdUnitId())
                    .setImageView(iconView);
            // Common track URLs are attached only when the ad has a TrackUrl. The image loads
            // either way.
            if (mAd.getTrackUrl() != null) {
                builder.setCommonTrackUrls(mAd.getTrackUrl().getCommons());
            }
            builder.build().loadImage();
        }
        this.iconView.setTag(R.id.ad_common_click_type_tag, 0);
    }

    /**
     * Set BaseAd. No resources will bind automatically.
     *
     * @param ad BaseAd
     */
    public void setNativeAd(NativeAd ad) {
        setNativeAd(ad, false);
    }

    /**
     * Set BaseAd.
     *
     * @param ad          BaseAd object. It is bound only if it is a {@link NativeAdImpl}.
     * @param autoRefresh The refresh flag. Not used.
     */
    public void setNativeAd(NativeAd ad, boolean autoRefresh) {
        // Anything other than a NativeAdImpl, including null, is ignored without error.
        // autoRefresh is never read.
        if (ad instanceof NativeAdImpl){
            bindAd((NativeAdImpl) ad);
            requestLayout();
        }
    }

    /**
     * Set title view. It will not fill the title automatically.
     *
     * @param titleView TextView
     */
    public void setTitleView(TextView titleView) {
        setTitleView(titleView, false);
    }

    /**
     * Set title view.
     *
     * @param titleView      TextView
     * @param titleAutoFd Indicates whether to fill the title automatically
     */
    public void setTitleView(TextView titleView, boolean titleAutoFd) {
        this.titleView = titleView;
        if (hasAd() && titleAutoFd) {
            this.titleView.setText(getAd().getTitle());
        }
        this.titleView.setTag(R.id.ad_common_click_type_tag, 2);
    }

}
