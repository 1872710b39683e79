// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.config;

public class SettingConfig {
    private boolean night;

    public SettingConfig setNightConfig() {
        night = true;
        return this;
    }

    public boolean isNight() {
        return night;
    }
}
