/*
 * Handles a storage-permission result for saving the item currently shown in the activity's
 * preview adapter. When permission is granted and the adapter position is valid, videos and images
 * each go one of two ways. Http sources are downloaded by a dedicated thread while mDialog is
 * shown, and local sources are copied to the external storage root under a millisecond-stamped
 * name and passed to MediaScannerConnection. Videos use originPicUrl as it stands, while images
 * first replace originPicUrl with the item's chatPicThumb. A denial only shows a settings hint.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.media.MediaScannerConnection
import android.os.Environment
import com.pritelor.hexun.kotlin.bean.ChatPicPreview
import com.pritelor.hexun.utils.CommonUtils
import java.io.File

@Suppress("DEPRECATION")
internal class ChatPicSaveCurrentPermission(private val activity: ChatPicPreviewFromChatActivity) :
    Function1<Boolean, Unit> {
    @Suppress("DEPRECATION")
    override fun invoke(granted: Boolean) {//用户有没有拒绝
        if (granted) {
            // If the adapter or its data is missing, or currPosi is -1, nothing happens and no
            // toast appears.
            if (activity.cppa != null && activity.cppa?.getData() != null && activity.currPosi != -1) {
                // A msgType equal to ChatPicPreview.chatVideo picks the video branch; every other
                // type is treated as an image.
                if (activity.cppa?.getData()?.get(activity.currPosi)?.msgType == ChatPicPreview.chatVideo) {
                    //视频
                    if (activity.originPicUrl.startsWith("http")) {
                        //下载
                        activity.mDialog?.show()
                        ChatPicCurrentVideoSaveThread(activity).start()
                    } else {
                        //保存
                        val timeInMillis = System.currentTimeMillis()
                        //copy 文件名
                        val picPath: String = activity.originPicUrl.replace("file://", "")
                        CommonUtils.copyFile(
                            picPath,
                            Environment.getExternalStorageDirectory()
                                .toString() + "/downVideo" + timeInMillis + ".mp4"
                        )
                        // Built from the same string as the copy target, so the scan indexes the
                        // copied file; passing null for the MIME types and the callback means no
                        // scan result is handled.
                        val file = File(
                            Environment.getExternalStorageDirectory()
                                .toString() + "/downVideo" + timeInMillis + ".mp4"
                        )
                        //扫描文件
                        MediaScannerConnection.scanFile(
                            activity, arrayOf(file.toString()),
                            null, null
                        )
                        activity.showToastMsg("已保存至相册")
                    }
                } else {
                    //图片
                    activity.originPicUrl =
                        activity.cppa?.getData()?.get(activity.currPosi)?.chatPicThumb!!
                    // originPicUrl has just been overwritten with the item's chatPicThumb, so a
                    // null thumb throws at the !! and this check tests the thumb.
                    if (activity.originPicUrl.startsWith("http")) {
                        //下载
                        activity.mDialog?.show()
                        ChatPicCurrentImageSaveThread(activity).start()
                    } else {
                        val timeInMillis = System.currentTimeMillis()
                        //copy 文件名
                        val picPath: String = activity.originPicUrl.replace("file://", "")
                        CommonUtils.copyFile(
                            picPath,
                            Environment.getExternalStorageDirectory()
                                .toString() + "/downpic" + timeInMillis + ".jpg"
                        )
                        val file = File(
                            Environment.getExternalStorageDirectory()
                                .toString() + "/downpic" + timeInMillis + ".jpg"
                        )
                        //扫描文件
                        MediaScannerConnection.scanFile(
                            activity, arrayOf(file.toString()),
                            null, null
                        )
                        activity.showToastMsg("已保存至相册")
                    }
                }
            }
        } else {
            activity.showToastMsg("请在设置中开启存储权限")
        }
    }
}
