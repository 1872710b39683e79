package com.pritelor.hexun.helper;

/**
 * 本地提示消息（截屏提示等）
 */
public class LocalTipMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "localtip_msg";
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
