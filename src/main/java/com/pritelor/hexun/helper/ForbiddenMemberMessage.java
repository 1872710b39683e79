/*
 * Holds a group-mute notice payload: the id of the manager who muted, a list of muted members each
 * with a nickname and user id, and a version. businessID defaults to "groupProhibitMsg".
 * ForbiddenMemberTIMUIController reads these fields to build the sentence it shows.
 */
package com.pritelor.hexun.helper;

import java.util.List;

public class ForbiddenMemberMessage {

    /**
     * Defaults to "groupProhibitMsg"; ForbiddenMemberTIMUIController does not check it before
     * drawing.
     */
    String businessID = "groupProhibitMsg";
    int managerUserId = 0;
    /**
     * Stays null until set; the renderer treats null and empty alike and shows empty quotes.
     */
    List<prohibitList> prohibitList = null;
    int version = 0;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public int getManagerUserId() {
        return managerUserId;
    }

    public void setManagerUserId(int managerUserId) {
        this.managerUserId = managerUserId;
    }

    public List<com.pritelor.hexun.helper.ForbiddenMemberMessage.prohibitList> getProhibitList() {
        return prohibitList;
    }

    public void setProhibitList(List<com.pritelor.hexun.helper.ForbiddenMemberMessage.prohibitList> prohibitList) {
        this.prohibitList = prohibitList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One muted member; an inner, non-static class, so each instance belongs to an enclosing
     * message.
     */
    class prohibitList{
        String nickName ="";
        int userId = 0;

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
