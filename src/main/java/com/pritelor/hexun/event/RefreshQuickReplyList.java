package com.pritelor.hexun.event;

/*
*刷新快捷回复列表
* */
public class RefreshQuickReplyList {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
