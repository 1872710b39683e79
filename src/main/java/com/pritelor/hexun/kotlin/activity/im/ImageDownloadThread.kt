/*
 * Downloads one image URL on its own thread and saves it to external storage under "downpic" plus
 * a timestamp and ".jpg". It then broadcasts a media scan so the gallery picks up the file. The
 * thread prepares its own Looper, posts the work to it and quits that Looper in finally, so loop()
 * returns and the thread ends.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.pritelor.hexun.utils.CommonUtils
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

internal class ImageDownloadThread(private var path: String, private val activity: ChatMediaListActivity) : Thread() {
    override fun run() {
        Looper.prepare()
        val handler = Handler()
        handler.post {
            try {
                val url: URL = URL(path)
                val con: HttpURLConnection = url.openConnection() as HttpURLConnection
                con.setConnectTimeout(8000)
                // Only response code 200 counts as success. Any other code throws into the empty
                // catch below, so no file is written and no error is reported.
                if (con.getResponseCode() == 200) {
                    val inputStream: InputStream = con.getInputStream()
                    // The timestamp is taken once and used for both the written file and the
                    // scanned file, so the two paths match.
                    val time = System.currentTimeMillis()
                    CommonUtils.readAsFile(inputStream, File(Environment.getExternalStorageDirectory()
                            .toString() + "/downpic" + time + ".jpg"))
                    val file = File(Environment.getExternalStorageDirectory()
                            .toString() + "/downpic" + time + ".jpg")
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(file)
                    activity.sendBroadcast(intent)
                } else {
                    throw RuntimeException("请求url失败")
                }
            } catch (e: Exception) {
            } finally {
                // Quitting here lets Looper.loop() at the end of run() return.
                Looper.myLooper()?.quit()
            }
        }
        Looper.loop()
    }
}
