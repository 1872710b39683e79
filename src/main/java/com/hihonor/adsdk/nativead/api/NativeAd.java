package com.hihonor.adsdk.nativead.api;

import com.hihonor.adsdk.base.bean.Style;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

/**
 * Native display ad  external abstract interface
 */
public interface NativeAd {

    /**
     * Get the conversion target of the advertising creative
     *
     * @return promotion purpose
     */
    int getPromotionPurpose();

    /**
     * Gets the display associated with the ad and ad image
     *
     * @return Style styles related to ads
     */
    Style getStyle();

    /**
     * Get the advertisement list image
     *
     * @return Ad list image
     */
    List<String> getImages();

    /**
     * Get ad title
     *
     * @return Ad title
     */
    String getTitle();

    /**
     * Get ad logo
     *
     * @return Ad logo
     */
    String getLogo();

    /**
     * Get deep link url
     *
     * @return Deep link url
     */
    String getDeeplinkUrl();

    /**
     * Get Landing page url
     *
     * @return Landing page url
     */
    String getLandingPageUrl();

    /**
     * Get privacy agreement url
     *
     * @return Privacy agreement url
     */
    String getPrivacyAgreementUrl();

    /**
     * Get permissions url
     *
     * @return Permission url
     */
    String getPermissionsUrl();


    /**
     * Get developer name
     *
     * @return developer name
     */
    String getDeveloperName();

    /**
     * Get developer home page
     *
     * @return Home page
     */
    String getHomePage();

    /**
     * Get app package url
     *
     * @return App package url
     */
    String getPackageUrl();

    /**
     * Get ad brand name
     *
     * @return Ad brand
     */
    String getBrand();

    /**
     * Get app package name
     *
     * @return App package name
     */
    String getAppPackage();

    /**
     * Get app version
     *
     * @return App version
     */
    String getAppVersion();

    /**
     * Get app package size
     *
     * @return App package size
     */
    long getPkgSizeBytes();

    /**
     * Get app package signature
     *
     * @return App package signature
     */
    String getPkgSign();

    /**
     * Get ad type
     *
     * @return Ad type
     */
    String getAdType();

    /**
     * Get ad label
     *
     * @return Ad label
     */
    int getAdFlag();

    /**
     * Get ad close button display control
     *
     * @return Whether to display the close ad button
     */
    int getCloseFlag();

    /**
     * Get request id
     *
     * @return Request id
     */
    String getRequestId();

    /**
     * Get the width of ads pictures
     *
     * @return Ad width
     */
    int getImgWidth();

    /**
     * Get the height of ads pictures
     *
     * @return Ad height
     */
    int getImgHeight();

    /**
     * Get image proportion
     *
     * @return image proportion
     */
    float getProportion();

    /**
     * Get the interaction type of the ad creative
     *
     * @return interaction type
     */
    int getInteractType();

    /**
     * Get installer type
     *
     * @return installer type
     */
    int getInstallPkgType();

    /**
     * Get Ad SpecTemplate Type
     *
     * @return Ad SpecTemplate Type
     */
    int getAdSpecTemplateType();

    /**
     * Get ad sub type
     *
     * @return ad sub type
     */
    int getSubType();

    /**
     * Get ad monitor url list
     *
     * @return ad monitor url list
     */
    TrackUrl getTrackUrl();

    /**
     * Get mini program id
     *
     * @return mini program id
     */
    String getMiniProgramId();

    /**
     * Get mini program path
     *
     * @return mini program path
     */
    String getMiniProgramPath();

    /**
     * Get mini program type
     *
     * @return mini program type
     */
    int getMiniProgramType();

    /**
     * Get ad sequence
     *
     * @return ad sequence
     */
    int getSequence();

    /**
     * Set ad listener
     *
     * @param listener listener
     */
    void setAdListener(AdListener listener);

    /**
     * Get ad listener
     *
     * @return ad listener
     */
    AdListener getAdListener();

    /**
     * Unuse native ad
     *
     * @param reasonCode reasonCode
     * @param reason     reason
     */
    void unUseNativeAd(int reasonCode, String reason);
}
