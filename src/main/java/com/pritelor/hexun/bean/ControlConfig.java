package com.pritelor.hexun.bean;

import com.google.gson.annotations.SerializedName;

public class ControlConfig {

    private String msg;
    private Integer code;
    private DataDTO data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        @SerializedName("ChatInfoBannerFlag")
        private Integer chatInfoBannerFlag;
        @SerializedName("ChatInfoBannerDate")
        private Integer chatInfoBannerDate;
        private String h5Whitelist;
        @SerializedName("H5JumpFlag")
        private Integer h5JumpFlag;
        @SerializedName("RedSendBannerData")
        private Integer redSendBannerData;
        @SerializedName("HomeScreenBannerDayMaxTimes")
        private String homeScreenBannerDayMaxTimes;
        @SerializedName("HomeScreenBannerData")
        private Integer homeScreenBannerData;
        @SerializedName("RedShowBannerFlag")
        private Integer redShowBannerFlag;
        @SerializedName("RedSendBannerFlag")
        private Integer redSendBannerFlag;
        private Integer ali;
        @SerializedName("OpenScreenAdvertisingDate")
        private Integer openScreenAdvertisingDate;
        private Integer sensitiveWordOpen;
        private String businessCooperation;
        @SerializedName("HomeScreenBannerIntervalFrequency")
        private String homeScreenBannerIntervalFrequency;
        @SerializedName("HomeScreenInsertAdvertisementIntervalFrequency")
        private String homeScreenInsertAdvertisementIntervalFrequency;
        @SerializedName("HomeScreenBannerFlag")
        private Integer homeScreenBannerFlag;
        private Integer wechat;
        private Integer shortVideo;
        @SerializedName("RedShowBannerData")
        private Integer redShowBannerData;
        @SerializedName("OpenScreenAdvertising")
        private Integer openScreenAdvertising;
        @SerializedName("HomePageBannerDate")
        private Integer homePageBannerDate;
        @SerializedName("HomeScreenInsertAdvertisementDayMaxTimes")
        private String homeScreenInsertAdvertisementDayMaxTimes;
        @SerializedName("HomeScreenInsertAdvertisement")
        private Integer homeScreenInsertAdvertisement;
        @SerializedName("MyPageBannerFlag")
        private Integer myPageBannerFlag;
        @SerializedName("HomePageBannerFlag")
        private Integer homePageBannerFlag;
        private Integer walletKey;
        @SerializedName("HomeScreenInsertAdvertisementData")
        private Integer homeScreenInsertAdvertisementData;
        private String fanzhaUrl;
        private String fanzhaValue;

        private Integer vpnFlag;
        private String fanzhaValueTime;
        @SerializedName("RedSendInsertData")
        private Integer redSendInsertData;
        @SerializedName("MyPageBannerData")
        private Integer myPageBannerData;
        private String sdAddPageUrl;
        private String vpnValue;
        @SerializedName("RedSendInsertFlag")
        private Integer redSendInsertFlag;
        @SerializedName("RedSendInsertDayMaxTimes")
        private String redSendInsertDayMaxTimes;
        @SerializedName("RedSendInsertIntervalFrequency")
        private String redSendInsertIntervalFrequency;

        public String getH5Whitelist() {
            return h5Whitelist;
        }

        public void setH5Whitelist(String h5Whitelist) {
            this.h5Whitelist = h5Whitelist;
        }

        public String getFanzhaValueTime() {
            return fanzhaValueTime;
        }

        public void setFanzhaValueTime(String fanzhaValueTime) {
            this.fanzhaValueTime = fanzhaValueTime;
        }

        public Integer getChatInfoBannerDate() {
            return chatInfoBannerDate;
        }

        public void setChatInfoBannerDate(Integer chatInfoBannerDate) {
            this.chatInfoBannerDate = chatInfoBannerDate;
        }

        public Integer getRedSendBannerFlag() {
            return redSendBannerFlag;
        }

        public void setRedSendBannerFlag(Integer redSendBannerFlag) {
            this.redSendBannerFlag = redSendBannerFlag;
        }

        public Integer getShortVideo() {
            return shortVideo;
        }

        public void setShortVideo(Integer shortVideo) {
            this.shortVideo = shortVideo;
        }

        public Integer getHomeScreenInsertAdvertisementData() {
            return homeScreenInsertAdvertisementData;
        }

        public void setHomeScreenInsertAdvertisementData(Integer homeScreenInsertAdvertisementData) {
            this.homeScreenInsertAdvertisementData = homeScreenInsertAdvertisementData;
        }

        public Integer getRedSendBannerData() {
            return redSendBannerData;
        }

        public void setRedSendBannerData(Integer redSendBannerData) {
            this.redSendBannerData = redSendBannerData;
        }

        public Integer getRedShowBannerData() {
            return redShowBannerData;
        }

        public void setRedShowBannerData(Integer redShowBannerData) {
            this.redShowBannerData = redShowBannerData;
        }

        public String getFanzhaUrl() {
            return fanzhaUrl;
        }

        public void setFanzhaUrl(String fanzhaUrl) {
            this.fanzhaUrl = fanzhaUrl;
        }

        public Integer getFanzhaFlag() {
            return fanzhaFlag;
        }

        public void setFanzhaFlag(Integer fanzhaFlag) {
            this.fanzhaFlag = fanzhaFlag;
        }

        private Integer fanzhaFlag;

        public Integer getRedShowBannerFlag() {
            return redShowBannerFlag;
        }

        public void setRedShowBannerFlag(Integer redShowBannerFlag) {
            this.redShowBannerFlag = redShowBannerFlag;
        }

        public Integer getHomePageBannerFlag() {
            return homePageBannerFlag;
        }

        public void setHomePageBannerFlag(Integer homePageBannerFlag) {
            this.homePageBannerFlag = homePageBannerFlag;
        }

        public Integer getHomePageBannerDate() {
            return homePageBannerDate;
        }

        public void setHomePageBannerDate(Integer homePageBannerDate) {
            this.homePageBannerDate = homePageBannerDate;
        }

        public Integer getMyPageBannerData() {
            return myPageBannerData;
        }

        public void setMyPageBannerData(Integer myPageBannerData) {
            this.myPageBannerData = myPageBannerData;
        }

        public Integer getOpenScreenAdvertisingDate() {
            return openScreenAdvertisingDate;
        }

        public void setOpenScreenAdvertisingDate(Integer openScreenAdvertisingDate) {
            this.openScreenAdvertisingDate = openScreenAdvertisingDate;
        }

        public String getHomeScreenInsertAdvertisementDayMaxTimes() {
            return homeScreenInsertAdvertisementDayMaxTimes;
        }

        public void setHomeScreenInsertAdvertisementDayMaxTimes(String homeScreenInsertAdvertisementDayMaxTimes) {
            this.homeScreenInsertAdvertisementDayMaxTimes = homeScreenInsertAdvertisementDayMaxTimes;
        }

        public Integer getMyPageBannerFlag() {
            return myPageBannerFlag;
        }

        public void setMyPageBannerFlag(Integer myPageBannerFlag) {
            this.myPageBannerFlag = myPageBannerFlag;
        }

        public Integer getSensitiveWordOpen() {
            return sensitiveWordOpen;
        }

        public void setSensitiveWordOpen(Integer sensitiveWordOpen) {
            this.sensitiveWordOpen = sensitiveWordOpen;
        }

        public String getBusinessCooperation() {
            return businessCooperation;
        }

        public void setBusinessCooperation(String businessCooperation) {
            this.businessCooperation = businessCooperation;
        }

        public String getRedSendInsertDayMaxTimes() {
            return redSendInsertDayMaxTimes;
        }

        public void setRedSendInsertDayMaxTimes(String redSendInsertDayMaxTimes) {
            this.redSendInsertDayMaxTimes = redSendInsertDayMaxTimes;
        }

        public Integer getAli() {
            return ali;
        }

        public void setAli(Integer ali) {
            this.ali = ali;
        }

        public Integer getWechat() {
            return wechat;
        }

        public void setWechat(Integer wechat) {
            this.wechat = wechat;
        }

        public Integer getHomeScreenBannerData() {
            return homeScreenBannerData;
        }

        public void setHomeScreenBannerData(Integer homeScreenBannerData) {
            this.homeScreenBannerData = homeScreenBannerData;
        }

        public Integer getH5JumpFlag() {
            return h5JumpFlag;
        }

        public void setH5JumpFlag(Integer h5JumpFlag) {
            this.h5JumpFlag = h5JumpFlag;
        }

        public Integer getHomeScreenBannerFlag() {
            return homeScreenBannerFlag;
        }

        public void setHomeScreenBannerFlag(Integer homeScreenBannerFlag) {
            this.homeScreenBannerFlag = homeScreenBannerFlag;
        }

        public Integer getHomeScreenInsertAdvertisement() {
            return homeScreenInsertAdvertisement;
        }

        public void setHomeScreenInsertAdvertisement(Integer homeScreenInsertAdvertisement) {
            this.homeScreenInsertAdvertisement = homeScreenInsertAdvertisement;
        }

        public String getHomeScreenBannerDayMaxTimes() {
            return homeScreenBannerDayMaxTimes;
        }

        public void setHomeScreenBannerDayMaxTimes(String homeScreenBannerDayMaxTimes) {
            this.homeScreenBannerDayMaxTimes = homeScreenBannerDayMaxTimes;
        }

        public Integer getRedSendInsertFlag() {
            return redSendInsertFlag;
        }

        public void setRedSendInsertFlag(Integer redSendInsertFlag) {
            this.redSendInsertFlag = redSendInsertFlag;
        }

        public Integer getRedSendInsertData() {
            return redSendInsertData;
        }

        public void setRedSendInsertData(Integer redSendInsertData) {
            this.redSendInsertData = redSendInsertData;
        }

        public Integer getVpnFlag() {
            return vpnFlag;
        }

        public void setVpnFlag(Integer vpnFlag) {
            this.vpnFlag = vpnFlag;
        }

        public String getFanzhaValue() {
            return fanzhaValue;
        }

        public void setFanzhaValue(String fanzhaValue) {
            this.fanzhaValue = fanzhaValue;
        }

        public String getRedSendInsertIntervalFrequency() {
            return redSendInsertIntervalFrequency;
        }

        public void setRedSendInsertIntervalFrequency(String redSendInsertIntervalFrequency) {
            this.redSendInsertIntervalFrequency = redSendInsertIntervalFrequency;
        }

        public Integer getOpenScreenAdvertising() {
            return openScreenAdvertising;
        }

        public void setOpenScreenAdvertising(Integer openScreenAdvertising) {
            this.openScreenAdvertising = openScreenAdvertising;
        }

        public Integer getChatInfoBannerFlag() {
            return chatInfoBannerFlag;
        }

        public void setChatInfoBannerFlag(Integer chatInfoBannerFlag) {
            this.chatInfoBannerFlag = chatInfoBannerFlag;
        }

        public Integer getWalletKey() {
            return walletKey;
        }

        public void setWalletKey(Integer walletKey) {
            this.walletKey = walletKey;
        }

        public String getHomeScreenInsertAdvertisementIntervalFrequency() {
            return homeScreenInsertAdvertisementIntervalFrequency;
        }

        public void setHomeScreenInsertAdvertisementIntervalFrequency(String homeScreenInsertAdvertisementIntervalFrequency) {
            this.homeScreenInsertAdvertisementIntervalFrequency = homeScreenInsertAdvertisementIntervalFrequency;
        }

        public String getHomeScreenBannerIntervalFrequency() {
            return homeScreenBannerIntervalFrequency;
        }

        public void setHomeScreenBannerIntervalFrequency(String homeScreenBannerIntervalFrequency) {
            this.homeScreenBannerIntervalFrequency = homeScreenBannerIntervalFrequency;
        }

        public String getSdAddPageUrl() {
            return sdAddPageUrl;
        }

        public void setSdAddPageUrl(String sdAddPageUrl) {
            this.sdAddPageUrl = sdAddPageUrl;
        }

        public String getVpnValue() {
            return vpnValue;
        }

        public void setVpnValue(String vpnValue) {
            this.vpnValue = vpnValue;
        }


    }
}
