package com.pritelor.hexun.bean;

public class MineUserInfo extends HttpNoData {

    private DataDTO data;
    private PrivacyConfigDTO privacyConfig;

    public DataDTO getData() {
        return data;
    }

    public PrivacyConfigDTO getPrivacyConfig() {
        return privacyConfig;
    }

    public static class DataDTO {
        private Integer userId;
        private String avatar = "";
        private String nickName = "";
        private String username = "";
        private String userSig = "";
        private String qrCodePath = "";
        private String statusStr = "";
        private int privilege;
        private long privilegeExpire;
        private int hasWechat;
        private String sign = "";
        private String location = "";
        private int gender;
        private int usernameFlag;

        public Integer getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUsername() {
            return username;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getQrCodePath() {
            return qrCodePath;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public int getPrivilege() {
            return privilege;
        }

        public long getPrivilegeExpire() {
            return privilegeExpire;
        }

        public int getHasWechat() {
            return hasWechat;
        }

        public String getSign() {
            return sign;
        }

        public String getLocation() {
            return location;
        }

        public int getGender() {
            return gender;
        }

        public int getUsernameFlag() {
            return usernameFlag;
        }
    }

    public static class PrivacyConfigDTO {
        private int openNotice;
        private int showNoticeInfo;
        private int openVoice;
        private int openShock;
        private int fromCellphone;
        private int fromUsername;
        private int fromQrcode;
        private int fromVisitingCard;
        private int needVerify;
        private Integer hideRead;

        public int getOpenNotice() {
            return openNotice;
        }

        public int getShowNoticeInfo() {
            return showNoticeInfo;
        }

        public int getOpenVoice() {
            return openVoice;
        }

        public int getOpenShock() {
            return openShock;
        }

        public int getFromCellphone() {
            return fromCellphone;
        }

        public int getFromUsername() {
            return fromUsername;
        }

        public int getFromQrcode() {
            return fromQrcode;
        }

        public int getFromVisitingCard() {
            return fromVisitingCard;
        }

        public int getNeedVerify() {
            return needVerify;
        }

        public Integer getHideRead() {
            return hideRead;
        }
    }
}
