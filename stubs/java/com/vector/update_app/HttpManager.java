// Stand-in for update-app (com.vector.update_app), not served: called members only.
package com.vector.update_app;

import java.io.File;

/** The app's HTTP side: fetches the apk into path/fileName. */
public interface HttpManager {
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onBefore();

        /** progress 0..1 of total bytes. */
        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
