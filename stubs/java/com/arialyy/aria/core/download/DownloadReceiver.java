// Stand-in for Aria (com.arialyy.aria), not served: called members only. Downloads with OkHttp (served).
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Starts, cancels and reports downloads; reports go to every registered listener proxy on the main thread. */
public class DownloadReceiver {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<AptNormalTaskListener<DownloadTask>> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Map<Long, Call> CALLS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();
    /** Progress reports at most this often (ms). */
    private static final long INTERVAL = 500;

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /** Finds "<class of obj>$$DownloadListenerProxy" and sends the task events to obj through it. */
    @SuppressWarnings("unchecked")
    public void register() {
        try {
            Class<?> c = Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy");
            AptNormalTaskListener<DownloadTask> proxy = (AptNormalTaskListener<DownloadTask>) c.getDeclaredConstructor().newInstance();
            proxy.setListener(obj);
            LISTENERS.add(proxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(obj.getClass().getName() + " has no download listener proxy", e);
        }
    }

    public HttpBuilderTarget load(String url) {
        return new HttpBuilderTarget(url);
    }

    public HttpNormalTarget load(long taskId) {
        return new HttpNormalTarget(taskId);
    }

    public static class HttpBuilderTarget {
        private final String url;
        private String filePath;

        HttpBuilderTarget(String url) {
            this.url = url;
        }

        public HttpBuilderTarget setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /** Starts the download; returns its task id. */
        public long create() {
            long id = IDS.incrementAndGet();
            DownloadTask task = new DownloadTask(url, filePath);
            Call call = CLIENT.newCall(new Request.Builder().url(url).build());
            CALLS.put(id, call);
            new Thread(() -> run(id, call, task), "aria-" + id).start();
            return id;
        }
    }

    public static class HttpNormalTarget {
        private final long taskId;

        HttpNormalTarget(long taskId) {
            this.taskId = taskId;
        }

        /** Stops the download; its partial file is removed. */
        public void cancel() {
            Call call = CALLS.remove(taskId);
            if (call != null) call.cancel();
        }
    }

    private static void run(long id, Call call, DownloadTask task) {
        File file = new File(task.getFilePath());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            long size = body.contentLength();
            long done = 0, last = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16384];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    task.setProgress(done, size);
                    long now = System.currentTimeMillis();
                    if (now - last >= INTERVAL) {
                        last = now;
                        MAIN.post(() -> { for (AptNormalTaskListener<DownloadTask> l : LISTENERS) l.onTaskRunning(task); });
                    }
                }
            }
            task.setProgress(done, done);
            MAIN.post(() -> { for (AptNormalTaskListener<DownloadTask> l : LISTENERS) l.onTaskComplete(task); });
        } catch (IOException e) {
            // failed or cancelled: nothing is reported as complete
            file.delete();
        } finally {
            CALLS.remove(id);
        }
    }
}
