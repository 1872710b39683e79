package com.pritelor.hexun.helper;

/**
 * 空消息（只在会话列表显示文字）
 */
public class CustomEmptyMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "empty_msg";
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
