package com.miui.zeus.mimo.sdk;

/**
 * 广告生命周期监听器
 */
public interface AdLifecycleListener {
    /**
     * 广告开始
     */
    void onStart();

    /**
     * 广告暂停
     */
    void onPause();

    /**
     * 广告结束
     */
    void onFinish();
}
