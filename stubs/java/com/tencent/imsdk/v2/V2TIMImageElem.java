// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /** On sending, the picture is "uploaded": its url is where this in-process service keeps it. */
    void upload() {
        if (imageList.isEmpty() && path != null) {
            V2TIMImage image = new V2TIMImage();
            image.url = path.contains("://") ? path : Uri.fromFile(new File(path)).toString();
            imageList.add(image);
        }
    }

    public class V2TIMImage implements java.io.Serializable {
        private String url;

        public V2TIMImage() {
        }

        public String getUrl() {
            return url;
        }
    }
}
