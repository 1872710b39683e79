package com.pritelor.hexun.event;

/*
*刷新聊天页机器人信息
* */
public class RefreshChatInfo {
    private int robotId;
    private String robotAvatar;
    private String robotName;

    public RefreshChatInfo(int robotId, String robotAvatar, String robotName) {
        this.robotId = robotId;
        this.robotAvatar = robotAvatar;
        this.robotName = robotName;
    }

    public int getRobotId() {
        return robotId;
    }

    public String getRobotAvatar() {
        return robotAvatar;
    }

    public String getRobotName() {
        return robotName;
    }
}
