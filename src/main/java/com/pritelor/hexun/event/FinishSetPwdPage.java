package com.pritelor.hexun.event;

/*
*交易密码设置完成
* */
public class FinishSetPwdPage {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
