package com.pritelor.hexun.event;

/*
*刷新聊天页对方名称
* */
public class RefreshChatUserInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
