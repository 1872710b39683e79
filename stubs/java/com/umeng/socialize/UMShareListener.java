// Stand-in for Umeng Share (com.umeng.socialize), not served: called members only. No share or sign-in platform is reachable: a share reports a failure, a sign-in answers the identity its settings name (see UMShareAPI).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
