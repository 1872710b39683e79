package com.pritelor.hexun.helper;

/**
 * 私密聊天提示消息
 */
public class CustomSecretTipMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "secret_msg";
    int version = 0;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
