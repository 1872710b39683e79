/*
 * Does the same job as the image save thread, but for video. It downloads originPicUrl on a worker
 * thread that owns a Looper, writes the stream through CommonUtils.saveImage as downVideo plus a
 * timestamp plus .mp4, scans that path and reports the outcome on the UI thread. The posted block
 * quits the Looper in finally, so Looper.loop at the end of run returns.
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

class ChatPicCurrentVideoSaveThread(
    val activity: ChatPicPreviewFromChatActivity
) : Thread() {

    override fun run() {
        Looper.prepare()
        Handler().post(Runnable {
            try {
                // A null originPicUrl throws at !! and reaches the generic catch, which shows the
                // failure toast.
                val url = URL(activity.originPicUrl!!)
                val conn = url.openConnection() as HttpURLConnection
                // Sets a 10 second limit on connecting.
                conn.setConnectTimeout(10000)
                if (conn.getResponseCode() != 200) {
                    activity.runOnUiThread(Thread({
                        activity.mDialog?.dismiss()
                        activity.showToastMsg("连接超时")
                    }))
                }
                val inStream = conn.getInputStream()
                // The key must match the name built for the scanner path below. For key 123 that
                // name is downVideo123.mp4.
                val key = System.currentTimeMillis()
                CommonUtils.saveImage(
                    activity,
                    inStream, "downVideo$key.mp4"
                ) // 执行保存本地操作
                val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path.toString() + File.separator + "downVideo" + key + ".mp4"
                val file = File(path)
                MediaScannerConnection.scanFile(
                    activity,
                    arrayOf(file.toString()), null, null
                )
                // The Thread is used only as a Runnable; runOnUiThread calls its run on the UI
                // thread.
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
            } finally {
                // Ends the Looper so that loop() returns and the thread can finish.
                Looper.myLooper()?.quit()
            }
        })
        Looper.loop()
    }

}
