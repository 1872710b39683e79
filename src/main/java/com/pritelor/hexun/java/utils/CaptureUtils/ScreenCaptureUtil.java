package com.pritelor.hexun.java.utils.CaptureUtils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 截屏/录屏监听：监听媒体库新增的图片和视频，路径里带截屏关键字的就回调。
 */
public class ScreenCaptureUtil {

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screencapture", "screen_capture",
            "screencap", "screenrecord", "screen_record", "截屏", "录屏"};
    private static final long MAX_AGE_MS = 10_000L;

    private final Context context;
    private ScreenShotListener listener;
    private ContentObserver imageObserver;
    private ContentObserver videoObserver;
    private String lastPath;

    public ScreenCaptureUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setScreenShotListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void register() {
        Handler handler = new Handler(Looper.getMainLooper());
        imageObserver = new MediaObserver(handler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        videoObserver = new MediaObserver(handler, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        try {
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
            context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
        } catch (Exception e) {
            if (listener != null) listener.onFaild(e);
        }
    }

    public void unregister() {
        if (imageObserver != null) context.getContentResolver().unregisterContentObserver(imageObserver);
        if (videoObserver != null) context.getContentResolver().unregisterContentObserver(videoObserver);
        imageObserver = null;
        videoObserver = null;
    }

    private void check(Uri uri, boolean video) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_TAKEN};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(0);
            long dateTaken = cursor.getLong(1);
            if (path == null || path.equals(lastPath) || Math.abs(System.currentTimeMillis() - dateTaken) > MAX_AGE_MS) return;
            String lower = path.toLowerCase(Locale.ROOT);
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    lastPath = path;
                    if (listener == null) return;
                    if (video) {
                        listener.onScreenShotCompleteVideo(path, dateTaken);
                    } else {
                        listener.onScreenShotComplete(path, dateTaken);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            if (listener != null) listener.onFaild(e);
        }
    }

    private class MediaObserver extends ContentObserver {
        private final Uri uri;
        private final boolean video;

        MediaObserver(Handler handler, Uri uri, boolean video) {
            super(handler);
            this.uri = uri;
            this.video = video;
        }

        @Override
        public void onChange(boolean selfChange) {
            check(uri, video);
        }
    }

    public interface ScreenShotListener {
        void onScreenShotComplete(String data, long dateTaken);

        void onScreenShotCompleteVideo(String data, long dateTaken);

        void onFaild(Exception e);
    }
}
