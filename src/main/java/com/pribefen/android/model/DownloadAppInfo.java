package com.pribefen.android.model;

/**
 * 下载类广告的合规信息
 */
public class DownloadAppInfo {
    public String appName;
    public String versionCode;
    public String developerName;
    public String functionLink;
    public String appPermissionLink;
    public String appPrivacyLink;

    public DownloadAppInfo(String appName, String versionCode, String developerName, String functionLink,
                           String appPermissionLink, String appPrivacyLink) {
        this.appName = appName;
        this.versionCode = versionCode;
        this.developerName = developerName;
        this.functionLink = functionLink;
        this.appPermissionLink = appPermissionLink;
        this.appPrivacyLink = appPrivacyLink;
    }
}
