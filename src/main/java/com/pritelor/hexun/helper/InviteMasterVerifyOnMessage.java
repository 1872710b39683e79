/*
 * Gson target for the payload that turns invite confirmation on. Only managerRole is read when
 * drawing, and 10 selects the owner wording instead of the admin one.
 */
package com.pritelor.hexun.helper;

public class InviteMasterVerifyOnMessage {
    String businessID = "inviteMasterVerifyOn"; // 这是一个邀请入群需要群管理验证的自定义消息
    private int managerRole; // 管理者的角色id
    int version = 0;

    public InviteMasterVerifyOnMessage(){

    }

    public int getManagerRole() {
        return managerRole;
    }

    public void setManagerRole(int managerRole) {
        this.managerRole = managerRole;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
