package com.pritelor.hexun.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新的下载：把安装包下载到path/fileName
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(final String url, final String path, final String fileName, final FileCallback callback) {
        callback.onBefore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(path);
                dir.mkdirs();
                final File file = new File(dir, fileName);
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new Exception("下载失败：" + response.code());
                    }
                    final long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            final float progress = total > 0 ? (float) done / total : 0;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
