package com.pritelor.hexun.event;

import java.util.List;

/*
*逐条转发消息
* */
public class SendTransMsg {
    private List<String> userIds;
    private String content;
    private int fromType;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
