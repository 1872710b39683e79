// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.ad.reward.model;

public class VideoParam {
    public boolean mute;
    public boolean autoPlay;

    public VideoParam(boolean mute, boolean autoPlay) {
        this.mute = mute;
        this.autoPlay = autoPlay;
    }
}
