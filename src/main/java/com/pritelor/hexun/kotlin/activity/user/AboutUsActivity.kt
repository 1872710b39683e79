/*
 * Shows the installed version and a cached new-version tip, and asks UserInfoViewModel for version
 * info on open and when the version row is tapped. The observer reacts to each result by updating
 * the label and, when the response allows it, by showing an update dialog or a toast. Starting a
 * download queues the APK with DownloadManager. The receiver matches the completion broadcast
 * against the stored download id and launches the installer. downloadID and downloadTime are the
 * state shared across these steps: one identifies the download and the other rebuilds its file
 * path.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.ui.dialog.VersionUpdateDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_aboutus.*

import java.io.File

/***
 * 关于我们
 */
class AboutUsActivity : BaseWithSupportBarActivity() {

    /**
     * Id returned by the latest enqueue. Each downloadAPK call overwrites it, so only the most
     * recent download can trigger an install.
     */
    private var downloadID: Long = 0
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Time in milliseconds that names the APK file. For example, 12345 gives hexunapp12345.apk.
     * downloadAPK writes it, and installAPK rebuilds the same path from it.
     */
    private var downloadTime: Long = 0

    override fun setRes() {
        res = R.layout.activity_aboutus
    }

    override fun initView() {
        version_title.text = "v" + CommonUtils.getAppVersionName(this)
        tv_bar_title.text = "关于何讯"
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // A non-empty cached tip replaces the has-new marker with that text. A missing key decodes
        // to the given default and takes the else branch.
        if (MMKV.defaultMMKV().decodeString("version_newttip", "") != "") {
            aboutus_hasnew.visibility = View.GONE
            tv_version_name.text = MMKV.defaultMMKV().decodeString("version_newttip", "")
            tv_version_name.visibility = View.VISIBLE
        } else {
            tv_version_name.visibility = View.GONE
            aboutus_hasnew.visibility = View.VISIBLE
        }
        // Runs once for each version-info result and first hides the loading dialog. Only code
        // 2000 with data updates the label, and isShowDialog == 1 decides whether any dialog or
        // toast appears.
        userInfoViewModel.versionInfoCalLBack.observe(this
        ) { info ->
            hideDialog()
            if (info.code == 2000) {
                if (info.data != null) {
                    aboutus_hasnew.visibility = View.GONE
                    tv_version_name.text = info.data.version.toString()
                    tv_version_name.visibility = View.VISIBLE
                    if (info.isShowDialog == 1) {
                        // Forced and optional updates build the same dialog. They differ only in
                        // the callback: the optional branch registers the completion receiver
                        // before downloading.
                        if (info.data.isForceUpdate == 1) {
                            XPopup.Builder(this)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    VersionUpdateDialog(
                                        this@AboutUsActivity,
                                        info.data.isForceUpdate,
                                        info.data.updateInfo,
                                        info.data.packageUrl,
                                        info.data.version,
                                        object : VersionUpdateDialog.DownloadCallBack {
                                            override fun startDownload() {
                                                downloadAPK(
                                                    info.data.isForceUpdate,
                                                    info.data.updateInfo,
                                                    info.data.packageUrl,
                                                    info.data.version
                                                )
                                            }
                                        }
                                    )
                                )
                                .show()
                        } else {
                            XPopup.Builder(this)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    VersionUpdateDialog(
                                        this@AboutUsActivity,
                                        info.data.isForceUpdate,
                                        info.data.updateInfo,
                                        info.data.packageUrl,
                                        info.data.version,
                                        object : VersionUpdateDialog.DownloadCallBack {
                                            override fun startDownload() {
                                                registerReceiver(
                                                    this@AboutUsActivity.onDownloadComplete,
                                                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                                                )
                                                downloadAPK(
                                                    info.data.isForceUpdate,
                                                    info.data.updateInfo,
                                                    info.data.packageUrl,
                                                    info.data.version
                                                )
                                            }
                                        }
                                    )
                                )
                                .show()
                        }
                    }
                } else {
                    // A 2000 response without data counts as up to date, so the version label
                    // hides and the has-new marker shows.
                    tv_version_name.visibility = View.GONE
                    aboutus_hasnew.visibility = View.VISIBLE
                    if (info.isShowDialog == 1) showToastMsg("当前已经是最新版本了")
                }
            } else {
                // For any other code, the server message is shown only when isShowDialog is 1.
                if (info.isShowDialog == 1) showToastMsg(info.message)
            }
        }
        // A tap requests version info with argument 1, whereas initData passes 0. It shows the
        // loading dialog that the observer later hides.
        version_container.setOnClickListener {
            showDialog()
            userInfoViewModel.getVersionInfo(1)
        }
        // Each link opens CommonWebActivity and passes the page address in the url extra.
        aboutus_userdeal.setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java)
                    .putExtra("url", "https://web.company.example/web/HxServiceInfo.html")
            )
        }
        aboutus_privaterule.setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java)
                    .putExtra("url", "https://web.company.example/web/HxPrivacyAgreement.html")
            )
        }
        beian_info.setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java)
                    .putExtra("url",  "https://beian.miit.gov.cn/#/Integrated/recordQuery")
            )
        }
        // Registered so that a completion broadcast arriving while this activity exists can start
        // the install. onDestroy unregisters it.
        registerReceiver(this.onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /** 下载apk.  */
    fun downloadAPK(
        isFourced: Int,
        updateContent: String,
        downUrl: String,
        versionName: String
    ) {

        showToastMsg("开始下载...")
        val request = DownloadManager.Request(Uri.parse(downUrl))
        request.setTitle("${versionName}版本")
        request.setDescription("请稍后...")
        // The system notification stays shown while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        // Must be set before the destination is built, because installAPK later reads it to locate
        // the file. A second download replaces it.
        downloadTime = System.currentTimeMillis()
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            "hexunapp" + downloadTime + ".apk"
        )
        // The MIME type is derived from the URL's file extension. If the extension is not
        // recognised, the lookup returns null.
        val mimeString = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downUrl))
        request.setMimeType(mimeString)
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns at once. Completion arrives later as the ACTION_DOWNLOAD_COMPLETE
        // broadcast.
        downloadID = downloadManager.enqueue(request)
    }

    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A broadcast without the id extra reads as -1 and is ignored. So are broadcasts for
            // any download other than the last one enqueued.
            val referenceId =
                intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (this@AboutUsActivity.downloadID == referenceId) {
                installAPK()
            }
        }
    }

    /**
     * Opens the system installer on the APK at the path rebuilt from downloadTime. If anything
     * throws, the method ends without further action.
     */
    private fun installAPK() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // From Android 7.0, a file URI cannot be handed to another app. So a FileProvider
            // content URI with a read grant is used, and the authority string must match a
            // provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android7.0+ 安装
                val uri = FileProvider.getUriForFile(
                    this,
                    "com.pritelor.huxun.FileProvider",
                    File(
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ).toString() + "/" + "hexunapp" + downloadTime + ".apk"
                    )
                )
                // Assigning flags replaces any existing ones, so the read grant has to be added
                // after this line.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                // Older versions give the installer a plain file URI to the same path.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setDataAndType(
                    Uri.fromFile(
                        File(
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS
                            ).toString() + "/" + "hexunapp" + downloadTime + ".apk"
                        )
                    ), "application/vnd.android.package-archive"
                )
            }
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in initView, so it does not outlive the activity.
        super.onDestroy()
        if (onDownloadComplete != null)
            unregisterReceiver(onDownloadComplete)
    }

    override fun initData() {
        // Requests version info with argument 0 behind a loading dialog. userInfoViewModel is
        // assigned in initView, so initView must run first.
        showDialog()
        userInfoViewModel.getVersionInfo(0)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 10014 retries the install, using the path from the last
        // downloadTime.
        if (requestCode == 10014) {
            installAPK()
        }
    }

}
