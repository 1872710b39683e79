/*
 * Integer codes for ad creative layouts, held as public static final int constants with no state
 * or methods. Each download-button variant is its base layout code plus 100: for example 3 becomes
 * 103 and 8 becomes 108.
 */
package com.pribefen.ads.chanel.hw.constants;

public class HwAdCreativeType {
    public final static int PLAINTEXT = 1;

    public final static int PURE_IMAGE = 2;
    public final static int PURE_IMAGE_AND_TEXT = 3;   //纯图+文字

    public final static int GIF = 4;

    public final static int VIDEO_AND_TEXT = 6; //视频加文字

    public final static int SMALL_PURE_IMAGE_AND_TEXT = 7;   //小图标加文字

    public final static int THREE_SMALL_PURE_IMAGE_AND_TEXT = 8;

    public final static int VIDEO = 9;

    public final static int LINKAGE_VIDEO = 12;

    // 带下载按钮的
    public final static int PLAINTEXT_AND_DOWNLOAD_BUTTON = 101;
    public final static int PURE_IMAGE_AND_DOWNLOAD_BUTTON = 102;
    public final static int PURE_IMAGE_AND_TEXT_AND_DOWNLOAD_BUTTON = 103;
    public final static int VIDEO_AND_TEXT_AND_DOWNLOAD_BUTTON = 106;
    public final static int THREE_SMALL_PURE_IMAGE_AND_TEXT_AND_DOWNLOAD_BUTTON = 108;
    public final static int SMALL_PURE_IMAGE_AND_TEXT_AND_DOWNLOAD_BUTTON = 107;


    /**
     * These two codes sit outside the layout series: 5 fills the gap between 4 and 6, and 100 lies
     * just below the download-button range that starts at 101.
     */
    public final static int NO_SPECIFIC_CREATIVE_TYPE = 5;
    public final static int UNKONWN_TYPE = 100;
}
