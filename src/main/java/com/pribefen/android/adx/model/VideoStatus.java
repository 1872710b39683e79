/*
 * Source-only integer codes for video playback state, from the unset default of -1 through ready,
 * playing, paused and complete.
 */
package com.pribefen.android.adx.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoStatus {

    /**
     * 默认值
     */
    int DEFAULT = -1;

    /**
     * 准备状态
     */
    int READY = 0;

    /**
     * 播放中
     */
    int PLAYING = 1;

    /**
     * 暂停
     */
    int PAUSE = 2;

    /**
     * 完成
     */
    int COMPLETE = 3;
}
