package com.pritelor.hexun.bean;

public class GetSavePwdUrl {

    private String msg = "";
    private Integer code;
    private String url = "";

    public GetSavePwdUrl(String msg, Integer code, String url) {
        this.msg = msg;
        this.code = code;
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
