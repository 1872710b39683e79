/*
 * Gson model of the JSON payload for an "invite succeeded" custom message. Gson maps JSON keys to
 * these field names as written, so renaming a field changes the wire format. The controllers in
 * this package read the package-private fields directly as well as through the getters.
 */
package com.pritelor.hexun.helper;

public class InviteOneSuccessMessage {

    /**
     * A payload that omits businessID keeps this default after Gson parsing, so it still passes
     * the businessID checks in InviteOneSuccessController.
     */
    String businessID = "inviteOneSuccess";

    String beInviteNickname = "";
    /**
     * Compared with the MMKV "user_id" value to decide whether the inviter is the current user. It
     * stays 0 when absent.
     */
    int inviteUserId = 0;
    String inviteNickname = "";
    /**
     * Compared the same way to decide whether the invitee is the current user.
     */
    int beInviteUserId = 0;
    int version = 0;

    public String getBeInviteNickname() {
        return beInviteNickname;
    }

    public void setBeInviteNickname(String beInviteNickname) {
        this.beInviteNickname = beInviteNickname;
    }

    public int getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(int inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getInviteNickname() {
        return inviteNickname;
    }

    public void setInviteNickname(String inviteNickname) {
        this.inviteNickname = inviteNickname;
    }

    public int getBeInviteUserId() {
        return beInviteUserId;
    }

    public void setBeInviteUserId(int beInviteUserId) {
        this.beInviteUserId = beInviteUserId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Used in log lines. It leaves out businessID.
        return "InviteOneSuccessMessage{" +
                "beInviteNickname='" + beInviteNickname + '\'' +
                ", inviteUserId=" + inviteUserId +
                ", inviteNickname='" + inviteNickname + '\'' +
                ", beInviteUserId=" + beInviteUserId +
                ", version=" + version +
                '}';
    }
}
