/*
 * Gson target for the mute-all-off payload: businessID marks the message kind, managerRole picks
 * the wording, and version is parsed alongside.
 */
package com.pritelor.hexun.helper;

public class AllForbiddenWordsOffMessage {
    String businessID = "allForbiddenWords_OFF";
    private int managerRole; //身份信息
    public int getManagerRole() {
        return managerRole;
    }

    public void setManagerRole(int managerRole) {
        this.managerRole = managerRole;
    }

    int version = 0;
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
