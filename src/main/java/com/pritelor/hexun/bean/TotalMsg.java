package com.pritelor.hexun.bean;

public class TotalMsg extends HttpNoData {
    //未读好友申请数
    private int data;

    public int getData() {
        return data;
    }
}
