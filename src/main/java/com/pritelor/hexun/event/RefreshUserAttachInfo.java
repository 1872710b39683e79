package com.pritelor.hexun.event;

/*
*刷新用户资料 type 0性别 1地区 2签名
* */
public class RefreshUserAttachInfo {
    private int type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
