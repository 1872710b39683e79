package com.pritelor.hexun.helper;

/**
 * 名片消息
 */
public class UserProfileMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "userprofile_msg";
    String userId = "";
    String avatar = "";
    String name = "";
    int version = 0;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
