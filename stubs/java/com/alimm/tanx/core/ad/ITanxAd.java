// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

public interface ITanxAd {
    BidInfo getBidInfo();

    TanxBiddingInfo getBiddingInfo();

    void setBiddingResult(TanxBiddingInfo info);

    void destroy();
}
