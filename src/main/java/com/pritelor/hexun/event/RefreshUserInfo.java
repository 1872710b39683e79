package com.pritelor.hexun.event;

/*
*刷新用户头像、昵称、何讯号
* */
public class RefreshUserInfo {
    private String avatar = "";
    private String nickName = "";
    private String userName = "";

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
