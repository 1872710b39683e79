package com.pritelor.hexun.bean;

public class MutiIntData {

    private int type;
    private int res;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
