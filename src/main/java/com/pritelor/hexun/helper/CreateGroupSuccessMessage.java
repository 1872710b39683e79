/*
 * Gson target for the create-group payload read by CreateGroupSuccessController. Its fields are
 * package-private and are read directly there as well as through the getters. The constructor
 * gives every field a non-null default, so a payload that omits a field still yields usable
 * values.
 */
package com.pritelor.hexun.helper;

import java.util.ArrayList;

public class CreateGroupSuccessMessage {
    /**
     * Initialised here rather than in the constructor; Gson overwrites it only when the JSON
     * contains the key.
     */
    String businessID = "createSuccess";

    int inviteUserId;

    String inviteNickname;

    /**
     * Starts as an empty list so size() and get() in the controller work when the payload has no
     * beInviteUsers.
     */
    ArrayList<BeInviteUser>  beInviteUsers;


    /**
     * Parsed and printed but not consulted by the controller's checks.
     */
    int version;

    public CreateGroupSuccessMessage() {
        inviteUserId = 0;
        inviteNickname = "";
        beInviteUsers  = new ArrayList<BeInviteUser>();
        version = 0;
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

    public ArrayList<BeInviteUser> getBeInviteUsers() {
        return beInviteUsers;
    }

    public void setBeInviteUsers(ArrayList<BeInviteUser> beInviteUsers) {
        this.beInviteUsers = beInviteUsers;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "InviteAllSuccessMessage{" +
                "inviteUserId=" + inviteUserId +
                ", inviteNickname='" + inviteNickname + '\'' +
                ", beInviteUsers=" + beInviteUsers +
                ", version=" + version +
                '}';
    }

    /**
     * One invitee entry. Its userId is compared with the locally stored user id to decide whether
     * to show "你".
     */
    class BeInviteUser {

        String nickName ;

        int userId ;

        /**
         * Defaults apply when an entry omits a key: an empty nickname prints nothing, and userId 0
         * matches the stored-id default of 0.
         */
        public BeInviteUser() {
            this.nickName = "";
            this.userId = 0;
        }

        @Override
        public String toString() {
            return "BeInviteUser{" +
                    "nickName='" + nickName + '\'' +
                    ", userId=" + userId +
                    '}';
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
