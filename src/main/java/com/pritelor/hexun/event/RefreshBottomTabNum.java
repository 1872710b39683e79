/*
 * Carries one unread count, starting at 0, which any setter call may overwrite with no bounds
 * check.
 */
package com.pritelor.hexun.event;

/*
*刷新主页面底部未读数
* */
public class RefreshBottomTabNum {
    private int unreadNum=0;
    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
