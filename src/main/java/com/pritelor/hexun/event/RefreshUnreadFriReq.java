/*
 * Carries one unread friend-request count, defaulting to 0, with no bounds checking.
 */
package com.pritelor.hexun.event;

/*
*刷新未读好友申请数
* */
public class RefreshUnreadFriReq {
    private int unreadNum=0;

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
