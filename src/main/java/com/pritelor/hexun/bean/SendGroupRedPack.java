package com.pritelor.hexun.bean;

public class SendGroupRedPack {

    private Integer code;
    private String msg = "";
    private String passwordURL;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPasswordURL() {
        return passwordURL;
    }
}
