// Stand-in for update-app (com.vector.update_app), not served: called members only.
package com.vector.update_app;

import android.content.Context;

import com.vector.update_app.service.DownloadService;

public class UpdateAppManager {
    /** Downloads the bean's apk to its target path through its HttpManager, reporting to callback. */
    public static void download(Context context, UpdateAppBean bean, DownloadService.DownloadCallback callback) {
        DownloadService.start(context, bean, callback);
    }
}
