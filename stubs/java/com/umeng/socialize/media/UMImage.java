// Stand-in for Umeng Share (com.umeng.socialize), not served: called members only. No share or sign-in platform is reachable: a share reports a failure, a sign-in answers the identity its settings name (see UMShareAPI).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** A picture to share: a file or a resource, with a thumbnail. */
public class UMImage {
    private final File file;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.file = file;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.file = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
