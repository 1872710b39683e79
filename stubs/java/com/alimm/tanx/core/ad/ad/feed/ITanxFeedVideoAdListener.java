// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

public interface ITanxFeedVideoAdListener<T> {
    void onVideoLoad(T ad);

    void onVideoAdStartPlay(T ad);

    void onVideoAdPaused(T ad);

    void onProgressUpdate(long currentPosition, long duration);

    void onVideoComplete();

    void onVideoError(TanxPlayerError error);

    void onError(TanxError error);

    View onCustomLoadingIcon();

    View onCustomPlayIcon();
}
