/*
 * Gson target for the payload that turns invite confirmation off. The drawing code reads only
 * managerRole, where 10 picks the owner wording over the admin wording.
 */
package com.pritelor.hexun.helper;

public class InviteMasterVerifyOffMessage {
    String businessID = "inviteMasterVerifyOff"; // 关闭邀请入群确认、恢复默认进群方式的自定义消息
    private int managerRole; // 管理者的角色id
    int version = 0;

    public InviteMasterVerifyOffMessage(){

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
