package com.pritelor.hexun.bean;

/**
 * 添加好友请求参数
 */
public class AddFriData {

    private String friendUserIdKey;
    private int remarkScore;
    private String content;
    private int groupId;

    public void setFriendUserIdKey(String friendUserIdKey) {
        this.friendUserIdKey = friendUserIdKey;
    }

    public void setRemarkScore(int remarkScore) {
        this.remarkScore = remarkScore;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
