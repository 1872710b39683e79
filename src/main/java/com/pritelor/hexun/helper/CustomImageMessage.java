package com.pritelor.hexun.helper;

/**
 * 机器人发送的图片消息
 */
public class CustomImageMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "robotPicture";
    String picUrl = "";
    int width = 0;
    int height = 0;
    int version = 0;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
