package com.pritelor.hexun.helper;

/**
 * 邀请进群的请求消息
 */
public class InviteRequestMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "InviteRequest";
    String groupAvatar = "";
    String groupName = "";
    String inviteNickName = "";
    int inviteRequestId = 0;
    int version = 0;

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getInviteNickName() {
        return inviteNickName;
    }

    public void setInviteNickName(String inviteNickName) {
        this.inviteNickName = inviteNickName;
    }

    public int getInviteRequestId() {
        return inviteRequestId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
