/*
 * Handles a storage-permission result for saving the picture at picUrl. Remote http URLs are saved
 * by starting PicSaveThread while the dialog is shown. Local paths are copied into the external
 * storage root and announced to the media scanner. A denial only shows a hint to enable the
 * permission in settings.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.pritelor.hexun.utils.CommonUtils
import java.io.File
import java.util.concurrent.atomic.AtomicReference

internal class ChatPicMenuSaveImagePermission(
    private val activity: ChatPicPreviewFromChatActivity,
    private val picUrl: AtomicReference<String?>
) :
    Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {//用户有没有拒绝
        if (granted){
            // A null picUrl throws at the !! here; both http and https values take the download
            // branch.
            if (picUrl.get()!!.startsWith("http")){
                //下载
                activity.mDialog?.show()
                PicSaveThread(picUrl,activity).start()
            }
            else{
                //保存
                val timeInMillis = System.currentTimeMillis()
                    //copy 文件名
                    val picPath: String = picUrl.get()!!.replace("file://", "")
                    CommonUtils.copyFile(picPath,Environment.getExternalStorageDirectory().toString()+"/downpic" + timeInMillis + ".jpg")
                    val myFile= File(Environment.getExternalStorageDirectory().toString()+"/downpic" + timeInMillis + ".jpg")
                    //通过Intent（内容提供器）将图片插入手机相册，这样相册应用才能找到并显示图片
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(myFile)
                    activity.sendBroadcast(intent)
                activity.showToastMsg("已保存至相册")
            }
        }
        else{
            activity.showToastMsg("请在设置中开启存储权限")
        }

    }
}
