package com.pritelor.hexun.bean;

public class SaveInfo extends HttpNoData {

    private String postUrl = "";
    private String mid = "";
    private String sign = "";
    private String signType = "";
    private String encryptKey = "";
    private String customerOrderNo = "";
    private String encryptType = "";
    private String data = "";

    public String getPostUrl() {
        return postUrl;
    }

    public String getMid() {
        return mid;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getCustomerOrderNo() {
        return customerOrderNo;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getData() {
        return data;
    }
}
