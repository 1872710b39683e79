package com.hihonor.adsdk.base.api;

import com.hihonor.adsdk.base.bean.Style;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.bean.Video;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

/**
 * 广告数据
 */
public interface BaseAd {

    int getPromotionPurpose();

    Style getStyle();

    List<String> getImages();

    String getTitle();

    String getLogo();

    String getDeeplinkUrl();

    String getLandingPageUrl();

    String getPrivacyAgreementUrl();

    String getPermissionsUrl();

    String getDeveloperName();

    String getHomePage();

    String getBrand();

    String getAppPackage();

    String getAppVersion();

    String getAdType();

    int getAdFlag();

    String getRequestId();

    int getImgWidth();

    int getImgHeight();

    float getProportion();

    int getAdSpecTemplateType();

    int getSubType();

    TrackUrl getTrackUrl();

    String getMiniProgramId();

    String getMiniProgramPath();

    int getMiniProgramType();

    int getSequence();

    AdListener getAdListener();

    String getAdUnitId();

    String getAdId();

    int getItemPosition();

    int getPkgType();

    String getIntroUrl();

    int getDataType();

    Video getVideo();

    int getOrientation();

    int getLandingPageType();
}
