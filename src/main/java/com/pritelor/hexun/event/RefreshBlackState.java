/*
 * Holds one int code, default 0; the four values it may take are listed on the field.
 */
package com.pritelor.hexun.event;

/*
*刷新黑名单状态
* */
public class RefreshBlackState {

    private int isBlack=0;//0信息页面首次，1刷新，2权限页面首次,3刷新

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }
}
