package com.pritelor.hexun.bean;

public class WalletInfo {

    private int code;
    private String message = "";
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float account;
        private String realName = "";

        public float getAccount() {
            return account;
        }

        public String getRealName() {
            return realName;
        }
    }
}
