package com.pritelor.hexun.bean;

public class AliPayVip {

    private Integer code;
    private String msg = "";
    private DataBean data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String body;

        public String getBody() {
            return body;
        }
    }
}
