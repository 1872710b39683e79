package com.hihonor.adsdk.base.click;

import com.hihonor.adsdk.base.api.BaseAd;

/**
 * Handles clicks for one ad at a time. It also keeps the pause and resume timestamps that the
 * delayed deep-link check reads. setBaseAd and release bracket the ad it works on.
 */
public interface ClickActions {

    int STATE_PAUSE = 0;
    int STATE_RESUME = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;
    int STATE_5 = 5;

    /**
     * 获取PauseTime.
     *
     * @return 返回PauseTime.
     */
    long getPauseTime();

    /**
     * 设置PauseTime.
     *
     * @param time PauseTime.
     */
    void setPauseTime(long time);

    /**
     * handleClick.
     *
     * @param baseAd 媒体侧广告信息.
     */
    void handleClick(BaseAd baseAd);

    /**
     * getResumeTime.
     */
    long getResumeTime();

    /**
     * setResumeTime.
     *
     * @param time time.
     */
    void setResumeTime(long time);

    /**
     * 设置BaseAd.
     *
     * @param baseAd BaseAd.
     */
    void setBaseAd(BaseAd baseAd);

    /**
     * release.
     */
    void release();
}
