// Stand-in for Aria (com.arialyy.aria), not served: called members only. Downloads with OkHttp (served).
package com.arialyy.aria.core.task;

/** A running or finished download: its url (key), file, and progress. */
public class DownloadTask {
    private final String key;
    private final String filePath;
    volatile long currentProgress;
    volatile long fileSize = -1;

    public DownloadTask(String key, String filePath) {
        this.key = key;
        this.filePath = filePath;
    }

    public String getKey() {
        return key;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    /** -1 while unknown. */
    public long getFileSize() {
        return fileSize;
    }

    /** 0..100, 0 while the size is unknown. */
    public int getPercent() {
        return fileSize > 0 ? (int) (currentProgress * 100 / fileSize) : 0;
    }

    public void setProgress(long current, long size) {
        currentProgress = current;
        fileSize = size;
    }
}
