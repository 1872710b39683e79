package com.hihonor.adsdk.base.bean;

/**
 * 服务端下发的广告信息
 */
public class BaseAdInfo {

    private String adId;

    private String adRequestId;

    private int subType;

    private int promotionPurpose;

    private String appPackage;

    private String brand;

    private String logo;

    private String title;

    private Video video;

    public String getAdId() {
        return adId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public int getSubType() {
        return subType;
    }

    public int getPromotionPurpose() {
        return promotionPurpose;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getBrand() {
        return brand;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public Video getVideo() {
        return video;
    }
}
