/*
 * Event that pairs a red packet id (default empty string) with an int state code (default 0); the
 * field comment lists the codes.
 */
package com.pritelor.hexun.event;

public class RefreshRedState {

    private String redPacketId="";
    private int state=0;//0正常，1已抢过，2红包不存在，3已过期，4余额不足，5已领完

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
