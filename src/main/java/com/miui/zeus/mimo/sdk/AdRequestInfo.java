package com.miui.zeus.mimo.sdk;

/**
 * 广告点击时的触点与视图位置（像素）
 */
public class AdRequestInfo {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
}
