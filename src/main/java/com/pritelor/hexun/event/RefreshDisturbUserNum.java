package com.pritelor.hexun.event;

/*
*刷新免打扰数量 1加 0减
* */
public class RefreshDisturbUserNum {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
