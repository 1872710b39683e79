/*
 * Handles the permission result for saving a video. Denied permission gives a toast. An http or
 * https URL opens a DownloadPopup through XPopup. Any other value is treated as a local path,
 * copied to the external storage root under a timestamped .mp4 name and then scanned.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.media.MediaScannerConnection
import android.os.Environment

import com.pritelor.hexun.ui.dialog.DownloadPopup
import com.pritelor.hexun.utils.CommonUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

import java.io.File
import java.util.concurrent.atomic.AtomicReference

class ChatPicSaveVideoMediaScanPermission(
    val activity: ChatPicPreviewFromChatActivity,
    val picUrl: AtomicReference<String?>
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) {
            activity.showToastMsg("请在设置中开启存储权限")
            return
        }
        if (picUrl.get()!!.startsWith("http")) {
            // The view and the popup built from it are kept in activity fields rather than locals.
            activity.downloadView = DownloadPopup(activity, picUrl.get()!!)
            activity.downloadPopup =
                XPopup.Builder(activity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(activity.downloadView)
                    .show()
        } else {
            val key = System.currentTimeMillis()
            CommonUtils.copyFile(
                picUrl.get()!!.replace("file://", ""),
                Environment.getExternalStorageDirectory().toString() + "/downVideo" + key + ".mp4")
            val file = File(Environment.getExternalStorageDirectory().toString() + "/downVideo" + key + ".mp4")
            MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
            activity.showToastMsg("已保存至相册")
        }
    }
}
