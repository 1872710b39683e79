package com.pritelor.hexun.helper;

/**
 * 视频消息
 */
public class VideoMessage {

    // businessID用来区分是哪种类型的自定义消息
    String businessID = "videoMessage";
    String videoUrl = "";
    String picUrl = "";
    int duration = 0;
    int width = 0;
    int height = 0;
    int version = 0;

    public String getBusinessID() {
        return businessID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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
