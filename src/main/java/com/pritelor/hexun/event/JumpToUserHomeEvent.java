package com.pritelor.hexun.event;

/*
*跳转用户主页
* */
public class JumpToUserHomeEvent {
    private String userId;

    public JumpToUserHomeEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
