package com.pritelor.hexun.event;

/*
*发送加好友消息
* */
public class SendAddFriMsg {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
