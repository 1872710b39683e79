package com.pribefen.android;

import android.content.pm.ApplicationInfo;

import com.pribefen.android.model.YFLocation;

/**
 * SDK 配置，由 YFAdsConfigBuilder 构建
 */
public class YFAdsConfig {
    private String appId;
    private boolean debug;
    private boolean canUseAndroidId;
    private boolean canUseLocation;
    private boolean canUseAppList;
    private boolean canUseOaid;
    private boolean canUsePhoneState;
    private boolean canUseWriteExternal;
    private YFLocation location;
    private String devImei;
    private boolean limitPersonal;

    private YFAdsConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isCanUseAndroidId() {
        return canUseAndroidId;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public boolean isCanUseAppList() {
        return canUseAppList;
    }

    public boolean isCanUseOaid() {
        return canUseOaid;
    }

    public boolean isCanUsePhoneState() {
        return canUsePhoneState;
    }

    public boolean isCanUseWriteExternal() {
        return canUseWriteExternal;
    }

    /** 媒体传入的位置，未传入为 null */
    public YFLocation getLocation() {
        return location;
    }

    /** 媒体传入的 imei，未传入为 null */
    public String getDevImei() {
        return devImei;
    }

    /** 是否限制个性化推荐 */
    public boolean isLimitPersonal() {
        return limitPersonal;
    }

    public String getAppName() {
        ApplicationInfo info = YFAdsManager.getInstance().getContext().getApplicationInfo();
        return String.valueOf(info.loadLabel(YFAdsManager.getInstance().getContext().getPackageManager()));
    }

    public static class YFAdsConfigBuilder {
        private final YFAdsConfig config = new YFAdsConfig();

        public YFAdsConfigBuilder(String appId) {
            config.appId = appId;
        }

        public YFAdsConfigBuilder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public YFAdsConfigBuilder setCanUseAndroidId(boolean canUse) {
            config.canUseAndroidId = canUse;
            return this;
        }

        public YFAdsConfigBuilder setCanUseLocation(boolean canUse) {
            config.canUseLocation = canUse;
            return this;
        }

        public YFAdsConfigBuilder setCanUseAppList(boolean canUse) {
            config.canUseAppList = canUse;
            return this;
        }

        public YFAdsConfigBuilder setCanUseOaid(boolean canUse) {
            config.canUseOaid = canUse;
            return this;
        }

        public YFAdsConfigBuilder setCanUsePhoneState(boolean canUse) {
            config.canUsePhoneState = canUse;
            return this;
        }

        public YFAdsConfigBuilder setCanUseWriteExternal(boolean canUse) {
            config.canUseWriteExternal = canUse;
            return this;
        }

        public YFAdsConfig builder() {
            return config;
        }
    }
}
