package com.pritelor.hexun.helper;

/**
 * 非好友提示消息
 */
public class NotFriMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "notfritip_msg";
    String text = "";
    int version = 0;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
