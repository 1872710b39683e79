// Stand-in for Umeng Share (com.umeng.socialize), not served: called members only. No share or sign-in platform is reachable: a share reports a failure, a sign-in answers the identity its settings name (see UMShareAPI).
package com.umeng.socialize.media;

/** A web page to share. */
public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
