// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    String appName;
    boolean debug;
    boolean mediation;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder useMediation(boolean mediation) {
            config.mediation = mediation;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
