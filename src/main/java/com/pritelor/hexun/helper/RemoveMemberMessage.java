/*
 * Gson data model for the member-removed custom message, carrying the manager's and the removed
 * member's ids and nicknames. RemoveMemberController reads it to pick and summarize the message,
 * and RemoveMemberTIMUIController reads it to build the clickable tip text.
 */
package com.pritelor.hexun.helper;

//自定义消息数据模型, 可自行定义数据内容
public class RemoveMemberMessage {
    /**
     * The class declares no constructor, so it has the default no-arg one, which Gson uses.
     * businessID and version therefore keep these initial values when the JSON omits them.
     */
    String businessID = "removeMember";
    int version = 0;
    /**
     * The ids are compared as ints with the "user_id" value from MMKV to decide whether the
     * current user removed someone or was removed.
     */
    int managerUserId;  //管理员id
    String managerNickName;   //管理员昵称
    int memberUserId;   //被移出成员id
    String memberNickName;  //被移出成员昵称

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getManagerUserId() {
        return managerUserId;
    }

    public void setManagerUserId(int managerUserId) {
        this.managerUserId = managerUserId;
    }

    public String getManagerNickName() {
        return managerNickName;
    }

    public void setManagerNickName(String managerNickName) {
        this.managerNickName = managerNickName;
    }

    public int getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(int memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    /**
     * Used in log lines; a missing nickname prints as null.
     */
    @Override
    public String toString() {
        return "RemoveMemberMessage{" +
                "businessID='" + businessID + '\'' +
                ", version=" + version +
                ", managerUserId=" + managerUserId +
                ", managerNickName='" + managerNickName + '\'' +
                ", memberUserId=" + memberUserId +
                ", memberNickName='" + memberNickName + '\'' +
                '}';
    }
}
