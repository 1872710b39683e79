// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

import java.util.List;

public interface ITanxFeedAd extends ITanxAd {
    int getAdType();

    ITanxVideoView getITanxVideoView(Context context);

    void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener);
}
