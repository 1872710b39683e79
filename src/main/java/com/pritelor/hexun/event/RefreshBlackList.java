/*
 * Event that pairs a target user id with an isBlack int, defaulting to an empty string and 0. It
 * has plain getters and setters with no checks on either value.
 */
package com.pritelor.hexun.event;

/*
*刷新黑名单列表
* */
public class RefreshBlackList {
    private String targetId="";
    private int isBlack=0;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }
}
