/*
 * A banner view holder for downloadable-app ads that adds app details under the base picture-text
 * banner: version, developer name, privacy and permission links, an intro or source link, and a
 * width-capped brand name. The constructor looks up each detail view once. bindData styles the
 * ad-flag badge, and renderTextView fills the detail views in turn from the ad held in mBaseAd. A
 * detail view is hidden when its ad field is empty. The privacy, permission and source listeners
 * report a click with a type code and then open a web page with the same code.
 */
package com.hihonor.adsdk.banner.api;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hihonor.adsdk.support.util.DisplayUtils;
import com.hihonor.adsdk.banner.R;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.report.AdClickReporter;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.web.WebPermissionsActivity;
import com.hihonor.adsdk.common.log.HiAdsLog;

/**
 * 支持下载的bannerAd
 *
 */
public class PictureTextDownloadBannerViewHolder extends PictureTextBannerBaseViewHolder {

    private static final String TAG = "PictureTextDownloadBannerViewHolder";

    /**
     * Prepended to the app version, so an app version of "1.2" is shown as "v1.2".
     */
    private static final String VERSION_PRE_FIX = "v";

    /**
     * Ad Flag 文本
     */
    private final AdFlagCloseView mAdFlagView;

    /**
     * 展示版本号
     */
    private final TextView mVersionView;

    /**
     * 公司名字
     */
    private final TextView mCompanyView;

    /**
     * 隐私协议
     */
    private final TextView mPrivacyView;

    /**
     * 权限说明
     */
    private final TextView mPermissionView;

    /**
     * 应用介绍
     */
    private final TextView mSourceView;

    private static final double BRAND_WIDTH_RATIO = 0.75; // The maximum proportion of the BannerBrandName to the parent container is 75%

    public PictureTextDownloadBannerViewHolder(View itemView) {
        super(itemView);

        // Every later step null-checks these fields before using them, so a layout without one of
        // these views skips that step instead of failing.
        mAdFlagView = (AdFlagCloseView) findView(R.id.ad_flag_view);
        mVersionView = (TextView) findView(R.id.ad_version);
        mCompanyView = (TextView) findView(R.id.ad_company_name);
        mPrivacyView = (TextView) findView(R.id.ad_privacy);
        mPermissionView = (TextView) findView(R.id.ad_permissions);
        mSourceView = (TextView) findView(R.id.ad_source);
    }

    @Override
    public void bindData(BaseAd baseAd) {
        super.bindData(baseAd);

        // The badge is given square corners, a background that depends on the theme and 2dp of
        // horizontal padding.
        if (mAdFlagView != null) {
            mAdFlagView.setRectCornerRadius(0.0F);
            // translucent white on the dark theme, translucent black otherwise
            int bgColor =  DisplayUtils.isDarkTheme() ? 0x33FFFFFF : 0x33000000;
            mAdFlagView.setBgColor(bgColor);
            mAdFlagView.setViewPadding(DisplayUtils.dpToPx(
                    2.0F), 0,
                    DisplayUtils.dpToPx(2.0F), 0);
            HiAdsLog.info(TAG, "bindData,adFlag: " + baseAd.getAdFlag());
            // An ad flag of 0 hides the badge, and any other value shows it.
            mAdFlagView.setVisibility(baseAd.getAdFlag() == 0 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void renderTextView() {
        super.renderTextView();
        // Each init step sets visibility on both paths, so a reused holder does not keep a view
        // shown for a previous ad that had the field.
        initVersionView();
        initDeveloperName();
        initPrivacyView();
        initPermissionView();
        // Unlike the other init steps, setSourceView does not check its view for null, so this
        // guard has to stay here.
        if (mSourceView != null) {
            setSourceView();
        }
        initBrandTextView();
    }


    private void initBrandTextView() {
        // The brand tag, listener and width cap are applied only when the ad has a non-empty
        // brand.
        if (mBrandNameTextView != null && !TextUtils.isEmpty(mBaseAd.getBrand())) {
            mBrandNameTextView.setTag(R.id.ad_common_click_type_tag, Integer.valueOf(2));
            mBrandNameTextView.setOnClickListener(this::onBrandClick);
            View bgView = findView(R.id.banner_text);
            if (bgView != null) {
                // The maximum width of BannerBrandName is 75% of the container
                bgView.post(() -> {
                    int containerWidth = bgView.getMeasuredWidth();
                    HiAdsLog.info(TAG, "renderDownloadTextView#containerMeasuredWidth = %s",
                            containerWidth);
                    // The cast truncates the result, so a 401px container gives a maximum width of
                    // 300px.
                    mBrandNameTextView.setMaxWidth((int) (containerWidth * BRAND_WIDTH_RATIO));
                });
            }
        }
    }

    private void initDeveloperName() {
        if (mCompanyView == null) {
            return;
        }

        String developerName = mBaseAd.getDeveloperName();
        if (TextUtils.isEmpty(developerName)) {
            HiAdsLog.info(TAG, "initDeveloperName,developerName is empty");
            mCompanyView.setVisibility(View.GONE);
        } else {
            mCompanyView.setVisibility(View.VISIBLE);
            mCompanyView.setText(mBaseAd.getDeveloperName());
        }
    }


    private void initPermissionView() {
        if (mPermissionView == null) {
            return;
        }

        String permissionUrl = mBaseAd.getPermissionsUrl();
        if (TextUtils.isEmpty(permissionUrl)) {
            HiAdsLog.info(TAG, "initPermissionView,permissionsUrl is empty");
            mPermissionView.setVisibility(View.GONE);
        } else {
            mPermissionView.setVisibility(View.VISIBLE);
            // Permission clicks use code 2 both for the click report and for the page that opens.
            mPermissionView.setOnClickListener(v ->
                    {
                        AdClickReporter.reportClick(2,
                                mBaseAd);
                        WebPermissionsActivity.openWebPage(mBaseAd,
                                2);
                    }
            );
        }
    }


    private void initPrivacyView() {
        if (mPrivacyView == null) {
            return;
        }

        String privacyUrl = mBaseAd.getPrivacyAgreementUrl();
        if (TextUtils.isEmpty(privacyUrl)) {
            HiAdsLog.info(TAG, "initPrivacyView,privacyAgreementUrl is empty");
            mPrivacyView.setVisibility(View.GONE);
        } else {
            mPrivacyView.setVisibility(View.VISIBLE);
            // Privacy clicks use code 1 both for the click report and for the page that opens.
            mPrivacyView.setOnClickListener(v ->
                    {
                        AdClickReporter.reportClick(1,
                                mBaseAd);
                        WebPermissionsActivity.openWebPage(mBaseAd,
                                1);
                    }
            );
        }
    }

    private void initVersionView() {
        if (mVersionView == null) {
            return;
        }

        String appVersion = mBaseAd.getAppVersion();
        if (TextUtils.isEmpty(appVersion)) {
            HiAdsLog.info(TAG, "initVersionView,appVersion is empty");
            mVersionView.setVisibility(View.GONE);
        } else {
            mVersionView.setVisibility(View.VISIBLE);
            // The version is read from the ad a second time here. The result is the same non-empty
            // string that was checked above, with the prefix added.
            appVersion = VERSION_PRE_FIX + mBaseAd.getAppVersion();
            mVersionView.setText(appVersion);
        }
    }

    /**
     * The intro URL takes priority and gives the intro label with code 4. If it is empty, the home
     * page gives the source label with code 3. If both are empty, the view is hidden.
     */
    private void setSourceView() {
        String introUrl = mBaseAd.getIntroUrl();
        if (TextUtils.isEmpty(introUrl)) {
            HiAdsLog.info(TAG, "setSourceView,introUrl is empty");
            String sourceUrl = mBaseAd.getHomePage();
            if (TextUtils.isEmpty(sourceUrl)) {
                HiAdsLog.info(TAG, "setSourceView,homePage is empty");
                mSourceView.setVisibility(View.GONE);
            } else {
                mSourceView.setVisibility(View.VISIBLE);
                // When the home page is used, the label comes from the base module's string
                // resources rather than the banner module's.
                mSourceView.setText(mContext.getText(com.hihonor.adsdk.base.R.string.ads_source_cn));
                mSourceView.setOnClickListener(v ->
                        {
                            AdClickReporter.reportClick(3, mBaseAd);
                            WebPermissionsActivity.openWebPage(mBaseAd, 3);
                        }
                );
            }
        } else {
            mSourceView.setVisibility(View.VISIBLE);
            mSourceView.setText(mContext.getText(com.hihonor.adsdk.base.R.string.ads_introduce_cn));
            mSourceView.setOnClickListener(

                    v -> {
                        AdClickReporter.reportClick(4, mBaseAd);
                        WebPermissionsActivity.openWebPage(mBaseAd, 4);
                    }
            );
        }

    }

}
