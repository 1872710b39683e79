// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.bean;

import android.net.Uri;

/** A picked file: a copy under the app's cache (path), where it came from (uri), and its crop. */
public class ImageItem {
    public String path;
    public String mimeType;
    public int width;
    public int height;
    /** Video length in ms. */
    public long duration;
    private String uri;
    private String cropUrl;

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }
}
