/*
 * Shows chat images and videos in a list and gives them a long-press menu for forwarding, scanning
 * a QR code or saving the file. convert picks a branch by view type. Images load through Sketch,
 * with a spinning placeholder that stops on success or error. Videos are set up lazily in a GSY
 * player. showManageDialog builds menu labels from msgType and maps the chosen index to an action.
 * Forwarding goes through ConfigParams and ShareMsgActivity, and QR recognition goes through
 * ChatPicPreviewFromChatActivity. Saving copies a local file or downloads a remote one, then tells
 * the media scanner.
 */
package com.pritelor.hexun.kotlin.adapter

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.kotlin.activity.im.ChatPicPreviewFromChatActivity
import com.pritelor.hexun.kotlin.activity.im.ShareMsgActivity
import com.pritelor.hexun.kotlin.bean.ChatPicPreview
import com.pritelor.hexun.ui.CustomImageView.CustomSketchImageView
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.dialog.DownloadPopup
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.ConfigParams
import com.pritelor.hexun.utils.MyLog
import com.lxj.xpopup.XPopup.Builder
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import me.panpf.sketch.Sketch
import me.panpf.sketch.decode.ImageAttrs
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.DisplayListener
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.ImageFrom

/**
 * The isOrigin constructor argument is copied into the public isOrigin property in init, so the
 * property starts with the caller's value instead of false.
 */
class ChatPicPreviewAdapter(data: MutableList<ChatPicPreview>, isOrigin:Boolean) :
    BaseMultiItemQuickAdapter<ChatPicPreview, BaseViewHolder>(data) {
    /**
     * Exposed read-only through downLoadReceiver at the bottom of the class.
     */
    private var downloadReceiver: BroadcastReceiver? = null

    var isOrigin:Boolean = false
    init {
        this.isOrigin = isOrigin
        // The multi-item base adapter chooses the layout from each item's type, so chatPic items
        // inflate the image layout and chatVideo items inflate the video layout.
        addItemType(ChatPicPreview.chatPic, R.layout.item_chatpic_preview);
        addItemType(ChatPicPreview.chatVideo, R.layout.item_chatvideo_preview);
    }

    override fun convert(helper: BaseViewHolder, item: ChatPicPreview) {
        MyLog.print("ChatPicPreviewAdapter itemViewType:"+helper.itemViewType+"")
            // Only the two registered item types are handled, and an item of any other type is
            // left unbound.
            when (helper.itemViewType) {
                ChatPicPreview.chatPic -> {
                    MyLog.print("ChatPicPreviewAdapter chatPicThumb:"+item.chatPicThumb+"")
                    // If the view is missing from the holder, binding stops here and no loading
                    // animation is started.
                    val photoView: CustomSketchImageView = helper.getView<CustomSketchImageView>(R.id.photo_view) ?:return
                    val url: String? = item.chatPicThumb
                    val imgLoad: ImageView = helper.getView<ImageView>(R.id.photo_loading)
                    // The placeholder spins until the DisplayListener below reports completion or
                    // an error, and both of those paths clear it.
                    imgLoad.startAnimation(
                        AnimationUtils.loadAnimation(
                            mContext,
                            R.anim.loading_animation
                        )
                    )
                    imgLoad.visibility = View.VISIBLE
                    photoView.setZoomEnabled(true) //可缩放
                    val zoomer = photoView.zoomer
                    // The double-bang means a null zoomer throws here, after zoom has already been
                    // enabled.
                    zoomer!!.setReadMode(true)
                    photoView.setDisplayListener(object : DisplayListener {
                        override fun onStarted() {}
                        override fun onError(cause: ErrorCause) {
                            imgLoad.clearAnimation()
                            imgLoad.visibility = View.GONE
                            // With no current activity to attach it to, the error toast is
                            // skipped, but the spinner is still hidden.
                            val currentActivity: Activity = AppManager.currentActivity() ?:return
                            Toast.makeText(currentActivity, cause.toString(), Toast.LENGTH_LONG)
                                .show()
                        }

                        override fun onCompleted(
                            drawable: Drawable,
                            from: ImageFrom,
                            attrs: ImageAttrs
                        ) {
                            imgLoad.clearAnimation()
                            imgLoad.visibility = View.GONE
                        }

                        // Started and canceled loads leave the spinner as it is, so after a cancel
                        // it keeps spinning.
                        override fun onCanceled(cause: CancelCause) {}
                    })
                    // GIF decoding is turned on both in the view options and on the display
                    // request itself.
                    photoView.options.setDecodeGifImage(true)
                    MyLog.print("ChatPicPreviewAdapter picUrl:"+url+"")
                    Sketch.with(mContext)
                        .display(url, photoView)
                        .decodeGifImage()
                        .commit()

                    // A tap on the image closes the screen, which relies on mContext being an
                    // Activity.
                    photoView.setOnClickListener(View.OnClickListener {
                        (mContext as Activity).finish()
                    })
                    // Long presses on the image go to the adapter's item-child long-click
                    // listener, unlike the video branch, which calls showManageDialog directly.
                    helper.addOnLongClickListener(R.id.photo_view)

                }
                ChatPicPreview.chatVideo -> {
                    val videoPlayerStandard: StandardGSYVideoPlayer = helper.getView<StandardGSYVideoPlayer>(R.id.video_view)?:return
                    val url: String? = item.chatVideoUrl
                    // setUpLazy stores the URL and defers the player's setup until playback
                    // starts, with caching enabled.
                    videoPlayerStandard.setUpLazy(url, true, null, null, "")
                    videoPlayerStandard.getTitleTextView().setVisibility(View.GONE)
                    videoPlayerStandard.getBackButton().setVisibility(View.GONE)
                    videoPlayerStandard.getFullscreenButton()
                        .setOnClickListener(View.OnClickListener { //直接横屏
                            videoPlayerStandard.startWindowFullscreen(mContext, false, false)
                        })
                    // Tag and position together identify which list row owns the player, e.g. the
                    // row at position 3 gets the tag "tag3".
                    videoPlayerStandard.setPlayTag("tag" + helper.getAdapterPosition())
                    videoPlayerStandard.setPlayPosition(helper.getAdapterPosition())
                    videoPlayerStandard.setAutoFullWithSize(false)
                    // Playback is released when audio focus is lost, instead of just being paused.
                    videoPlayerStandard.setReleaseWhenLossAudio(true)
                    videoPlayerStandard.setShowFullAnimation(true)
                    videoPlayerStandard.setIsTouchWiget(true)
                    // Returning true consumes the long press, so no further click handling runs
                    // after the menu opens.
                    videoPlayerStandard.setOnLongClickListener { v ->
                        showManageDialog(item)
                        true
                    }
                }
            }



    }

    /**
     * The order of entries in list decides which index the callback receives. For msgType 1 the
     * menu is 0 send to friend, 1 recognize QR code, 2 save image. For any other msgType it is 0
     * send to friend, 1 save video.
     */
    fun showManageDialog(item: ChatPicPreview) {
        var list = ArrayList<String>();
        list.add("发送给朋友")
        if(item.msgType==1) {
            list.add("识别二维码")
            list.add("保存图片")
        }else{
            list.add("保存视频")
        }
        // The bottom sheet has a shadow, stays put when the keyboard opens, and closes on back
        // press or an outside tap.
        val dialog = Builder(mContext)
            .hasShadowBg(true)
            .moveUpToKeyboard(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(BottomSelectDialog(mContext as Activity,
                list, "", BottomSelectDialog.SelectCallBack { pos ->
                    when (pos) {
                        // Forwarding passes data through static ConfigParams fields rather than
                        // intent extras, so ShareMsgActivity reads whatever was stored last.
                        0 -> {
                            var chatpicMsgs:MutableList<V2TIMMessage> = ArrayList()
                            var chatpicMsgInfos:MutableList<MessageInfo> = ArrayList()
                            // When msgEnityPicAdd is null, both lists stay empty and the share
                            // screen still opens with nothing to send.
                            if(item.msgEnityPicAdd!=null) {
                                chatpicMsgs.add(item.msgEnityPicAdd!!)
                                chatpicMsgInfos.add(
                                    MessageInfoUtil.buildForwardMessage(
                                    item.msgEnityPicAdd
                                )
                            )
                            }
                            ConfigParams.v2TIMMessages = chatpicMsgs
                            ConfigParams.messageInfos = chatpicMsgInfos
                            mContext.startActivity(Intent(mContext,ShareMsgActivity::class.java))
                        }
                        1 -> {
                            if(item.msgType==1){
                                if (mContext != null) {
                                    // This cast assumes the adapter was created with
                                    // ChatPicPreviewFromChatActivity as its context, and any other
                                    // activity throws a ClassCastException.
                                    var context: ChatPicPreviewFromChatActivity = mContext as ChatPicPreviewFromChatActivity
                                    if (item.chatPicThumb.startsWith("http")) {
                                        // The worker thread gets its own Looper so that the posted
                                        // block runs on it, keeping network access off the main
                                        // thread. loop() blocks until the finally clause quits the
                                        // Looper, and then the thread ends.
                                        val thread = object : Thread() {
                                            override fun run() {
                                                Looper.prepare()
                                                val handler = Handler()
                                                handler.post {
                                                    try {

                                                        //利用HttpURLConnection对象,我们可以从网络中获取网页数据.
                                                        val conn = URL(item.chatPicThumb).openConnection() as HttpURLConnection
                                                        // Only the connect timeout is set at 6000 ms, and
                                                        // reading the response has no timeout here.
                                                        conn.setConnectTimeout(6000)
                                                        //获取服务器响应头中的状态码，判断请求是否成功
                                                        val picCode = conn.responseCode
                                                        // Any status other than 200 is thrown and then
                                                        // swallowed by the empty catch, so the user sees no
                                                        // result and no message.
                                                        if (picCode == 200) {
                                                            val inputStream = conn.inputStream
                                                            val time = System.currentTimeMillis()
                                                            // The file name is made unique by the current
                                                            // millis, e.g. time 1234 gives "<external
                                                            // root>/downpic1234.jpg". The same expression is
                                                            // rebuilt on the next line so that the QR scanner
                                                            // reads that exact file.
                                                            CommonUtils.readAsFile(
                                                                inputStream,
                                                                File(
                                                                    Environment.getExternalStorageDirectory()
                                                                        .toString() + "/downpic" + time + ".jpg"
                                                                )
                                                            )
                                                            // getQrcodeResult is called here on the worker
                                                            // thread, not on the main thread.
                                                            context.getQrcodeResult(Environment.getExternalStorageDirectory().toString() + "/downpic" + time + ".jpg")
                                                        } else {
                                                            throw RuntimeException("请求url失败")
                                                        }
                                                    } catch (e: Exception) {
                                                    } finally {
                                                        Looper.myLooper()?.quit()
                                                    }
                                                }
                                                Looper.loop()
                                            }
                                        }
                                        thread.start()
                                    } else {
                                        context.getQrcodeResult(item.chatPicThumb)
                                    }
                                }
                            }else{
                                // Saving a video first asks for external storage write permission,
                                // and a denial only shows a toast asking the user to enable
                                // storage permission in settings.
                                val rxPermission =
                                    RxPermissions(mContext as Activity)
                                rxPermission.request(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                    .subscribe { granted ->
                                        if (!granted) {
                                            CommonUtils.showToast("请在设置中开启存储权限")
                                        } else{
                                            // Remote videos are downloaded by DownloadPopup, which
                                            // cannot be dismissed by an outside tap but can be
                                            // closed with back.
                                            if (item.chatVideoUrl.startsWith("http")) {
                                                //下载网络视频
                                                val commonPop = Builder(mContext).dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .popupAnimation(PopupAnimation.NoAnimation)
                                                    .asCustom(DownloadPopup(mContext as Activity, item.chatVideoUrl) as BasePopupView)
                                                    .show()

                                            }else{
                                                //复制本地视频
                                                val time = System.currentTimeMillis()
                                                CommonUtils.copyFile(
                                                   item.chatVideoUrl.replace("file://", ""),
                                                    Environment.getExternalStorageDirectory().toString()+"/downvideo" +time+ ".mp4"
                                                )
                                                val downPath: String = Environment.getExternalStorageDirectory().toString()+"/downvideo" +time+ ".mp4"
                                                val ablumfile = File(downPath)
                                                // Broadcasting the scan request makes the gallery
                                                // index the new file so that it shows up in the
                                                // album.
                                                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                                val uri = Uri.fromFile(ablumfile)
                                                scanIntent.data = uri
                                                mContext.sendBroadcast(scanIntent)
                                                // The "saved to album" toast is shown right after
                                                // copyFile returns, whatever that call's outcome
                                                // was.
                                                CommonUtils.showToast("已保存至相册")
                                            }

                                        }
                                    }
                            }

                        }
                        // Index 2 exists only in the msgType 1 menu, so this branch always saves
                        // an image.
                        2 -> {
                            val rxPermission =
                                RxPermissions(mContext as Activity)
                            rxPermission.request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                                .subscribe { granted ->
                                    if (granted) {
                                        // Remote images use the same private-Looper worker thread
                                        // pattern as QR recognition, and on top of it they run a
                                        // gallery scan.
                                        if (item.chatPicThumb.startsWith("http")) {
                                            //下载网络图片文件
                                            val thread = object : Thread() {
                                                override fun run() {
                                                    Looper.prepare()
                                                    val handler = Handler()
                                                    handler.post {
                                                        try {
                                                            //利用HttpURLConnection对象,我们可以从网络中获取网页数据.
                                                            val conn = URL(item.chatPicThumb).openConnection() as HttpURLConnection
                                                            // As in the QR branch, a failed connection or a
                                                            // non-200 status ends silently in the empty catch,
                                                            // with no toast.
                                                            conn.setConnectTimeout(6000)
                                                            //获取服务器响应头中的状态码，判断请求是否成功
                                                            val picCode = conn.responseCode
                                                            if (picCode == 200) {
                                                                val inputStream = conn.inputStream
                                                                val time = System.currentTimeMillis()
                                                                CommonUtils.readAsFile(
                                                                    inputStream,
                                                                    File(
                                                                        Environment.getExternalStorageDirectory()
                                                                            .toString() + "/downpic" + time + ".jpg"
                                                                    )
                                                                )
                                                                val downPath: String = Environment.getExternalStorageDirectory().toString()+"/downpic" +time+ ".jpg"
                                                                val ablumfile = File(downPath)
                                                                //扫描图库
                                                                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                                                val uri = Uri.fromFile(ablumfile)
                                                                scanIntent.data = uri
                                                                mContext.sendBroadcast(scanIntent)
                                                                // The toast is posted to the main Looper because
                                                                // this code runs on the worker thread's own Looper.
                                                                Handler(Looper.getMainLooper()).post { CommonUtils.showToast("已保存至相册") }
                                                            } else {
                                                                throw RuntimeException("请求url失败")
                                                            }
                                                        } catch (e: Exception) {
                                                        } finally {
                                                            // Quitting the worker's Looper lets Looper.loop()
                                                            // below return so that the thread can finish,
                                                            // whether the download succeeded or not.
                                                            Looper.myLooper()?.quit()
                                                        }
                                                    }
                                                    Looper.loop()
                                                }
                                            }
                                            thread.start()
                                        }else {
                                            // A local image is copied synchronously on the
                                            // subscriber's thread, and the target name follows the
                                            // same downpic-plus-millis pattern as remote
                                            // downloads.
                                            val time = System.currentTimeMillis()
                                            CommonUtils.copyFile(
                                                item.chatPicThumb.replace("file://", ""),
                                                Environment.getExternalStorageDirectory()
                                                    .toString() + "/downpic" + time + ".jpg"
                                            )
                                            val downPath: String =
                                                Environment.getExternalStorageDirectory()
                                                    .toString() + "/downpic" + time + ".jpg"
                                            val ablumfile = File(downPath)
                                            //扫描图库
                                            val scanIntent =
                                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                            val uri = Uri.fromFile(ablumfile)
                                            scanIntent.data = uri
                                            mContext.sendBroadcast(scanIntent)
                                            CommonUtils.showToast("已保存至相册")
                                        }
                                    } else {
                                        CommonUtils.showToast("请在设置中开启存储权限")
                                    }
                                }
                        }
                    }
                }))
            .show()
    }



    /**
     * Read-only access to downloadReceiver, which is null unless it is assigned somewhere.
     */
    val downLoadReceiver: BroadcastReceiver?
        get() = downloadReceiver

}
