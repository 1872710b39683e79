package com.pritelor.hexun.bean;

public class CreateTagCallBack extends HttpNoData {

    private int data;
    private String attachData = "";

    public int getData() {
        return data;
    }

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }
}
