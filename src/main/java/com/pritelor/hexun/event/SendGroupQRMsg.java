package com.pritelor.hexun.event;

import java.util.List;

/*
*发送群二维码
* */
public class SendGroupQRMsg {
    private List<String> userIds;
    private String content;
    private String path;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
