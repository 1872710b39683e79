// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

public interface ITanxVideoView {
    View getVideoAdView(ITanxFeedVideoAdListener<ITanxFeedAd> listener);

    void mute();

    void resumeVolume();
}
