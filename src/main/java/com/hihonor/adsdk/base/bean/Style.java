package com.hihonor.adsdk.base.bean;

/**
 * 广告样式
 */
public class Style {

    /**
     * 圆角大小，单位dp
     */
    private float borderRadius;

    public float getBorderRadius() {
        return borderRadius;
    }
}
