package com.pribefen.android.core.splash;

import android.app.Activity;

import com.pribefen.android.core.BaseAdsControl;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdType;

/**
 * 开屏广告：loadOnly 加载，onAdSuccess 后 showAds(activity, container) 展示，跳过或倒计时结束回调 onAdClosed
 */
public class YFAdSplashAds extends BaseAdsControl<YFSplashListener> implements YFSplashSetting {
    private int height;

    public YFAdSplashAds(Activity activity, YFSplashListener listener) {
        super(activity, listener, YFAdType.SPLASH);
    }

    /**
     * 开屏高度，dp
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isCustom() {
        return height > 0;
    }

    @Override
    public void adapterDidSkip(SdkSupplier supplier) {
        adapterDidClosed(supplier);
    }

    @Override
    public void adapterDidTimeOver(SdkSupplier supplier) {
        adapterDidClosed(supplier);
    }
}
