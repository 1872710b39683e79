/*
 * Runs with the result of a storage permission request and saves the picture at picUrl to the
 * device. Without permission it only shows a toast. An http or https URL is downloaded on a worker
 * thread that owns a Looper, saved through CommonUtils.saveImage and scanned, while the activity's
 * dialog is shown. Any other value is treated as a local file and copied on the calling thread.
 * The AtomicReference is read at each use, so the download uses the value it holds when the worker
 * runs.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper

import com.pritelor.hexun.utils.CommonUtils

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

class ChatPicSaveImageMediaScanPermission(
    private val activity: ChatPicPreviewFromChatActivity,
    private val picUrl: AtomicReference<String?>
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) {
            activity.showToastMsg("请在设置中开启存储权限")
            return
        }
        // startsWith("http") matches both http and https. If the reference holds null, !! throws
        // here before the dialog is shown.
        if (picUrl.get()!!.startsWith("http")) {
            activity.mDialog?.show()
            // 在子线程中下载网络图片并保存至相册
            val downThread = object : Thread() {
                override fun run() {
                    Looper.prepare()
                    // The Handler binds to the Looper prepared just above. Its posted block
                    // executes only after loop() starts at the end of run.
                    Handler().post(Runnable {
                        try {
                            val url = URL(picUrl.get())
                            val conn = url.openConnection() as HttpURLConnection
                            // Allows 10 seconds to connect.
                            conn.setConnectTimeout(10000)
                            if (conn.getResponseCode() != 200) {
                                activity.runOnUiThread(Thread({
                                    activity.mDialog?.dismiss()
                                    activity.showToastMsg("连接超时")
                                }))
                            }
                            val inStream = conn.getInputStream()
                            // The same key names the saved file and rebuilds the path handed to
                            // the scanner. For key 123, both are downpic123.jpg.
                            val key = System.currentTimeMillis()
                            CommonUtils.saveImage(activity, inStream, "downpic$key.jpg") // 执行保存本地操作
                            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + "downpic" + key + ".jpg"
                            val file = File(path)
                            // Asks the media scanner to index the new file so that it shows up in
                            // media queries.
                            MediaScannerConnection.scanFile(
                                activity,
                                arrayOf(file.toString()), null, null
                            )
                            // As in the other branches, UI work goes through runOnUiThread. The
                            // Thread object here only serves as the Runnable, and nothing starts
                            // it.
                            activity.runOnUiThread(Thread({
                                activity.mDialog?.dismiss()
                                activity.showToastMsg("已保存至相册")
                            }))
                        } catch (e: MalformedURLException) {
                            activity.runOnUiThread(Thread({
                                activity.mDialog?.dismiss()
                                activity.showToastMsg("保存失败")
                            }))
                        } catch (e: IOException) {
                            activity.runOnUiThread(Thread({
                                activity.mDialog?.dismiss()
                                activity.showToastMsg("保存失败")
                            }))
                        } catch (e: Exception) {
                            activity.runOnUiThread(Thread({
                                activity.mDialog?.dismiss()
                                activity.showToastMsg("保存失败")
                            }))
                        }
                        // Runs after success and after every caught exception, so the dialog is
                        // dismissed on every path that reaches it.
                        activity.runOnUiThread(Thread({
                            activity.mDialog?.dismiss()
                        }))
                        // Without this quit, Looper.loop would keep the worker thread alive after
                        // the save.
                        Looper.myLooper()?.quit()
                    })
                    Looper.loop()
                }
            }
            downThread.start()
        } else {
            val key = System.currentTimeMillis()
            CommonUtils.copyFile(
                picUrl.get()!!.replace("file://", ""),
                Environment.getExternalStorageDirectory().toString() + "/downpic" + key + ".jpg")
            // The scanned path is rebuilt with the same key, so it names the copy just made.
            val file = File(Environment.getExternalStorageDirectory().toString() + "/downpic" + key + ".jpg")
            MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null, null)
            activity.showToastMsg("已保存至相册")
        }
    }
}
