package com.pritelor.hexun.bean;

public class GetInfo {

    private Integer code;
    private String msg = "";
    private String passwordUrl;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPasswordUrl() {
        return passwordUrl;
    }
}
