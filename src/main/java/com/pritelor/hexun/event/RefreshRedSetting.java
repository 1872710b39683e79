/*
 * Bundles six int settings for red packets into one event. Every field starts at -1, so a receiver
 * reads -1 for any setting the sender left unset, which is distinct from an explicit 0. The
 * getters and setters are plain and do no range checks.
 */
package com.pritelor.hexun.event;

/*
*刷新红包配置
* */
public class RefreshRedSetting {

    /**
     * The -1 defaults here and below mark a value as never set, and any setter call overwrites
     * them, even a call that passes -1.
     */
    private int showRedPrice=-1;
    private int redLimit=-1;
    private int redLimitDuration=-1;
    private int redLimitTimes=-1;
    private int redCountLimit=-1;
    private int redNoticeShow=-1;

    public int getShowRedPrice() {
        return showRedPrice;
    }

    public void setShowRedPrice(int showRedPrice) {
        this.showRedPrice = showRedPrice;
    }

    public int getRedLimit() {
        return redLimit;
    }

    public void setRedLimit(int redLimit) {
        this.redLimit = redLimit;
    }

    public int getRedLimitDuration() {
        return redLimitDuration;
    }

    public void setRedLimitDuration(int redLimitDuration) {
        this.redLimitDuration = redLimitDuration;
    }

    public int getRedLimitTimes() {
        return redLimitTimes;
    }

    public void setRedLimitTimes(int redLimitTimes) {
        this.redLimitTimes = redLimitTimes;
    }

    public int getRedCountLimit() {
        return redCountLimit;
    }

    public void setRedCountLimit(int redCountLimit) {
        this.redCountLimit = redCountLimit;
    }

    public int getRedNoticeShow() {
        return redNoticeShow;
    }

    public void setRedNoticeShow(int redNoticeShow) {
        this.redNoticeShow = redNoticeShow;
    }
}
