/*
 * Receives the IM SDK's video download result. On success, it broadcasts a media-scanner request
 * for the saved path so the video appears in the gallery. Progress and errors are ignored.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.net.Uri
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import java.io.File

internal class MediaDownloadCallback(private val path: String, private val activity: ChatMediaListActivity) : V2TIMDownloadCallback {
    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo) {
    }

    override fun onSuccess() {

        val file = File(path)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        activity.sendBroadcast(intent)
    }

    override fun onError(code: Int, desc: String) {
    }
}
