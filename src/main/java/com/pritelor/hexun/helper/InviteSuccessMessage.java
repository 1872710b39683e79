package com.pritelor.hexun.helper;

/**
 * 邀请成功的提示消息
 */
public class InviteSuccessMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "inviteSuccessMessage";
    String content = "";
    int version = 0;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
