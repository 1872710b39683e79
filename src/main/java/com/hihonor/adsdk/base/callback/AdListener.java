package com.hihonor.adsdk.base.callback;

/**
 * 广告交互事件监听
 */
public abstract class AdListener {

    public abstract void onAdClosed();

    public abstract void onAdSkip(int type);

    public abstract void onAdClicked();

    public abstract void onAdImpression();

    public abstract void onAdImpressionFailed(int code, String msg);

    /**
     * 小程序已拉起
     */
    public void onMiniAppStarted() {
    }
}
