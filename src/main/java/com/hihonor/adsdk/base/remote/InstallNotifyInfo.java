/*
 * Holds what is needed to report an app install notification for an ad: request, ad and slot
 * identifiers, the app package and version, several int categories and two lists of tracking URLs.
 * Instances come from the nested Builder, which can be seeded from an InstallInfo, a BaseAd or an
 * InstallNotifyBean and then adjusted with chained setters before build(). Every field is fixed at
 * construction except reported, which starts false and is changed only by setReported, so a caller
 * can mark a notification as handled. The enabled flag defaults from the notify switch in
 * SwitchConfig at the moment the Builder is created.
 */
package com.hihonor.adsdk.base.remote;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.InstallNotifyBean;
import com.hihonor.adsdk.base.adid.SwitchConfig;
import com.hihonor.adsdk.base.info.InstallInfo;
import com.hihonor.adsdk.thread.AdTypeMapper;

import java.util.ArrayList;
import java.util.List;

public class InstallNotifyInfo {
    private final String deeplinkUrl;
    private final String appPackage;
    private final String requestId;
    private final String adId;
    private final String adUnitId;
    private final String appVersion;
    private final int adType;
    private final int pkgType;
    private final int promotionPurpose;
    private final int dataType;
    private final int sequence;
    private final int itemPosition;
    private final List<String> dpSuccess;
    private final List<String> commons;
    /**
     * Not set by the constructor, so every new instance starts unreported until setReported(true)
     * is called.
     */
    private boolean reported;
    /**
     * Taken from the builder, either the SwitchConfig default or a value passed to setEnabled;
     * nothing in this class changes it afterwards.
     */
    private boolean enabled;

    /**
     * Reads the builder's private state through its static accessors; the list fields keep the
     * same list objects the builder holds, with no copy made here.
     */
    public InstallNotifyInfo(Builder builder) {
        this.deeplinkUrl = Builder.getDeeplinkUrl(builder);
        this.appPackage = Builder.getAppPackage(builder);
        this.requestId = Builder.getRequestId(builder);
        this.adId = Builder.getAdId(builder);
        this.adUnitId = Builder.getAdUnitId(builder);
        this.appVersion = Builder.getAppVersion(builder);
        this.adType = Builder.getAdType(builder);
        this.pkgType = Builder.getPkgType(builder);
        this.promotionPurpose = Builder.getPromotionPurpose(builder);
        this.dataType = Builder.getDataType(builder);
        this.sequence = Builder.getSequence(builder);
        this.itemPosition = Builder.getItemPosition(builder);
        this.enabled = Builder.isEnabled(builder);
        this.dpSuccess = Builder.getDpSuccess2(builder);
        this.commons = Builder.getCommons2(builder);
    }

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this instance; it is
     * null when the builder came from a BaseAd without a track URL, or when no list was set.
     */
    public List<String> getCommons() {
        return commons;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public List<String> getDpSuccess() {
        return dpSuccess;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getPkgType() {
        return pkgType;
    }

    public int getPromotionPurpose() {
        return promotionPurpose;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Together with setReported this is the only mutable state, letting callers avoid reporting
     * the same notification twice.
     */
    public boolean isReported() {
        return reported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public static class Builder {
        private String deeplinkUrl;
        private String appPackage;
        private String requestId;
        private String adId;
        private String adUnitId;
        private String appVersion;
        private int adType;
        private int pkgType;
        private int promotionPurpose;
        private int dataType;
        private int sequence;
        private int itemPosition;
        /**
         * The field initializer runs for every constructor, so each builder reads the switch once
         * when it is created; for example, a switch value of 1 gives true and any other value
         * gives false, unless setEnabled overrides it later.
         */
        private boolean enabled = SwitchConfig.getNotifySwitch() == 1;
        private List<String> dpSuccess;
        private List<String> commons;

        public Builder() {

        }

        /**
         * Seeds from an install record; deeplinkUrl is left null unless setDeeplinkUrl is called,
         * and both URL lists start as empty lists rather than null.
         */
        public Builder(InstallInfo installInfo) {
            this();
            this.appPackage = installInfo.getAppPackage();
            this.requestId = installInfo.getRequestId();
            this.adId = installInfo.getAdId();
            this.adUnitId = installInfo.getAdUnitId();
            this.appVersion = installInfo.getAppVersion();
            // The stored ad type is the result of AdTypeMapper.map, whereas setAdType stores its
            // argument unchanged, so values set later bypass the mapping.
            this.adType = AdTypeMapper.map(installInfo.getAdType());
            this.pkgType = installInfo.getPkgType();
            this.promotionPurpose = installInfo.getPromotionPurpose();
            this.dataType = installInfo.getDataType();
            this.sequence = installInfo.getSequence();
            this.itemPosition = installInfo.getItemPosition();
            this.dpSuccess = new ArrayList<>(0);
            this.commons = new ArrayList<>(0);
        }

        /**
         * The only seeding constructor that copies a deeplink URL; the two URL lists come from the
         * ad's track URL object.
         */
        public Builder(BaseAd ad) {
            this();
            this.deeplinkUrl = ad.getDeeplinkUrl();
            this.appPackage = ad.getAppPackage();
            this.requestId = ad.getRequestId();
            this.adId = ad.getAdId();
            this.adUnitId = ad.getAdUnitId();
            this.appVersion = ad.getAppVersion();
            this.adType = AdTypeMapper.map(ad.getAdType());
            this.pkgType = ad.getPkgType();
            this.promotionPurpose = ad.getPromotionPurpose();
            this.dataType = ad.getDataType();
            this.sequence = ad.getSequence();
            this.itemPosition = ad.getItemPosition();
            // With no track URL both lists stay null instead of empty, unlike the InstallInfo and
            // bean constructors, so readers of getDpSuccess and getCommons must allow for null.
            if (ad.getTrackUrl() != null) {
                this.dpSuccess = ad.getTrackUrl().getDpSuccess();
                this.commons = ad.getTrackUrl().getCommons();
            }
        }

        /**
         * Copies the same fields as the InstallInfo constructor, applies the same ad type mapping
         * and likewise leaves deeplinkUrl null with empty URL lists.
         */
        public Builder(InstallNotifyBean bean) {
            this();
            this.appPackage = bean.getAppPackage();
            this.requestId = bean.getRequestId();
            this.adId = bean.getAdId();
            this.adUnitId = bean.getAdUnitId();
            this.appVersion = bean.getAppVersion();
            this.adType = AdTypeMapper.map(bean.getAdType());
            this.pkgType = bean.getPkgType();
            this.promotionPurpose = bean.getPromotionPurpose();
            this.dataType = bean.getDataType();
            this.sequence = bean.getSequence();
            this.itemPosition = bean.getItemPosition();
            this.dpSuccess = new ArrayList<>(0);
            this.commons = new ArrayList<>(0);
        }

        /**
         * These static accessors are how the outer constructor reads each builder field; they
         * return current builder state without copying.
         */
        public static String getDeeplinkUrl(Builder builder) {
            return builder.deeplinkUrl;
        }

        public static String getAppPackage(Builder builder) {
            return builder.appPackage;
        }

        public static int getSequence(Builder builder) {
            return builder.sequence;
        }

        public static int getItemPosition(Builder builder) {
            return builder.itemPosition;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        /**
         * Returns a raw List, which the outer constructor assigns to a List<String> field through
         * an unchecked conversion.
         */
        public static List getDpSuccess2(Builder builder) {
            return builder.dpSuccess;
        }

        public static List getCommons2(Builder builder) {
            return builder.commons;
        }

        public static String getRequestId(Builder builder) {
            return builder.requestId;
        }

        public static String getAdId(Builder builder) {
            return builder.adId;
        }

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        public static int getAdType(Builder builder) {
            return builder.adType;
        }

        public static int getPkgType(Builder builder) {
            return builder.pkgType;
        }

        public static int getPromotionPurpose(Builder builder) {
            return builder.promotionPurpose;
        }

        public static int getDataType(Builder builder) {
            return builder.dataType;
        }

        public static String getAdUnitId(Builder builder) {
            return builder.adUnitId;
        }

        /**
         * Every setter returns this for chaining and overwrites whatever the seeding constructor
         * stored, so setters must run after construction and before build().
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
            return this;
        }

        public Builder setAppPackage(String appPackage) {
            this.appPackage = appPackage;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setDataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
            return this;
        }

        public Builder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setPkgType(int pkgType) {
            this.pkgType = pkgType;
            return this;
        }

        public Builder setPromotionPurpose(int promotionPurpose) {
            this.promotionPurpose = promotionPurpose;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        /**
         * The list is stored by reference and passed on as-is to every instance built from this
         * builder.
         */
        public Builder setDpSuccess(List<String> dpSuccess) {
            this.dpSuccess = dpSuccess;
            return this;
        }

        public Builder setCommons(List<String> commons) {
            this.commons = commons;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current state, so one builder can
         * produce several instances; they share the same list objects and each starts unreported.
         */
        public InstallNotifyInfo build() {
            return new InstallNotifyInfo(this);
        }
    }
}
