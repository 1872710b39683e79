package com.pritelor.hexun.helper;

/**
 * 群解散消息
 */
public class RemoveGroupMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "removeGroup";
    int version = 0;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
