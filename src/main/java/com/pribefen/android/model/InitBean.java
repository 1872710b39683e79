package com.pribefen.android.model;

/**
 * 渠道 SDK 初始化参数
 */
public class InitBean {
    public String appId;
    public String addKey;

    public InitBean(String appId, String addKey) {
        this.appId = appId;
        this.addKey = addKey;
    }
}
