package com.miui.zeus.mimo.sdk;

/**
 * 一项监测数据：类型、样式、位置、文字与地址
 */
public class MonitorStat {
    public int type;
    public int style;
    public int x;
    public int y;
    public String text;
    public String url;
}
