package com.pritelor.hexun.event;

/*
*延时刷新聊天记录
* */
public class RefreshChatRecWithDelay {
    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
