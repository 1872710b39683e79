package com.pritelor.hexun.bean;

public class HttpWithNumberData {

    public int getCode() {
        return code;
    }

    private int code=2000;
    private String msg="";
    private int data;


    public String getMsg() {
        return msg;
    }


    public int getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
