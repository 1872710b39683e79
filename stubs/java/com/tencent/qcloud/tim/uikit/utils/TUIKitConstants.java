// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Environment;
import android.text.TextUtils;

public class TUIKitConstants {
    /** Version written into the app's custom message data. */
    public static final int version = 4;
    /** Where downloaded chat media go. */
    public static final String IMAGE_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tuikit/image/download/";

    /** A name as highlighted HTML text (for tips such as "x recalled a message"). */
    public static String covert2HTMLString(String original) {
        return "<font color=\"#5B6B92\">" + TextUtils.htmlEncode(original == null ? "" : original) + "</font>";
    }
}
