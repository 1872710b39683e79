package com.hihonor.adsdk.base.listener.reward;

import com.hihonor.adsdk.base.api.reward.RewardItem;

/**
 * 激励广告的监听器
 */
public interface RewardListener {

    /**
     * 用户可获得奖励时的回调
     */
    void onRewardComplete(String type, RewardItem reward);

    /**
     * 激励物料播放进度的回调
     */
    void onRewardProgress(String type, int progress);

    /**
     * 激励物料缓存或播放出错的回调
     */
    void onRewardError(String type);

    /**
     * 激励物料开始播放的回调
     */
    void onRewardStart(String type);
}
