/*
 * Handles the answer to a storage-permission request by saving the image at picUrl. A false answer
 * only shows a toast and returns. An address starting with "http" is downloaded on a worker thread
 * that runs its own Looper; any other value is treated as a local path and copied. Both branches
 * end by broadcasting a media-scanner request for the saved file. The activity's mDialog is shown
 * before the download starts and is dismissed by either the success path or the catch path.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.pritelor.hexun.utils.CommonUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.atomic.AtomicReference

internal class ChatPicSaveImagePermission(
    private val activity: ChatPicPreviewFromChatActivity,
    private val picUrl: AtomicReference<String?>
) : (Boolean?) -> Unit {
    override fun invoke(isAll: Boolean?) {
        if (!isAll!!) {
            activity.showToastMsg("请在设置中开启存储权限")
            return
        }
        if (picUrl.get()!!.startsWith("http")) {
            activity.mDialog?.show()
            // Download on a separate looper thread and save into the public Downloads folder
            object : Thread() {
                override fun run() {
                    // Looper.prepare must come before Handler() so the handler binds to this
                    // thread's queue; the posted block waits there until Looper.loop below starts
                    // it.
                    Looper.prepare()
                    val handler = Handler()
                    handler.post {
                        try {
                            val url = URL(picUrl.get())
                            val urlConn: URLConnection = url.openConnection()
                            val connection = urlConn as HttpURLConnection
                            // Waits up to 6000 ms to connect; a timeout throws and lands in the
                            // catch block, which shows the same toast as a non-200 reply.
                            connection.connectTimeout = 6000
                            if (connection.responseCode != 200) {
                                activity.runOnUiThread {
                                    activity.mDialog?.dismiss()
                                    activity.showToastMsg("连接超时")
                                }
                            }
                            val `is` = connection.inputStream
                            // The same millisecond value is used in the name passed to saveImage
                            // and in the scanned path, so 12345 gives "downpic12345.jpg" in both
                            // places.
                            val currentTimeMillis = System.currentTimeMillis()
                            CommonUtils.saveImage(activity, `is`, "downpic$currentTimeMillis.jpg")
                            val dcimDirectory =
                                Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS
                                )

                            val file1 = File(
                                java.lang.String.valueOf(dcimDirectory.absolutePath) + File.separator + "downpic" + currentTimeMillis + ".jpg"
                            )
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val uri = Uri.fromFile(file1)
                            intent.data = uri
                            activity.sendBroadcast(intent)
                            // Toast and dialog calls go through runOnUiThread because this block
                            // runs on the worker thread.
                            activity.runOnUiThread {
                                activity.showToastMsg("已保存至相册")
                                activity.mDialog?.dismiss()
                            }
                        } catch (e: Exception) {
                            activity.runOnUiThread {
                                activity.mDialog?.dismiss()
                                activity.showToastMsg("连接超时")
                            }
                        } finally {
                            // Quitting the looper lets Looper.loop return, so the thread ends
                            // after its single task whether that task succeeded or failed.
                            Looper.myLooper()?.quit()
                        }
                    }
                    Looper.loop()
                }
            }.start()
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            CommonUtils.copyFile(
                picUrl.get()!!.replace("file://", ""),
                Environment.getExternalStorageDirectory().toString() + "/downpic" + currentTimeMillis + ".jpg"
            )
            val file = File(
                Environment.getExternalStorageDirectory().toString() + "/downpic" + currentTimeMillis + ".jpg"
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
