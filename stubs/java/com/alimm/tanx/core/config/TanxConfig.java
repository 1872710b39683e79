// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.config;

public class TanxConfig {
    private String appName;
    private String appId;
    private String appKey;
    private String imei;
    private String oaid;
    private boolean oaidSwitch;
    private boolean imeiSwitch;
    private boolean netDebug;
    private boolean debug;
    private SettingConfig dark;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TanxConfig config = new TanxConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder imei(String imei) {
            config.imei = imei;
            return this;
        }

        public Builder oaid(String oaid) {
            config.oaid = oaid;
            return this;
        }

        public Builder oaidSwitch(boolean on) {
            config.oaidSwitch = on;
            return this;
        }

        public Builder imeiSwitch(boolean on) {
            config.imeiSwitch = on;
            return this;
        }

        public Builder netDebug(boolean on) {
            config.netDebug = on;
            return this;
        }

        public Builder debug(boolean on) {
            config.debug = on;
            return this;
        }

        public Builder dark(SettingConfig dark) {
            config.dark = dark;
            return this;
        }

        public TanxConfig build() {
            return config;
        }
    }
}
