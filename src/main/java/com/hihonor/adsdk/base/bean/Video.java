package com.hihonor.adsdk.base.bean;

/**
 * 广告视频素材
 */
public class Video {

    private String videoUrl;

    private int videoWidth;

    private int videoHeight;

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
