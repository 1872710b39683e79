// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

/**
 * What every blank ad carries: bid info (no price) and the bidding result it was told.
 */
public abstract class TanxBlankAd implements ITanxAd {
    private final BidInfo bidInfo = new BidInfo();
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
    protected boolean destroyed;

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    @Override
    public TanxBiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    @Override
    public void setBiddingResult(TanxBiddingInfo info) {
        biddingInfo = info;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
