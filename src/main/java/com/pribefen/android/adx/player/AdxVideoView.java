/*
 * Extends VideoView with extra accessors and setters: the position, duration and status getters
 * here return fixed values, and the repeat, URI and volume setters have empty bodies. Its nested
 * progress-listener interface is what ExoPlayVideoViewImpl implements to receive the startProgress
 * call from PlayerManager.
 */
package com.pribefen.android.adx.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AdxVideoView extends VideoView {

    /**
     * Fixed at -1, the same value as VideoStatus.DEFAULT, and returned unchanged by getStatus.
     */
    public final int status = -1;

    public AdxVideoView(Context context) {
        super(context);
    }

    public AdxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdxVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdxVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getCurrentPositionVideo() {
        int position = (int) (System.currentTimeMillis() - 0L - 0L);
        if ((int) 0L == 0) {
            return 0;
        }
        return Math.max(position, 0);
    }

    public int getDurationVideo() {
        return 0;
    }

    private long getStopPos() {
        return 100;
    }

    public int getStatus() {
        return status;
    }

    public void setRepeatPlayer(boolean repeat) {

    }

    public void setVideoURIVideo(Uri uri) {
    }

    public void setVolume(boolean mute) {

    }

    /**
     * PlayerManager calls startProgress once, at the end of startPlayback, passing the player's
     * current position.
     */
    public interface VideViewProgressListener {
        void initProgress(int pos);

        void startProgress(int pos);
    }
}
