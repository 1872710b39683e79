package com.pribefen.android.core.banner;

import android.app.Activity;

import com.pribefen.android.core.BaseAdsControl;
import com.pribefen.android.model.YFAdType;

/**
 * Banner 广告：setViewAcceptedSize 指定尺寸（dp），loadOnly 加载，onAdSuccess 后 showAds(activity, container) 展示
 */
public class YFAdBanner extends BaseAdsControl<YFBannerListener> implements YFBannerSetting {
    private int viewWidth;
    private int viewHeight;

    public YFAdBanner(Activity activity, YFBannerListener listener) {
        super(activity, listener, YFAdType.BANNER);
    }

    public void setViewAcceptedSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }
}
