// Stand-in for the UpYun Android SDK (com.upyun.library), not served: called members only.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
