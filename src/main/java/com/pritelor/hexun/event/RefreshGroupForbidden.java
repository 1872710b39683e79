package com.pritelor.hexun.event;

/*
*刷新全员禁言状态
* */
public class RefreshGroupForbidden {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
