/*
 * Downloads a file through the system DownloadManager into the app's external files area. The file
 * is named after a hash of the URL, so a repeat request for the same URL finds the saved copy and
 * reports it ready without enqueueing again. startDownload enqueues the request and registers a
 * DownloadObserver. On each content change, run on a main-thread handler, the observer queries its
 * row by id and turns the status into listener callbacks through the static notify helpers and the
 * private dispatch methods. The observer unregisters itself once the download succeeds or fails,
 * and onFinish removes any download still being tracked.
 */
package com.miui.zeus.mimo.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

public class DownloadTask2 implements AdLifecycleListener {
    private static final String TAG = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    public static final int STATUS_SUCCESS = 8;
    private Context context;
    /**
     * Last status read from DownloadManager, starting as pending and overwritten after each
     * observed change.
     */
    public int status = DownloadManager.STATUS_PENDING;
    private DownloadManager downloadManager;
    /**
     * Id of the enqueued download. A value of 0 means no download is tracked, and onFinish checks
     * this before calling remove.
     */
    private long downloadId;
    public String filePath;
    /**
     * True from the first running status seen until success or failure. The first running status
     * sends a start callback, and later ones send progress.
     */
    public boolean downloading;
    /**
     * Main-looper handler given to each observer, so content-change callbacks and the listener
     * calls they trigger run on the main thread.
     */
    private Handler handler;

    private InstallListener listener;

    public DownloadTask2(Context context) {
        // Stores the application context instead of the one passed in, so a long-lived task keeps
        // no reference to a shorter-lived component.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context
                .getSystemService(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        downloading = false;
        handler = new Handler(Looper.getMainLooper());
    }

    private void dispatchStart() {
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    private void dispatchProgress(int progress) {
        if (listener != null) {
            listener.onDownloadUpdate(this, progress);
        }
    }

    /**
     * Failure reaches the listener as a progress value of -100 rather than through a separate
     * callback.
     */
    private void dispatchError() {
        Logger.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        if (listener != null) {
            listener.onDownloadProgress(this, -100);
        }
    }

    /**
     * Invoked when the observer sees a paused status, and forwards to the listener's pause
     * callback.
     */
    private void dispatchComplete() {
        if (listener != null) {
            listener.onDownloadPause(this);
        }
    }

    /**
     * The listener receives only the task and can read its public filePath, which both callers set
     * before this runs.
     */
    private void dispatchFileReady(String filePath) {
        if (listener != null) {
            listener.onDownloadSuccess(this);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinish() {
        // There is nothing to remove before any enqueue, or after the success branch has reset the
        // id to 0.
        if (downloadId != 0) {
            downloadManager.remove(downloadId);
        }
    }

    /**
     * Opens the file only if it exists at filePath, which isDownloaded or the successful-download
     * branch sets.
     */
    public void openFile() {
        if (FileUtils.exists(filePath)) {
            AndroidUtils.openFile(context, filePath);
        }
    }

    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    public void startDownload(String url, String title) {
        String extDownloadDir = FileDirUtils.getExternalSdkDir(context);
        // A missing external SDK directory or an empty URL is reported like a failure, with
        // progress -100, and nothing is enqueued.
        if (extDownloadDir == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadProgress(this, -100);
            }
            return;
        }
        // A finished file already saved for the same URL ends the call here, and isDownloaded has
        // already fired the success callback.
        if (isDownloaded(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // An empty title falls back to the current time in milliseconds, as text.
        request.setTitle(TextUtils.isEmpty(title) ? (System.currentTimeMillis() + "") : title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // The file name is the URL's hex digest plus a fixed suffix. This is the same rule
        // isDownloaded uses to look the file up later.
        String fileName = HashUtils.digestHex(url) + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
        request.setDestinationInExternalFilesDir(context, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), fileName);
        // The returned id is stored so that onFinish can remove the download and the observer can
        // filter its queries.
        downloadId = downloadManager.enqueue(request);
        DownloadObserver downloadObserver = new DownloadObserver(downloadId,
                HashUtils.digestHex(url) + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        // Registering with descendants set to true means a change to any row under that URI wakes
        // the observer, which then queries only its own id.
        context.getContentResolver().registerContentObserver(Uri.parse(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")), true, downloadObserver);
    }

    private boolean isDownloaded(String url) {
        String fileName = HashUtils.digestHex(url) + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
        // Clears any old path, so a missing directory leaves filePath null and the existence check
        // below fails.
        filePath = null;
        String extDownloadDir = FileDirUtils.getExternalSdkDir(context);
        if (extDownloadDir != null) {
            filePath = extDownloadDir + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + fileName;
        }
        if (filePath != null && FileUtils.exists(filePath)) {
            dispatchFileReady(filePath);
            return true;
        }
        return false;
    }

    // Follows the download's state through DownloadManager content changes.
    public class DownloadObserver extends ContentObserver {

        /**
         * This observer's own copy of the download id, used to filter queries. It shadows the
         * outer field of the same name.
         */
        private long downloadId;
        private String fileName;

        public DownloadObserver(long downloadId, String fileName) {
            super(handler);
            this.downloadId = downloadId;
            this.fileName = fileName;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Each change notification triggers a fresh query by id rather than reading the URI
            // passed in.
            queryStatus();
        }

        private void queryStatus() {
            Cursor c = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                c = downloadManager.query(query);
                // If no row exists for the id, for example after removal, nothing happens and
                // status keeps its old value.
                if (c != null && c.moveToFirst()) {
                    long currentBytes = c.getLong(c
                            .getColumnIndex(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")));
                    long totalBytes = c.getLong(c
                            .getColumnIndex(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")));
                    int status = c.getInt(c.getColumnIndex(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")));
                    Logger.debug(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), status);
                    switch (status) {
                        case DownloadManager.STATUS_RUNNING:
                            Logger.debug(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                            if (downloading) {
                                Logger.debug(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), currentBytes, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""),
                                        totalBytes);
                                if (totalBytes > 0) {
                                    // The percentage uses integer math on long values: 2,500 of
                                    // 10,000 bytes gives 25. An unknown total of 0 or less sends
                                    // no update.
                                    notifyProgress(DownloadTask2.this, (int) ((currentBytes * 100) / totalBytes));
                                }
                            } else {
                                downloading = true;
                                notifyStart(DownloadTask2.this);
                            }
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            notifyComplete(DownloadTask2.this);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            downloading = false;
                            // Clears the outer id so that onFinish will not remove the completed
                            // download.
                            DownloadTask2.this.downloadId = 0;
                            Logger.info(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
                            String dir = FileDirUtils.getExternalSdkDir(context);
                            if (dir != null) {
                                filePath = dir + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + fileName;
                                notifyFileReady(DownloadTask2.this, filePath);
                            }
                            // The observer unregisters itself here, so later changes to other
                            // downloads stop reaching it.
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            downloading = false;
                            downloadId = 0;
                            notifyError(DownloadTask2.this);
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                    }
                    // Stores every status that was read, including ones the switch does not
                    // handle, such as pending.
                    DownloadTask2.this.status = status;
                }
            } catch (Exception e) {
                // Any error during the query is logged and not rethrown. The observer therefore
                // stays registered and queries again on the next change.
                Logger.warn(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                        Logger.warn(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
                    }
                }
            }

        }
    }

    /**
     * These static helpers route observer events to the task's private dispatch methods, which
     * check for a listener before calling it.
     */
    private static void notifyFileReady(DownloadTask2 downloadTask, String filePath) {
        downloadTask.dispatchFileReady(filePath);
    }

    private static void notifyComplete(DownloadTask2 downloadTask) {
        downloadTask.dispatchComplete();
    }

    private static void notifyError(DownloadTask2 downloadTask) {
        downloadTask.dispatchError();
    }

    private static void notifyStart(DownloadTask2 downloadTask) {
        downloadTask.dispatchStart();
    }

    private static void notifyProgress(DownloadTask2 downloadTask, int progress) {
        downloadTask.dispatchProgress(progress);
    }
}
