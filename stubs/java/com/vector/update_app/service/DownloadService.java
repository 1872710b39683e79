// Stand-in for update-app (com.vector.update_app), not served: called members only.
package com.vector.update_app.service;

import android.content.Context;

import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;

import java.io.File;

/** Runs an apk download through the bean's HttpManager (the app installs the file in onFinish). */
public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        /** progress 0..1 of totalSize bytes. */
        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /** The apk is saved; the app decides what to do with it. */
        boolean onFinish(File file);

        void onError(String msg);

        /** For an install while the app is in front; not called here: the app installs from onFinish. */
        boolean onInstallAppAndAppOnForeground(File file);
    }

    public static void start(Context context, UpdateAppBean bean, DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        if (url == null || url.isEmpty() || bean.getHttpManager() == null) {
            callback.onError("no apk url or http manager");
            return;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        if (!name.endsWith(".apk")) name = context.getPackageName() + ".apk";
        bean.getHttpManager().download(url, bean.getTargetPath(), name, new HttpManager.FileCallback() {
            private long max = -1;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (total != max) {
                    max = total;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onResponse(File file) {
                callback.onFinish(file);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }
}
