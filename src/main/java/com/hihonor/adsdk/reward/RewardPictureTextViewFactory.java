/*
 * Builds the picture-text ad panels for the reward video flow: a finish-page view, a landscape
 * side view and a portrait bottom view. Each create method inflates one of two layouts, choosing
 * the download variant when the ad's promotion purpose is 0. It then binds the download button,
 * queues an image load and fills the text rows through the shared public helpers. Empty values
 * hide their TextView. Link rows and the source row call handleStartPage, which reports the click
 * and then opens a page. Every helper finds views by fixed ids, so the inflated layout must
 * contain the ids that helper uses.
 */
package com.hihonor.adsdk.reward;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.adsdk.thread.DensityUtil;
import com.hihonor.adsdk.support.util.DividerHelper;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.net.glide.GlideLoadBuild;
import com.hihonor.adsdk.base.report.AdClickReporter;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.widget.RadiusConstrainLayout;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.base.widget.web.WebPermissionsActivity;
import com.hihonor.adsdk.common.log.HiAdsLog;

import java.util.Objects;

/**
 * Picture-text mixed pages
 */
public final class RewardPictureTextViewFactory {

    /**
     * Tag used for every log line written here.
     */
    private static final String TAG_LOG = "VideoAdPictureTextFactory";

    /**
     * Prepended to the app version, so "1.2" is shown as "v1.2". The prefix is added before
     * initAdFactorText checks for emptiness, so the version row always gets a non-empty string.
     */
    private static final String VERSION_PRE_FIX = "v";

    /**
     * The STRING_* names are passed to the init helpers only to label the "is empty" log messages;
     * they do not select any text or resource.
     */
    private static final String STRING_BRAND = "brand";

    private static final String STRING_TITLE = "title";

    private static final String STRING_DEVELOPER = "developer";

    private static final String STRING_APP_VERSION = "appVersion";

    private static final String STRING_APP_INTRO = "appIntro";

    private static final String STRING_PRIVACY_AGREEMENT = "privacyAgreementUrl";

    private static final String STRING_PERMISSION = "permissionsUrl";

    /**
     * Create the picture-text view for the play finish page
     *
     * @param context context
     * @param baseAd ad data
     * @return inflated view, or null if baseAd is null
     */
    public static View createPictureTextViewForFinishPage(Context context, BaseAd baseAd) {
        // A null ad gives a null view, so callers must check the result before attaching it.
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG_LOG, "createPictureTextViewForFinishPage,baseAd is null");
            return null;
        }
        // Purpose 0 selects the download layout, which has developer, version, privacy, permission
        // and source rows. Any other value shows only the brand and title rows.
        boolean isDownload = baseAd.getPromotionPurpose() == 0;
        HiAdsLog.info(TAG_LOG, "createPictureTextViewForFinishPage,isDownload:" + isDownload);
        int finishLayout = isDownload ? R.layout.honor_ads_reward_pt_playfinish_download_big
                : R.layout.honor_ads_reward_pt_play_finish_big;
        // The view is inflated with no parent, so the caller attaches it wherever the page needs
        // it.
        View finishView = LayoutInflater.from(context).inflate(finishLayout, null);
        initButton(finishView, baseAd);
        // loadImage defers its work with View.post, so the image request runs from the view's
        // message queue after this method has returned.
        loadImage(context, baseAd, baseAd.getTrackUrl(), finishView);
        // Passing false hides an empty brand with GONE, so the row takes no space.
        initAdFactorText(finishView, R.id.ad_brand, false, STRING_BRAND, baseAd.getBrand());
        if (isDownload) {
            initAdFactorText(finishView, R.id.ad_company_name, false, STRING_DEVELOPER,
                baseAd.getDeveloperName());
            initAdFactorText(finishView, R.id.ad_version, false, STRING_APP_VERSION,
                VERSION_PRE_FIX + baseAd.getAppVersion());
            // Jump type 1 opens the privacy page and type 2 the permissions page; initSourceView
            // uses types 3 and 4.
            initAdHyperLinkText(finishView, R.id.ad_privacy, false, STRING_PRIVACY_AGREEMENT,
                baseAd.getPrivacyAgreementUrl(), 1, baseAd);
            initAdHyperLinkText(finishView, R.id.ad_permissions, false, STRING_PERMISSION,
                baseAd.getPermissionsUrl(), 2, baseAd);
            // Chooses between the intro link and the home-page link, or hides the source row if
            // the ad has neither.
            initSourceView(finishView, baseAd,false);
        } else {
            initAdFactorText(finishView, R.id.ad_title, false, STRING_TITLE, baseAd.getTitle());
        }
        return finishView;
    }

    /**
     * Create the picture-text view for the landscape play page
     *
     * @param context context
     * @param baseAd ad data
     * @return inflated view, or null if baseAd is null
     */
    public static View createPictureTextViewForLandPage(Context context, BaseAd baseAd) {
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG_LOG, "createPictureTextViewForLandPage,baseAd is null");
            return null;
        }
        // Same steps and rows as the finish page; only the two layout ids differ.
        boolean isDownload = baseAd.getPromotionPurpose() == 0;
        HiAdsLog.info(TAG_LOG, "createPictureTextViewForLandPage,isDownload:" + isDownload);
        int landLayout = isDownload ? R.layout.honor_ads_reward_pt_right_download_big
                : R.layout.honor_ads_reward_pt_right_big;
        View landView = LayoutInflater.from(context).inflate(landLayout, null);
        initButton(landView, baseAd);
        loadImage(context, baseAd, baseAd.getTrackUrl(), landView);
        initAdFactorText(landView, R.id.ad_brand, false, STRING_BRAND, baseAd.getBrand());
        if (isDownload) {
            initAdFactorText(landView, R.id.ad_company_name, false, STRING_DEVELOPER,
                baseAd.getDeveloperName());
            initAdFactorText(landView, R.id.ad_version, false, STRING_APP_VERSION,
                VERSION_PRE_FIX + baseAd.getAppVersion());
            initAdHyperLinkText(landView, R.id.ad_privacy, false, STRING_PRIVACY_AGREEMENT,
                baseAd.getPrivacyAgreementUrl(), 1, baseAd);
            initAdHyperLinkText(landView, R.id.ad_permissions, false, STRING_PERMISSION,
                baseAd.getPermissionsUrl(), 2, baseAd);
            initSourceView(landView, baseAd,false);
        } else {
            initAdFactorText(landView, R.id.ad_title, false, STRING_TITLE, baseAd.getTitle());
        }
        return landView;
    }

    /**
     * Create the picture-text view for the portrait play page
     *
     * @param context context
     * @param baseAd ad data
     * @return inflated view, or null if baseAd is null
     */
    public static View createPictureTextViewForPortraitPage(Context context, BaseAd baseAd) {
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG_LOG, "createPictureTextViewForPortraitPage,baseAd is null");
            return null;
        }
        boolean isDownload = baseAd.getPromotionPurpose() == 0;
        HiAdsLog.info(TAG_LOG, "createPictureTextViewForPortraitPage,isDownload:" + isDownload);
        int portraitLayout = isDownload ? R.layout.honor_ads_video_pt_bottom_download_big
                : R.layout.honor_ads_video_pt_bottom_big;
        View portraitView = LayoutInflater.from(context).inflate(portraitLayout, null);
        // Only the portrait view gets rounded corners here, and only if its layout has a
        // layout_radius container.
        initViewGroupRadius(context, portraitView);
        initButton(portraitView, baseAd);
        loadImage(context, baseAd, baseAd.getTrackUrl(), portraitView);
        // Passing true hides an empty brand or title with INVISIBLE, so the space is kept and the
        // rows below stay in place. Unlike the other two pages, the title is set for both layout
        // variants.
        initAdFactorText(portraitView, R.id.ad_brand, true, STRING_BRAND, baseAd.getBrand());
        initAdFactorText(portraitView, R.id.ad_title, true, STRING_TITLE, baseAd.getTitle());
        if (isDownload) {
            initAdFactorText(portraitView, R.id.ad_company_name, false, STRING_DEVELOPER,
                baseAd.getDeveloperName());
            initAdFactorText(portraitView, R.id.ad_version, false, STRING_APP_VERSION,
                VERSION_PRE_FIX + baseAd.getAppVersion());
            initAdHyperLinkText(portraitView, R.id.ad_privacy, false, STRING_PRIVACY_AGREEMENT,
                baseAd.getPrivacyAgreementUrl(), 1, baseAd);
            initAdHyperLinkText(portraitView, R.id.ad_permissions, false, STRING_PERMISSION,
                baseAd.getPermissionsUrl(), 2, baseAd);
            initSourceView(portraitView, baseAd, false);
            // Runs after every row's visibility has been set above. It passes the rows and the
            // divider views to DividerHelper, alternating row, divider.
            initSeparatorView(portraitView);
        }
        return portraitView;
    }

    /**
     * Reports the click with the jump type before opening WebPermissionsActivity with the same
     * type. The callers here use 1 for privacy, 2 for permissions, 3 for home page and 4 for
     * intro.
     */
    private static void handleStartPage(int mJumpType, BaseAd baseAd) {
        HiAdsLog.debug(TAG_LOG, "handleStartPage type = " + mJumpType);
        AdClickReporter.reportClick(mJumpType, baseAd);
        WebPermissionsActivity.openPage(baseAd, mJumpType);
    }

    /**
     * Bind View Data
     * @param parentView parent view
     * @param id text view id
     * @param invisibility hide as INVISIBLE instead of GONE when empty
     * @param attr attribute name for logging
     * @param attrValue text to show
     */
    public static void initAdFactorText(View parentView, int id, boolean invisibility, String attr, String attrValue) {
        // If parentView lacks this id, textView is null and the calls below throw.
        TextView textView = parentView.findViewById(id);
        if (TextUtils.isEmpty(attrValue)) {
            HiAdsLog.info(TAG_LOG, attr + "is empty");
            // TextUtils.isEmpty treats null and "" alike. With invisibility true the view keeps
            // its space (INVISIBLE); with false it is removed from layout (GONE).
            textView.setVisibility(invisibility ? View.INVISIBLE : View.GONE);
        } else {
            // VISIBLE is set explicitly so that a row hidden by an earlier bind shows again.
            textView.setVisibility(View.VISIBLE);
            textView.setText(attrValue);
        }
    }

    /**
     * Bind View Jump
     *
     * @param parentView parent view
     * @param id text view id
     * @param invisibility hide as INVISIBLE instead of GONE when empty
     * @param attr attribute name for logging
     * @param attrValue link url
     * @param type page type opened on click
     * @param baseAd ad data
     */
    public static void initAdHyperLinkText(View parentView, int id, boolean invisibility,
        String attr, String attrValue, int type, BaseAd baseAd) {
        // If parentView lacks this id, textView is null and the calls below throw.
        TextView textView = parentView.findViewById(id);
        if (TextUtils.isEmpty(attrValue)) {
            HiAdsLog.info(TAG_LOG, attr + "is empty");
            // The same hiding rule as initAdFactorText: INVISIBLE keeps the space, GONE removes
            // it.
            textView.setVisibility(invisibility ? View.INVISIBLE : View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // The label comes from the layout; attrValue only decides visibility. The listener
            // captures just type and baseAd.
            textView.setOnClickListener(v -> handleStartPage(type, baseAd));
        }
    }

    /**
     * Init download button
     *
     * @param parentView parent view
     * @param baseAd ad data
     */
    public static void initButton(View parentView, BaseAd baseAd) {
        ((HnDownloadButton) parentView.findViewById(R.id.ad_download)).setBaseAd(baseAd, 1);
    }

    /**
     * Init separators
     *
     * @param parentView parent view
     */
    public static void initSeparatorView(View parentView) {
        // Update separators between the ad factor texts
        DividerHelper.setDividers(parentView.findViewById(R.id.ad_company_name),
            parentView.findViewById(R.id.factor_dividing_0),
            parentView.findViewById(R.id.ad_privacy),
            parentView.findViewById(R.id.factor_dividing_1),
            parentView.findViewById(R.id.ad_permissions),
            parentView.findViewById(R.id.factor_dividing_2),
            parentView.findViewById(R.id.ad_source),
            parentView.findViewById(R.id.factor_dividing_3),
            parentView.findViewById(R.id.ad_version));
    }

    /**
     * Init source view
     *
     * @param parentView parentView
     * @param baseAd     baseAd
     */
    private static void initSourceView(View parentView, BaseAd baseAd, boolean invisibility) {
        // Null ad leaves the source row in whatever state the layout gave it.
        if (Objects.isNull(baseAd)) {
            HiAdsLog.info(TAG_LOG, "initSourceView,baseAd is null");
            return;
        }
        TextView tvSource = parentView.findViewById(R.id.ad_source);
        // The intro URL takes priority. With an intro URL, the row reads "introduce" and opens
        // type 4. With only a home page, it reads "source" and opens type 3. With neither, it is
        // hidden.
        if (TextUtils.isEmpty(baseAd.getIntroUrl())) {
            HiAdsLog.info(TAG_LOG, "introUrl is empty");
            if (TextUtils.isEmpty(baseAd.getHomePage())) {
                HiAdsLog.info(TAG_LOG, "homePage is empty");
                // Every caller in this class passes false, so a missing source is hidden with
                // GONE.
                tvSource.setVisibility(invisibility ? View.INVISIBLE : View.GONE);
            } else {
                tvSource.setVisibility(View.VISIBLE);
                // The text comes from the base SDK's string resources, so it follows the device
                // locale.
                tvSource.setText(tvSource.getContext().getText(com.hihonor.adsdk.base.R.string.ads_source_cn));
                tvSource.setOnClickListener(v -> handleStartPage(3, baseAd));
            }
        } else {
            tvSource.setVisibility(View.VISIBLE);
            tvSource.setText(tvSource.getContext().getText(com.hihonor.adsdk.base.R.string.ads_introduce_cn));
            tvSource.setOnClickListener(v -> handleStartPage(4, baseAd));
        }
    }

    /**
     * Load Pictures
     *
     * @param context context
     * @param baseAd ad data
     * @param trackUrl tracking urls
     * @param parentView parent view
     */
    public static void loadImage(Context context, BaseAd baseAd, TrackUrl trackUrl, View parentView) {
        // The ImageView is looked up right away; only the network load is deferred.
        final ImageView tileImageView = parentView.findViewById(R.id.ad_image);
        parentView.post(() -> {
            // The corner radius is 8dp, converted to pixels for this context.
            final int radius = DensityUtil.dp2px(context, 8.0F);
            // baseAd is checked inside the posted task. The create methods have already checked
            // it, but direct callers of this public method may not have.
            if (baseAd == null) {
                HiAdsLog.info(TAG_LOG, "VideoAdViewFactory#loadImage, baseAd is null");
                return;
            }
            // The logo is preferred. If it is empty and the image list has entries, the first
            // image is used. If neither is present, url stays empty or null and is still given to
            // the builder.
            String url = baseAd.getLogo();
            if (TextUtils.isEmpty(url) && baseAd.getImages() != null && baseAd.getImages()
                .size() > 0) {
                url = baseAd.getImages()
                    .get(0);
            }
            // setNeedReport, the event bean and the ad unit id attach reporting data to this image
            // load.
            GlideLoadBuild.Builder builder = new GlideLoadBuild.Builder().setContext(context)
                .setNeedReport(true)
                .setUrl(url)
                .setBaseEventBean(EventBeanFactory.create(baseAd))
                .setAdUnitId(baseAd.getAdUnitId())
                .setCornerRadius(radius)
                .setImageView(tileImageView);
            // Common tracking URLs are added only when the ad carries a TrackUrl; otherwise the
            // builder has none.
            if (trackUrl != null) {
                builder.setCommonTrackUrls(trackUrl.getCommons());
            }
            // The request is built and started on the view's message queue, not in the caller's
            // call stack.
            builder.build().loadImage();
        });
    }

    /**
     * Set the rounded corner radius of the view group
     *
     * @param context context
     * @param view parent view
     */
    public static void initViewGroupRadius(Context context, View view) {
        // The container is optional; without layout_radius the method does nothing.
        RadiusConstrainLayout radiusLayout = view.findViewById(R.id.layout_radius);
        if (radiusLayout != null) {
            // getDimension returns pixels, so dimens_12 is applied in px with no further dp
            // conversion.
            radiusLayout.setRadius(context.getResources()
                .getDimension(R.dimen.dimens_12));
        }
    }
}
