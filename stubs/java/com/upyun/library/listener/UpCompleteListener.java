// Stand-in for the UpYun Android SDK (com.upyun.library), not served: called members only.
package com.upyun.library.listener;

import okhttp3.Response;

public interface UpCompleteListener {
    /** response is null when the request didn't get an answer; error is null on an answer. */
    void onComplete(boolean isSuccess, Response response, Exception error);
}
