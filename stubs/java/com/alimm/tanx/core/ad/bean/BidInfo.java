// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.bean;

public class BidInfo {
    private final CreativeItem creativeItem = new CreativeItem();
    private long bidPrice;

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(long bidPrice) {
        this.bidPrice = bidPrice;
    }
}
