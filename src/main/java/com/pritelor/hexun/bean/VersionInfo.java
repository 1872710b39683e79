package com.pritelor.hexun.bean;

public class VersionInfo {

    private int code;
    private String message = "";
    private int isShowDialog;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getIsShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(int isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version = "";
        private int isForceUpdate;
        private String updateInfo = "";
        private String packageUrl = "";

        public String getVersion() {
            return version;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public String getPackageUrl() {
            return packageUrl;
        }
    }
}
