package com.pribefen.android.custom;

import android.view.View;
import android.view.ViewGroup;

import com.pribefen.android.core.BaseChanelAdapter;
import com.pribefen.android.core.splash.YFSplashSetting;
import com.pribefen.android.utils.ScreenUtil;

/**
 * 开屏渠道适配器基类
 */
public abstract class SplashCustomAdapter extends BaseChanelAdapter {
    public YFSplashSetting mSplashSetting;

    public SplashCustomAdapter(YFSplashSetting setting) {
        super(setting);
        this.mSplashSetting = setting;
    }

    /**
     * 开屏尺寸 {宽, 高}，dp：宽为屏幕宽，高为媒体指定高度，未指定为屏幕高
     */
    public int[] getSizeDp() {
        int width = ScreenUtil.px2dip(getContext(), ScreenUtil.getScreenWidth(getContext()));
        int height = mSplashSetting != null && mSplashSetting.getHeight() > 0
                ? mSplashSetting.getHeight() : ScreenUtil.px2dip(getContext(), ScreenUtil.getScreenHeight(getContext()));
        return new int[]{width, height};
    }

    public int[] getSizePx() {
        int[] dp = getSizeDp();
        return new int[]{ScreenUtil.dip2px(getContext(), dp[0]), ScreenUtil.dip2px(getContext(), dp[1])};
    }

    /**
     * 把渠道返回的开屏 view 放入容器
     */
    public void doShowAD(ViewGroup container, View adView) {
        if (container == null || adView == null) {
            handleRenderFailed(9920, "splash container or view is null");
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
