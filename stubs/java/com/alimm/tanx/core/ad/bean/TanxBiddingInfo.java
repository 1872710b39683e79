// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.bean;

public class TanxBiddingInfo {
    private boolean bidResult;
    private double winPrice;

    public void setBidResult(boolean win) {
        this.bidResult = win;
    }

    public void setWinPrice(double winPrice) {
        this.winPrice = winPrice;
    }

    public boolean isBidResult() {
        return bidResult;
    }
}
