// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxRequestLoader {
    void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener);

    interface ITanxRequestListener<T> {
        void onSuccess(List<T> list);

        void onTimeOut();

        void onError(TanxError error);
    }
}
