// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;

public class TanxAdSlot {
    private int adCount = 1;
    private String pid;
    private boolean feedBackDialog;
    private TanxAdLoadType loadType = TanxAdLoadType.REAL_TIME;
    private boolean cacheUnderWifi;
    private boolean playUnderWifi;
    private boolean notAutoPlay;
    private VideoParam videoParam;

    public int getAdCount() {
        return adCount;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private final TanxAdSlot slot = new TanxAdSlot();

        public Builder adCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder pid(String pid) {
            slot.pid = pid;
            return this;
        }

        public Builder setFeedBackDialog(boolean show) {
            slot.feedBackDialog = show;
            return this;
        }

        public Builder setLoadType(TanxAdLoadType type) {
            slot.loadType = type;
            return this;
        }

        public Builder setCacheUnderWifi(boolean on) {
            slot.cacheUnderWifi = on;
            return this;
        }

        public Builder setPlayUnderWifi(boolean on) {
            slot.playUnderWifi = on;
            return this;
        }

        public Builder setNotAutoPlay(boolean on) {
            slot.notAutoPlay = on;
            return this;
        }

        public Builder setVideoParam(VideoParam param) {
            slot.videoParam = param;
            return this;
        }

        public TanxAdSlot build() {
            return slot;
        }
    }
}
