/*
 * Hosts an ExoPlayer-backed ad video inside a LinearLayout and relays playback events from
 * PlayerManager to a caller-supplied listener. The constructor stores settings, then initPlayer
 * inflates the layout, creates the ProgressHandler and has PlayerManager build the player and
 * media source; start() then prepares and plays. Window visibility drives pausing, resuming and,
 * after release, rebuilding the player. ProgressHandler polls every 800 ms and reports 25, 50 and
 * 75 percent once each, using the static progressMarks map that every instance shares.
 */
package com.pribefen.android.adx.player.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pribefen.android.adx.R;
import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.core.model.PlayVideo;
import com.pribefen.android.adx.player.AdxVideoView;
import com.pribefen.android.adx.service.ServiceState;
import com.pribefen.android.adx.thirdpart.exoplayer.ui.PlayerView;
import com.pribefen.android.adx.utils.AdxLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ExoPlayVideoViewImpl extends LinearLayout implements PlayVideo, AdxVideoView.VideViewProgressListener, AdxNativeAd.VideoPlayWholeListener {
    /**
     * Maps each quarter mark (25, 50, 75) to whether it has been reported; it is static, so all
     * instances read and reset the same map, and initializing a new view clears the marks for any
     * view still playing.
     */
    public static final HashMap progressMarks = new HashMap();

    static {
        progressMarks.put(25, false);
        progressMarks.put(50, false);
        progressMarks.put(75, false);
    }

    public boolean muted;
    public String videoUrl;
    /**
     * True after a deliberate pause or a completed video; while true, the window becoming visible
     * neither resumes nor rebuilds the player.
     */
    public boolean manualPause;
    /**
     * Null once released; onWindowVisibilityChanged treats null as the signal to rebuild the
     * player.
     */
    public PlayerManager playerManager;
    public AdxNativeAd.AdInteractionListener adInteractionListener;
    public AdxNativeAd.VideoPlayWholeListener playListener;
    /**
     * Setting this to null stops the progress polling, because the handler reschedules itself only
     * while this field is non-null.
     */
    public ProgressHandler progressHandler;

    public ExoPlayVideoViewImpl(Context context, String videoUrl, boolean muted, AdxNativeAd.AdInteractionListener adInteractionListener, AdxNativeAd.VideoPlayWholeListener playListener) {
        super(context);
        // initialize must run before initPlayer, which reads videoUrl, muted and both listeners.
        initialize(videoUrl, muted, adInteractionListener, playListener);
        initPlayer(context);
    }

    public final void initialize(final String videoUrl, final boolean muted, AdxNativeAd.AdInteractionListener adInteractionListener, AdxNativeAd.VideoPlayWholeListener playListener) {
        this.videoUrl = videoUrl;
        this.muted = muted;
        this.adInteractionListener = adInteractionListener;
        this.playListener = playListener;
        // Resetting the shared marks lets the new video report 25, 50 and 75 again.
        progressMarks.put(25, false);
        progressMarks.put(50, false);
        progressMarks.put(75, false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void onAttachedToWindow() {
        AdxLog.debug("onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdxLog.debug("onDetachedFromWindow");
        // Detaching frees the player; the next visible window change rebuilds it unless
        // manualPause is set.
        release();
        if (this.progressHandler != null) {
            progressHandler.removeMessages(1);
            progressHandler.removeCallbacks(null);
        }
        progressHandler = null;
    }

    @Override
    public final void onVideoPlayComplete() {
        // Marking the view as manually paused keeps onWindowVisibilityChanged from rebuilding and
        // replaying the finished video.
        manualPause = true;
        release();
        if (playListener != null) playListener.onVideoPlayComplete();
    }

    @Override
    public final void onVideoPlayError(int err, int msg) {
        if (playListener != null) playListener.onVideoPlayError(err, msg);
    }

    @Override
    public final void onVideoPlayPause() {
        if (playListener != null) playListener.onVideoPlayPause();
    }

    @Override
    public final void onVideoPlayReady() {
        if (playListener != null) playListener.onVideoPlayReady();
    }

    @Override
    public final void onVideoPlayResume() {
        if (playListener != null) playListener.onVideoPlayResume();
    }

    @Override
    public final void onVideoPlayStart() {
        if (playListener != null) playListener.onVideoPlayStart();
    }

    @Override
    public final void onVideoProgress(int progress) {
        if (playListener != null) playListener.onVideoProgress(progress);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        boolean isShow = visibility == View.VISIBLE;
        AdxLog.info("onWindowVisibilityChanged " + " isShow = " + isShow + " , isManualPause = " + manualPause + " isRelease = " + (playerManager == null) + " - " + hashCode());

        if (isShow) {
            if (!manualPause) {
                if (playerManager == null) {
                    AdxLog.info("onWindowVisibilityChanged init and start " + hashCode());
                    // The player was released, so the layout is inflated again with the
                    // application context and playback starts over from position 0.
                    initPlayer(ServiceState.appContext);
                    start();
                } else {
                    // Resumes from the current position, then schedules a progress tick 800 ms
                    // later.
                    reStart();
                    if (progressHandler != null) {
                        progressHandler.removeCallbacks(null);
                        progressHandler.sendEmptyMessageDelayed(1, 800L);
                    }
                }
            }
        } else {
            // Only a player set to play is paused, and pause(false) leaves manualPause false so
            // the video resumes when the window is shown again.
            if (playerManager != null && playerManager.player != null && playerManager.player.getPlayWhenReady()) {
                pause(false);
            }
        }
    }

    @Override
    public final void start() {
        if (playerManager != null) {
            AdxLog.debug("start " + playerManager.mediaSource);
            if (playerManager.mediaSource != null) {
                // Rewinds and prepares the concatenated source; PlayerManager only builds it, so
                // nothing plays until this runs.
                playerManager.player.seekTo(0L);
                playerManager.player.prepare(playerManager.mediaSource);
            }
            playerManager.player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void pause(boolean pause) {
        // true records a deliberate pause that visibility changes will not undo; false marks a
        // temporary pause.
        this.manualPause = pause;

        if (playerManager != null && playerManager.player != null) {
            playerManager.player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void reStart() {
        if (playerManager != null && playerManager.player != null) {
            // 恢复播放，不需要 seekTo 和 prepare
            playerManager.player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void release() {
        if (playerManager != null) {
            if (playerManager.player != null) {
                playerManager.player.release();
            }
            AdxLog.debug("EXOPLAYER_STATE_RELEASE");
            // Nulling the manager lets a later visible window change rebuild it through
            // initPlayer.
            playerManager = null;
        }

        if (progressHandler != null) {
            progressHandler.removeMessages(1);
            progressHandler.removeCallbacks(null);
        }
        progressHandler = null;
    }

    @Override
    public void setVolume(boolean mute) {
        if (playerManager != null && playerManager.player != null) {
            if (mute)
                playerManager.player.setVolume(0f);  // 0f 是静音。
            else
                playerManager.player.setVolume(1f);  // 1f 是恢复。
        }
    }

    public final void initPlayer(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the returned view is this layout itself, so the player view is
        // looked up among this view's own children.
        View view = inflater.inflate(R.layout.adx_exo_video_view_layout, this, true);

        // The handler must exist before startPlayback runs, because startPlayback ends by calling
        // startProgress; without a handler no first progress tick is posted.
        if (progressHandler == null) {
            progressHandler = new ProgressHandler(this);
        }
        PlayerView playerView = view.findViewById(R.id.myPlayer);
        playerManager = new PlayerManager(context);
        playerManager.startPlayback(context, playerView, videoUrl, muted, this, adInteractionListener, this);
    }

    @Override
    public int getCurrentTime() {
        return 0;
    }

    @Override
    public final void startProgress(int pos) {
        AdxLog.debug("startProgress pos " + pos);
        if (progressHandler != null) {
            progressHandler.removeCallbacks(null);
            // Message code 1 is the polling tick that ProgressHandler.dispatchMessage handles.
            progressHandler.sendEmptyMessageDelayed(1, 800L);
        }
    }

    @Override
    public final void initProgress(int pos) {
    }

    @Override
    public int getTotalTime() {
        return 0;
    }

    @Override
    public final int status() {
        return 0;
    }

    @Override
    public final void stop() {
        if (playerManager != null && playerManager.player != null) {
            playerManager.player.stop();
        }
    }


    /**
     * Returns true only the first time progress reaches mark while that mark's entry is still
     * false, and flips it to true so the mark is not reported again until reset. With all marks
     * false and progress 60, a call for 25 returns true; a second call for 25 returns false.
     */
    public static boolean shouldReportProgress(int mark, int offset, long progress) {
        if (Boolean.FALSE.equals(progressMarks.get(mark)) && progress >= mark) {
            progressMarks.put(mark, true);
            return true;
        }
        return false;
    }

    /**
     * Holds its view through a SoftReference so a pending message does not keep the view strongly
     * reachable; the no-argument Handler constructor binds it to the Looper of the thread that
     * creates it.
     */
    public static final class ProgressHandler extends Handler {
        public final SoftReference<ExoPlayVideoViewImpl> viewRef;

        public ProgressHandler(ExoPlayVideoViewImpl view) {
            super();
            this.viewRef = new SoftReference<>(view);
        }

        @Override
        public final void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (this.viewRef.get() != null) {
                ExoPlayVideoViewImpl view = this.viewRef.get();

                // --- 内部逻辑：本地进度上报 ---
                boolean hasUpload = Boolean.TRUE.equals(progressMarks.get(Integer.valueOf(25)))
                        && Boolean.TRUE.equals(progressMarks.get(Integer.valueOf(50)))
                        && Boolean.TRUE.equals(progressMarks.get(Integer.valueOf(75)));

                // Once all three marks are reported, polling stops by clearing the view's handler,
                // so the reschedule at the end is skipped.
                if (hasUpload) {
                    AdxLog.debug("hasUpload success");
                    if (view.progressHandler != null) {
                        view.progressHandler.removeMessages(1);
                        view.progressHandler.removeCallbacks(null);
                    }
                    view.progressHandler = null;
                }

                if (view.playerManager == null) {
                    AdxLog.debug("playerManager is null");
                } else {
                    // With no player the position is taken as 1, and the duration stays 1 unless a
                    // player exists; nothing is reported unless a listener is set.
                    long progressVideo = view.playerManager.player == null ? 1L : view.playerManager.player.getCurrentPosition();
                    long durationVideo = 1L;
                    if (view.playListener != null) {
                        if (view.playerManager.player != null) {
                            durationVideo = view.playerManager.player.getDuration();
                        }

                        // An unknown or zero duration is skipped so the division below never runs
                        // on it.
                        if (durationVideo > 0L) {
                            // Integer percent: 7500 ms of 30000 ms gives 25. Because the checks
                            // below are chained with else-if, at most one mark is reported per
                            // tick, so a jump straight to 80 reports 25 now, then 50 and 75 on the
                            // next two ticks 800 ms apart.
                            long progressInt = progressVideo * 100L / durationVideo;
                            if (ExoPlayVideoViewImpl.shouldReportProgress(25, 30, progressInt)) {
                                view.playListener.onVideoProgress(25);
                                AdxLog.debug("onVideoProgress 25");
                            } else if (ExoPlayVideoViewImpl.shouldReportProgress(50, 55, progressInt)) {
                                view.playListener.onVideoProgress(50);
                                AdxLog.debug("onVideoProgress 50");
                            } else if (ExoPlayVideoViewImpl.shouldReportProgress(75, 80, progressInt)) {
                                view.playListener.onVideoProgress(75);
                                AdxLog.debug("onVideoProgress 75");
                                if (view.progressHandler != null) {
                                    view.progressHandler.removeMessages(1);
                                    view.progressHandler.removeCallbacks(null);
                                }
                                // 75 is the last mark, so polling ends here.
                                view.progressHandler = null;
                            } else {
                                AdxLog.debug("onVideoProgress Progress " + progressInt);
                            }
                        }
                    }
                }
                // --- 结束：本地进度上报 ---

                view = this.viewRef.get();
                // Schedules the next tick 800 ms later; this is skipped once progressHandler has
                // been nulled by release or by the checks above.
                if (view.progressHandler != null) {
                    view.progressHandler.removeCallbacks(null);
                    view.progressHandler.sendEmptyMessageDelayed(1, 800L);
                }
            }
        }
    }
}
