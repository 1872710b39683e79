/*
 * Carries a single unread-message value, defaulting to 0; the field comment gives the meaning of
 * each value.
 */
package com.pritelor.hexun.event;

public class CustomRefreshMsgUnread {

    private int msgUnread=0;//0不显示，-1清空未读，大于零，显示具体未读数

    public int getMsgUnread() {
        return msgUnread;
    }

    public void setMsgUnread(int msgUnread) {
        this.msgUnread = msgUnread;
    }
}
