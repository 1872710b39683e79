/*
 * Downloads the image of a chat message on its own Looper thread and opens the activity's popup
 * menu with the saved file. Unlike the picPath-based threads, this one takes its URL from the
 * first imageList entry of item's msgEnityPicAdd. The stream is saved through
 * CommonUtils.saveImage as downpic<millis>.jpg, and the matching Downloads path goes to
 * showPopList. Afterwards the dialog is dismissed and the Looper is quit.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.pritelor.hexun.kotlin.bean.ChatPicPreview
import com.pritelor.hexun.utils.CommonUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

class ChatPicMenuMsgImageDownloadThread(
    private val item: ChatPicPreview,
    private val activity: ChatPicPreviewFromChatActivity,
    private val picType: AtomicReference<Int?>
) : Thread() {
    override fun run() {
        Looper.prepare() //不出现java.lang.RuntimeException: Can’t create handler inside thread that has not called Looper.prepare()错误
        val postH = Handler()
        postH.post {
            try {
                //创建URL
                val thumUrl = item.msgEnityPicAdd!!.imageElem.imageList[0].url
                val url = URL(thumUrl)
                //打开url链接，打开http连接
                val http = url.openConnection() as HttpURLConnection
                http.connectTimeout = 6 * 1000
                val status = http.responseCode //得到responseCode
                if (status != 200) {
                    //连接错误
                    activity.runOnUiThread {
                        activity.mDialog?.dismiss()
                        activity.showToastMsg("连接超时")
                    }
                }
                //获取输入流
                val inputStream = http.inputStream
                //保存到本地
                val timeInMillis = System.currentTimeMillis()
                CommonUtils.saveImage(activity, inputStream, "downpic$timeInMillis.jpg")
                //文件路径
                val picAbsolutePath: String =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                val picAbsolutePathFile = picAbsolutePath + File.separator + "downpic$timeInMillis.jpg"
                activity.showPopList(item, picAbsolutePathFile, picType.get()!!)
            } catch (e: Exception) {
            }
            // Runs after both a success and a caught exception.
            activity.runOnUiThread { activity.mDialog?.dismiss() }
            Looper.myLooper()?.quit()
        }
        // Blocks until the posted task calls quit.
        Looper.loop()
    }
}
