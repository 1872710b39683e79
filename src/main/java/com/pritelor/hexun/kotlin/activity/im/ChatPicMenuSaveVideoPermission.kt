/*
 * Handles the answer to a storage-permission request from ChatPicPreviewFromChatActivity by saving
 * the video whose location is in picUrl. A remote address opens the activity's download popup. A
 * local file is copied to the external storage root and then passed to the media scanner. Both
 * paths read picUrl when the callback runs, so it must be set before then.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.pritelor.hexun.ui.dialog.DownloadPopup
import com.pritelor.hexun.utils.CommonUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.io.File
import java.util.concurrent.atomic.AtomicReference

internal class ChatPicMenuSaveVideoPermission(
    private val activity: ChatPicPreviewFromChatActivity,
    private val picUrl: AtomicReference<String?>
) : (Boolean?) -> Unit {
    override fun invoke(isAll: Boolean?) {
        if (!isAll!!) {
            activity.showToastMsg("请在设置中开启存储权限")
            return
        }
        // Any address starting with "http", including "https", counts as remote; the popup and its
        // view go into the activity's fields instead of local variables.
        if (picUrl.get()!!.startsWith("http")) {
            activity.downloadView = DownloadPopup(activity, picUrl.get()!!)
            activity.downloadPopup =
                XPopup.Builder(activity).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true)
                    .popupAnimation(PopupAnimation.NoAnimation).asCustom(activity.downloadView)
                    .show()
        } else {
            // One timestamp names both the copy target and the scanned File, so the two paths
            // match; 12345 gives "/downvideo12345.mp4" under the storage root.
            val currentTimeMillis = System.currentTimeMillis()
            CommonUtils.copyFile(
                picUrl.get()!!.replace("file://", ""),
                Environment.getExternalStorageDirectory().toString() + "/downvideo" + currentTimeMillis + ".mp4"
            )
            val file = File(
                Environment.getExternalStorageDirectory().toString() + "/downvideo" + currentTimeMillis + ".mp4"
            )
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.data = uri
            //广播
            activity.sendBroadcast(intent)
            activity.showToastMsg("已保存至相册")
        }
    }
}
