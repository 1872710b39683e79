/*
 * Builds a SimpleExoPlayer for one ad video, wires its state changes and errors to the view's
 * listeners, and turns a URL into a media source chosen by its inferred content type.
 * startPlayback creates the player, attaches it to the PlayerView and wraps the source in a
 * ConcatenatingMediaSource, but leaves preparing and playing to the caller's start(). It also acts
 * as an AdsMediaSource factory through createMediaSource, which delegates to the same builder.
 */
package com.pribefen.android.adx.player.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.player.AdxVideoView;
import com.pribefen.android.adx.thirdpart.exoplayer.core.DefaultRenderersFactory;
import com.pribefen.android.adx.thirdpart.exoplayer.core.ExoPlaybackException;
import com.pribefen.android.adx.thirdpart.exoplayer.core.ExoPlayerFactory;
import com.pribefen.android.adx.thirdpart.exoplayer.core.Player;
import com.pribefen.android.adx.thirdpart.exoplayer.core.SimpleExoPlayer;
import com.pribefen.android.adx.thirdpart.exoplayer.core.source.BaseMediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.core.source.ConcatenatingMediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.core.source.ExtractorMediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.core.source.MediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.core.source.ads.AdsMediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.core.trackselection.DefaultTrackSelector;
import com.pribefen.android.adx.thirdpart.exoplayer.core.upstream.DefaultDataSourceFactory;
import com.pribefen.android.adx.thirdpart.exoplayer.core.util.Util;
import com.pribefen.android.adx.thirdpart.exoplayer.dash.DashMediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.hls.HlsMediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.smoothstreaming.SsMediaSource;
import com.pribefen.android.adx.thirdpart.exoplayer.ui.PlayerView;
import com.pribefen.android.adx.utils.AdxLog;

public final class PlayerManager implements AdsMediaSource.MediaSourceFactory {

    /**
     * Used by every media source built here; its user agent comes from Util.getUserAgent with the
     * context and a fixed application name.
     */
    public final DefaultDataSourceFactory dataSourceFactory;
    public SimpleExoPlayer player;
    /**
     * Created in startPlayback holding a single child source; the view's start() prepares it.
     */
    public ConcatenatingMediaSource mediaSource;
    /**
     * Per-manager flag, so onAdShow and onVideoPlayStart fire only on the first ready-and-playing
     * state; a manager rebuilt after release starts at true again and reports once more.
     */
    public boolean firstPlay = true;

    public PlayerManager(Context context) {
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "pribefen"));
    }

    public final void startPlayback(Context context, final PlayerView playerView, String url, boolean muted,
                       final AdxNativeAd.VideoPlayWholeListener playWholeListener, final AdxNativeAd.AdInteractionListener adInteractionListener, final AdxVideoView.VideViewProgressListener listener) {

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelector);
        playerView.setUseController(false);

        AdxLog.debug("EXOPLAYER_STATE_READY");
        // Reported as soon as the player exists, before any media is prepared.
        playWholeListener.onVideoPlayReady();
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // READY with playWhenReady set means playing; READY without it means paused and is
                // reported on every such change; ENDED makes the view release the player.
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    AdxLog.debug("EXOPLAYER_STATE_PLAY");
                    if (firstPlay) {
                        firstPlay = false;
                        adInteractionListener.onAdShow(null);
                        playWholeListener.onVideoPlayStart();
                    }
                } else if (playbackState == Player.STATE_READY) {
                    AdxLog.debug("EXOPLAYER_STATE_PAUSE");
                    playWholeListener.onVideoPlayPause();
                } else if (playbackState == Player.STATE_ENDED) {
                    AdxLog.debug("EXOPLAYER_STATE_ENDED");
                    playWholeListener.onVideoPlayComplete();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Calls the interface's default method first, then reports the error type with -1
                // as the second code.
                Player.EventListener.super.onPlayerError(error);
                playWholeListener.onVideoPlayError(error.type, -1);
                AdxLog.debug("onPlayerError = " + error.type);
            }
        });

        player.setVolume(muted ? 0f : 1f); //静音

        // Any click on the video area is reported as an ad click, with null and false for the
        // remaining arguments.
        playerView.setOnClickListener(clickedView -> {
            // 处理点击事件
            adInteractionListener.onAdClicked(clickedView, null, false, false);
        });


        playerView.setPlayer(player);
        BaseMediaSource mediaSource = buildMediaSource(Uri.parse(url));
        this.mediaSource = new ConcatenatingMediaSource();
        this.mediaSource.addMediaSource(mediaSource);
        // Starts the view's 800 ms progress polling; the view must have created its
        // ProgressHandler before calling startPlayback.
        listener.startProgress((int) player.getCurrentPosition());
    }

    @Override
    public final MediaSource createMediaSource(Uri uri) {
        return buildMediaSource(uri);
    }

    /**
     * Advertises DASH, HLS and other (0, 2, 3); SmoothStreaming (1) is not listed even though
     * buildMediaSource can build it.
     */
    @Override
    public final int[] getSupportedTypes() {
        // DASH、HLS、其他
        return new int[]{0, 2, 3};
    }


    public final BaseMediaSource buildMediaSource(Uri uri) {
        // inferContentType looks at the URI's extension: a path ending in .m3u8 gives 2 and builds
        // an HLS source, while a plain .mp4 gives 3 and uses the extractor source.
        int type = Util.inferContentType(uri);
        switch (type) {
            case 0: // DASH
                return new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case 1: // SmoothStreaming
                return new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case 2: // HLS
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            case 3: // 其他
                return new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            default: {
                // Any other code throws; for example type 4 gives the message "Unsupported type:
                // 4".
                throw new IllegalStateException(PlayerStrings.concatInt("Unsupported type: ", type));
            }
        }
    }
}
