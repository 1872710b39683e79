/*
 * Payload of a group-rename notice, filled by Gson from JSON keys that match the field names. Gson
 * calls the explicit no-arg constructor, so keys left out keep the initial values: empty strings
 * and version 0. toString leaves out businessID and feeds the controllers' log lines.
 */
package com.pritelor.hexun.helper;

/**
 * 修改群名的自定义消息数据，例如：
 * {
 * "businessID": "changeGroupName", //业务 ID
 * "groupUserNickname": "...", //修改者的群昵称
 * "newGroupName": "...", //新群名称
 * "memberId": "...", //修改者的用户 ID
 * "version": 0 //协议版本号
 * }
 */
public class ChangeGroupNameMessage {

    /**
     * Has no accessor; the controllers read it directly through package access.
     */
    String businessID = "changeGroupName";
    String groupUserNickname = "";
    String newGroupName = "";
    /**
     * Kept as a string. isCurrentUser compares it as an int, while JumpToUserHomeEvent receives it
     * unchanged.
     */
    String memberId = "";
    int version = 0;

    public ChangeGroupNameMessage(){

    }

    /**
     * The accessors are spelled NickName, but Gson maps the field, so the JSON key must stay
     * groupUserNickname.
     */
    public String getGroupUserNickName() {
        return groupUserNickname;
    }

    public void setGroupUserNickName(String groupUserNickName) {
        this.groupUserNickname = groupUserNickName;
    }

    public String getNewGroupName() {
        return newGroupName;
    }

    public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ChangeGroupNameMessage{" +
                "groupUserNickName='" + groupUserNickname + '\'' +
                ", newGroupName='" + newGroupName + '\'' +
                ", memberId='" + memberId + '\'' +
                ", version=" + version +
                '}';
    }
}
