/*
 * Gson target for the JSON payload of a manager-added message: a businessID tag, the group owner's
 * id as a string, a version number and the list of users made managers. Gson fills these by field
 * name, and any field absent from the JSON keeps the default shown.
 */
package com.pritelor.hexun.helper;

import java.util.List;

/*
*群管理员的添加
* */
public class AddManagerMessage {

    /**
     * Both readers compare this tag with addManagerSuccess, and a payload with any other value is
     * not drawn as a manager tip.
     */
    String businessID="addManagerSuccess";

    private String masterId="";//群主id

    int version=0;

    /**
     * Has no default, so it is null when the JSON has no managers; each reader that builds the tip
     * text checks for null before looping.
     */
    private List<BeInviteUser> managers;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public List<BeInviteUser> getManagers() {
        return managers;
    }

    public void setManagers(List<BeInviteUser> managers) {
        this.managers = managers;
    }

    @Override
    public String toString() {
        return "AddManagerMessage{" +
                "masterId='" + masterId + '\'' +
                ", managers=" + managers +
                '}';
    }

    /**
     * One user named as manager: userId is compared with the locally stored user id, and nickname
     * is quoted in the tip text.
     */
    class BeInviteUser{

        String nickname="";
        int userId=0;

        @Override
        public String toString() {
            return "BeInviteUser{" +
                    "nickname='" + nickname + '\'' +
                    ", userId=" + userId +
                    '}';
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
