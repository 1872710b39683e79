package com.pritelor.hexun.bean;

public class VertifyCodeCallBack {

    public int getCode() {
        return code;
    }

    private int code=2000;
    private String message="";


    public String getMsg() {
        return message;
    }


}
