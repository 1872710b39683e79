// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
// The app creates no video elem (its videos travel as custom "videoMessage" data); a received one is read here.
package com.tencent.imsdk.v2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class V2TIMVideoElem extends V2TIMElem {
    private final String videoPath;
    private final String videoUUID;
    private final int duration;
    private final String snapshotPath;

    V2TIMVideoElem(String videoPath, String videoUUID, int duration, String snapshotPath) {
        this.videoPath = videoPath;
        this.videoUUID = videoUUID;
        this.duration = duration;
        this.snapshotPath = snapshotPath;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public int getDuration() {
        return duration;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        if (snapshotPath == null || snapshotPath.isEmpty()) {
            V2TIMManager.postError(callback, 6017, "no snapshot");
        } else {
            V2TIMManager.postValue(callback, toUrl(snapshotPath));
        }
    }

    /** Copies the video (a local file or a URL) to path on a worker thread. */
    public void downloadVideo(final String path, final V2TIMDownloadCallback callback) {
        if (videoPath == null || videoPath.isEmpty()) {
            V2TIMManager.post(() -> callback.onError(6017, "no video"));
            return;
        }
        new Thread(() -> {
            File parent = new File(path).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = new URL(toUrl(videoPath)).openStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    final V2ProgressInfo info = new V2ProgressInfo(done, -1);
                    V2TIMManager.post(() -> callback.onProgress(info));
                }
                V2TIMManager.post(callback::onSuccess);
            } catch (Exception e) {
                V2TIMManager.post(() -> callback.onError(6017, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private static String toUrl(String p) {
        return p.contains("://") ? p : new File(p).toURI().toString();
    }
}
