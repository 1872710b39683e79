package com.pritelor.hexun.event;

/*
*刷新免打扰状态
* */
public class RefreshFreeState {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
