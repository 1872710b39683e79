package com.pritelor.hexun.event;

/*
*刷新与用户的关系
* */
public class RefreshUserRel {
    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
