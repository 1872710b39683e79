package com.pritelor.hexun.bean;

public class GetUserSign {

    public int getCode() {
        return code;
    }

    private int code=2000;
    private String message="";
    private String userSig="";




    public String getMsg() {
        return message;
    }

    public String getUserSig() {
        return userSig;
    }
}
