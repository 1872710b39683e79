/*
 * Grabs one Bitmap frame from a local video file or a remote URL with MediaMetadataRetriever and
 * wraps the outcome in a LoadResult with the source type and start time. Callers use create(),
 * then setSourceType and setSource, then loadFrame. loadFrame releases the retriever in its
 * finally block and clears the field, so an instance serves one load; a later call that touches
 * the retriever hits a NullPointerException, which is caught and returned as a failure. Exceptions
 * raised while loading come back inside LoadResult rather than being thrown.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class VideoFrameLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source type values for setSourceType: a file path, or a URL opened with a header map.
     */
    public static final int SOURCE_PATH = 1;// 本地视频
    public static final int SOURCE_URL_WITH_HEADERS = 2;//线上视频

    /**
     * Frame values for loadFrame: the first frame, or the frame at the reported duration.
     */
    public static final int FRAME_FIRST = 1;// 定位到第一帧
    public static final int FRAME_AT_TIME = 3;// 定位到视频时长处的帧

    private int sourceType;// 数据源类型
    private String source;// 数据源地址

    /**
     * Created in the constructor and set to null after the first loadFrame releases it.
     */
    private MediaMetadataRetriever retriever;

    private VideoFrameLoader() {
        retriever = new MediaMetadataRetriever();
    }


    public static VideoFrameLoader create() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1864, new Class[0], VideoFrameLoader.class);
        if (proxyResult.isSupported) {
            return (VideoFrameLoader) proxyResult.result;
        }
        return new VideoFrameLoader();
    }

    // 设置数据源类型
    public VideoFrameLoader setSourceType(@SourceMode int sourceType) {
        // Stored without validation and not read until loadFrame; both setters return this for
        // chaining.
        this.sourceType = sourceType;
        return this;
    }

    // 设置数据源
    public VideoFrameLoader setSource(String source) {
        this.source = source;
        return this;
    }

    // 开始执行
    public LoadResult<Bitmap> loadFrame(@FrameMode int frame) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(frame)}, this, changeQuickRedirect, false, 1865, new Class[]{Integer.TYPE}, LoadResult.class);
        if (proxyResult.isSupported) {
            return (LoadResult) proxyResult.result;
        }
        // Captured before any work and stored as the result's timestamp, so it marks the start of
        // the load, not its end.
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = null;
        try {
            // A sourceType other than the two constants sets no data source, so the frame lookup
            // below runs on a retriever with no source.
            switch (sourceType) {
                // 本地视频文件
                case SOURCE_PATH:
                    retriever.setDataSource(source);
                    break;
                // url+headers
                case SOURCE_URL_WITH_HEADERS:
                    // The header map passed here is always empty.
                    retriever.setDataSource(source, new HashMap<>());
                    break;
            }
            long time;
            // A frame value other than the two constants leaves bitmap null, which still yields a
            // success result whose isSuccess is false.
            switch (frame) {
                case FRAME_FIRST:
                    time = 0;
                    bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
                    break;
                case FRAME_AT_TIME:
                    // Duration metadata is milliseconds as text; a null or unparsable value falls
                    // back to 0, the first frame. getFrameAtTime takes microseconds, so 15000 ms
                    // becomes 15,000,000.
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        time = Long.parseLong(duration);
                    } catch (Exception e) {
                        time = 0;
                    }
                    bitmap = retriever.getFrameAtTime(time * 1_000, MediaMetadataRetriever.OPTION_CLOSEST);
                    break;
            }
            // Built even when getFrameAtTime returns null; LoadResult.isSuccess is what rejects a
            // null bitmap.
            return LoadResult.success(bitmap, sourceType, startTime);
        } catch (Exception e) {
            return LoadResult.failure(e, sourceType, startTime);
        } finally {
            try {
                // Release runs on every path, and its own exceptions are swallowed so they cannot
                // replace the result being returned.
                if (retriever != null) {
                    retriever.release();
                    retriever = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Source-retained marker annotations that declare no allowed values, so they do not restrict
     * which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameMode {
    }

    /**
     * Holds either a value for success or an exception for failure, plus the source type and the
     * caller-supplied start time; both factories go through PatchProxy first.
     */
    public static class LoadResult<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int sourceType;// 数据源类型
        private T value;
        private Exception exception;
        private final long timestamp;

        private LoadResult(T value, int sourceType, long timestamp) {
            this.value = value;
            this.sourceType = sourceType;
            this.timestamp = timestamp;
        }

        private LoadResult(Exception exception, int sourceType, long timestamp) {
            this.exception = exception;
            this.sourceType = sourceType;
            this.timestamp = timestamp;
        }

        public static <T> LoadResult<T> success(T value, int sourceType, long timestamp) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value, Integer.valueOf(sourceType), Long.valueOf(timestamp)}, null, changeQuickRedirect, true, 1866, new Class[]{Object.class, Integer.TYPE, Long.TYPE}, LoadResult.class);
            if (proxyResult.isSupported) {
                return (LoadResult) proxyResult.result;
            }
            return new LoadResult<>(value, sourceType, timestamp);
        }

        public static <T> LoadResult<T> failure(Exception exception, int sourceType, long timestamp) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{exception, Integer.valueOf(sourceType), Long.valueOf(timestamp)}, null, changeQuickRedirect, true, 1867, new Class[]{Exception.class, Integer.TYPE, Long.TYPE}, LoadResult.class);
            if (proxyResult.isSupported) {
                return (LoadResult) proxyResult.result;
            }
            return new LoadResult<>(exception, sourceType, timestamp);
        }

        /**
         * Null when there is no exception; an exception without a message also yields null.
         */
        public String getErrorMessage() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1868, new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            } else if (exception == null) {
                return null;
            } else {
                return exception.getMessage();
            }
        }

        public boolean isSuccess() {
            return value != null && exception == null;
        }

        public T getValue() {
            return this.value;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public int getSourceType() {
            return this.sourceType;
        }
    }
}
