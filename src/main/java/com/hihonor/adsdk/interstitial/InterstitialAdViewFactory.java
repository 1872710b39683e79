/*
 * Builds the bottom floating info panel for an interstitial ad from a layout the caller supplies,
 * and fills it from a BaseAd. createBottomFloatView inflates the layout and picks a background by
 * orientation and text direction. It then branches on the ad's promotion purpose: purpose 0 shows
 * the developer, permissions, privacy, version and source rows, and any other value shows only the
 * title. Row clicks go through handleStartPage, which reports the click and opens the web page
 * with the same link type code. The image load is deferred with post and goes through loadImage,
 * which prefers the logo to the first image.
 */
package com.hihonor.adsdk.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.adsdk.thread.DensityUtil;
import com.hihonor.adsdk.core.thread.DrawableUtils;
import com.hihonor.adsdk.thread.DisplayUtils;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.net.glide.GlideLoadBuild;
import com.hihonor.adsdk.base.report.AdClickReporter;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.base.widget.web.WebPermissionsActivity;
import com.hihonor.adsdk.common.log.HiAdsLog;

import java.util.Objects;

public final class InterstitialAdViewFactory {
    private static final String TAG_LOG = "InterstitialAdViewFactory";
    private static final String VERSION_PREFIX = "v";

    /**
     * Returns null only when baseAd is null; otherwise it returns the inflated root, which is
     * inflated with no parent, so the caller must attach it. The layout must hold every view id
     * looked up below, because most of them are used without a null check.
     */
    public static View createBottomFloatView(Context context, BaseAd baseAd, boolean isSelfShow, int layoutId,
                                             boolean land) {
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG_LOG, "createBottomFloatView baseAd is null");
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(layoutId, null);
        // Portrait always uses the bottom-rounded background; in landscape the rounded side
        // follows layout direction, left when right-to-left and right otherwise.
        int resourceId;
        if (!land) {
            resourceId = R.drawable.honor_ads_radius_buttom_bg;
        } else if (DisplayUtils.isRtl()) {
            resourceId = R.drawable.honor_ads_radius_bg_left;
        } else {
            resourceId = R.drawable.honor_ads_radius_bg_right;
        }
        rootView.setBackground(DrawableUtils.getDrawable(context, resourceId));
        ImageView adImage = rootView.findViewById(R.id.ad_image);

        TextView adBrand = rootView.findViewById(R.id.ad_brand);
        TextView adCompanyName = rootView.findViewById(R.id.ad_company_name);
        View adPermissions = rootView.findViewById(R.id.ad_permissions);
        View adPrivacy = rootView.findViewById(R.id.ad_privacy);
        TextView adSource = rootView.findViewById(R.id.ad_source);
        TextView adVersion = rootView.findViewById(R.id.ad_version);
        HnDownloadButton adDownload = rootView.findViewById(R.id.ad_download);

        TextView adTitle = rootView.findViewById(R.id.ad_title);

        adBrand.setText(baseAd.getBrand());
        // Each branch sets a visibility on every optional row, so none keeps the layout's default.
        // In landscape both branches also move the image and download button down, each branch by
        // its own dimensions.
        if (baseAd.getPromotionPurpose() == 0) {
            if (land) {
                int adImgTopMargin = (int) rootView.getResources()
                        .getDimension(R.dimen.honor_ads_land_download_ad_img_top_margin);
                setTopMargin(adImage, adImgTopMargin);
                int adDownloadTopMargin = (int) rootView.getResources()
                        .getDimension(R.dimen.honor_ads_magic_dimens_element_vertical_large);
                setTopMargin(adDownload, adDownloadTopMargin);
            }
            adTitle.setVisibility(View.GONE);
            if (TextUtils.isEmpty(baseAd.getDeveloperName())) {
                HiAdsLog.info(TAG_LOG, "developerName is empty");
                adCompanyName.setVisibility(View.GONE);
            } else {
                adCompanyName.setVisibility(View.VISIBLE);
                adCompanyName.setText(baseAd.getDeveloperName());
            }

            if (TextUtils.isEmpty(baseAd.getPermissionsUrl())) {
                HiAdsLog.info(TAG_LOG, "permissionsUrl is empty");
                adPermissions.setVisibility(View.GONE);
            } else {
                adPermissions.setVisibility(View.VISIBLE);
                // The listener captures baseAd; link type 2 here, and 1 for privacy below, go
                // unchanged to both the click report and the page launcher.
                adPermissions.setOnClickListener(view -> {
                    handleStartPage(2, baseAd);
                });
            }

            if (TextUtils.isEmpty(baseAd.getPrivacyAgreementUrl())) {
                HiAdsLog.info(TAG_LOG, "privacyAgreementUrl is empty");
                adPrivacy.setVisibility(View.GONE);
            } else {
                adPrivacy.setVisibility(View.VISIBLE);
                adPrivacy.setOnClickListener(view -> {
                    handleStartPage(1, baseAd);
                });
            }
            if (TextUtils.isEmpty(baseAd.getAppVersion())) {
                HiAdsLog.info(TAG_LOG, "appVersion is empty");
                adVersion.setVisibility(View.GONE);
            } else {
                adVersion.setVisibility(View.VISIBLE);
                // The prefix is added as a literal, so an app version of "3.1" shows as "v3.1".
                adVersion.setText("v" + baseAd.getAppVersion());
            }
            setSourceView(adSource, baseAd);
        } else {
            if (land) {
                int adImgTopMargin = (int) rootView.getResources()
                        .getDimension(R.dimen.honor_ads_land_no_download_ad_img_top_margin);
                setTopMargin(adImage, adImgTopMargin);
                int adDownloadTopMargin = (int) rootView.getResources()
                        .getDimension(R.dimen.honor_ads_magic_dimens_element_vertical_large_2);
                setTopMargin(adDownload, adDownloadTopMargin);
            }
            adCompanyName.setVisibility(View.GONE);
            adPermissions.setVisibility(View.GONE);
            adPrivacy.setVisibility(View.GONE);
            adVersion.setVisibility(View.GONE);
            adSource.setVisibility(View.GONE);
            if (TextUtils.isEmpty(baseAd.getTitle())) {
                HiAdsLog.info(TAG_LOG, "title is empty");
                adTitle.setVisibility(View.GONE);
            } else {
                adTitle.setVisibility(View.VISIBLE);
                adTitle.setText(baseAd.getTitle());
            }
        }
        // Self-shown ads pass 0 to the download button, and all others pass 1.
        if (!isSelfShow) {
            adDownload.setBaseAd(baseAd, 1);
        } else {
            adDownload.setBaseAd(baseAd, 0);
        }

        // Deferred with post so the image load runs on the UI thread once the view can process it.
        // The 5 dp value becomes the image's corner radius, about 15 px at a density of 3.0.
        rootView.post(() -> {
            if (Objects.isNull(baseAd)) {
                HiAdsLog.info(TAG_LOG, "createBottomFloatView rootView post baseAd is null");
                return;
            }
            int padding = DensityUtil.dp2px(HnAds.get().getContext(), 5.0f);
            loadImage(context, baseAd, adImage, baseAd.getTrackUrl(), padding);
        });
        return rootView;
    }

    /**
     * Does nothing but log for a null ad. Otherwise it reports the click before starting the page,
     * and both calls get the same linkType so the report matches the page opened.
     */
    private static void handleStartPage(int linkType, BaseAd baseAd) {
        HiAdsLog.debug(TAG_LOG, "handleStartPage type = " + linkType);
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG_LOG, "handleStartPage baseAd is null");
            return;
        }
        AdClickReporter.reportClick(linkType, baseAd);
        WebPermissionsActivity.start(baseAd, linkType);
    }

    /**
     * Uses the logo URL, and falls back to the first entry of the image list only when the logo is
     * empty and the list is non-empty. The padding argument is applied as the corner radius.
     */
    public static void loadImage(final Context context, final BaseAd baseAd, final ImageView adImage,
                                 final TrackUrl trackUrl, final int padding) {
        if (baseAd == null) {
            HiAdsLog.info(TAG_LOG, "InterstitialAdViewFactory#loadImage, baseAd is null");
            return;
        }
        String url = baseAd.getLogo();
        if (TextUtils.isEmpty(url) && baseAd.getImages() != null && baseAd.getImages().size() > 0) {
            url = baseAd.getImages().get(0);
        }
        GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder().setContext(context).setNeedReport(true).setUrl(url).setBaseEventBean(EventBeanFactory.create(baseAd)).setAdUnitId(baseAd.getAdUnitId()).setCornerRadius(padding).setImageView(adImage);
        // Common tracking URLs are attached only when a TrackUrl is given. Load reporting is
        // always on, tagged with the ad's unit id and with an event bean built from the ad.
        if (Objects.nonNull(trackUrl)) {
            builder.setCommonTrackUrls(trackUrl.getCommons());
        }
        builder.build().loadImage();
    }

    /**
     * An intro URL takes precedence over a home page. With an intro URL the row shows the
     * introduce text and opens link type 4; with only a home page it shows the source text and
     * opens type 3. With neither, the row is hidden and gets no listener.
     */
    private static void setSourceView(TextView adSource, BaseAd baseAd) {
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG_LOG, "setSourceView baseAd is null");
            return;
        }

        if (Objects.isNull(adSource)) {
            HiAdsLog.info(TAG_LOG, "setSourceView sourceView is null");
            return;
        }
        View.OnClickListener onClickListener;
        if (TextUtils.isEmpty(baseAd.getIntroUrl())) {
            HiAdsLog.info(TAG_LOG, "introUrl is empty");
            if (TextUtils.isEmpty(baseAd.getHomePage())) {
                HiAdsLog.info(TAG_LOG, "homePage is empty");
                adSource.setVisibility(View.GONE);
                return;
            }
            adSource.setVisibility(View.VISIBLE);
            adSource.setText(adSource.getContext().getText(com.hihonor.adsdk.base.R.string.ads_source_cn));
            onClickListener = view -> handleStartPage(3, baseAd);
        } else {
            adSource.setVisibility(View.VISIBLE);
            adSource.setText(adSource.getContext().getText(com.hihonor.adsdk.base.R.string.ads_introduce_cn));
            onClickListener = view -> handleStartPage(4, baseAd);
        }
        adSource.setOnClickListener(onClickListener);
    }

    /**
     * Changes the margin only when the view's layout params support margins; a null view or other
     * param types are left alone. Setting the params again makes the view request a new layout.
     */
    private static void setTopMargin(View view, int topMargin) {
        if (Objects.isNull(view)) {
            HiAdsLog.info(TAG_LOG, "setTopMargin targetView is null");
            return;
        }

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }
}
