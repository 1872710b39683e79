// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxFeedInteractionListener {
    void onAdDislike();

    void onAdClose();

    void onAdClicked(TanxAdView view, ITanxFeedAd ad);

    void onAdShow(ITanxFeedAd ad);
}
