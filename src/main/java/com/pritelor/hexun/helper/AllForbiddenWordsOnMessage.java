/*
 * Holds the decoded JSON payload of the notice handled by AllForbiddenWordsOnController. Gson
 * fills the fields by name, and any field missing from the JSON keeps the initial value set here.
 */
package com.pritelor.hexun.helper;

/**
 * "businessID": "allForbiddenWords_ON", //业务 ID
 * "managerRole": 10, //10 表示群主，其他值表示群管理
 * "version": 0, //协议版本号
 */
public class AllForbiddenWordsOnMessage {

    String businessID = "allForbiddenWords_ON";
    private int managerRole;
    int version = 0;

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
