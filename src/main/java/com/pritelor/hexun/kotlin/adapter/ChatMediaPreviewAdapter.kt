/*
 * Binds a chat media gallery list in which each row is either a time header showing a text label
 * or a media tile built from an instant-messaging message. Row kinds are registered as item types
 * in init, and convert dispatches first on that type, then on the message's element type, to
 * decide where the thumbnail comes from: a cover URL parsed from JSON in a custom element, a path
 * or URL from an image element, or a video snapshot. Tiles that show a duration format it with
 * videoLenFormat. Each branch that gets past its early returns ends by setting the selection
 * marker from isSel and isShow. Snapshot URLs can arrive later through callbacks, so each tile
 * stores its item as a view tag, and the callbacks check that tag before drawing.
 */
package com.pritelor.hexun.kotlin.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.helper.VideoMessage
import com.pritelor.hexun.kotlin.bean.ChatMediaMessage
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.TUIKit

class ChatMediaPreviewAdapter(data: List<ChatMediaMessage>) : BaseMultiItemQuickAdapter<ChatMediaMessage, BaseViewHolder>(data) {

    /**
     * Maps each item type to its row layout, so the type values returned for ChatMediaMessage
     * items must match one of these two constants or the adapter has no layout for them.
     */
    init {
        addItemType(ChatMediaMessage.chatMsgTime, R.layout.item_chatmedia_time)
        addItemType(ChatMediaMessage.chatMsgData, R.layout.item_chatmedia_preview)
    }

    /**
     * Runs for every bind, including when a recycled view is reused for a different item, so each
     * branch sets every view it touches rather than relying on what a previous bind left behind.
     */
    override fun convert(helper: BaseViewHolder, item: ChatMediaMessage) {
        when (helper.itemViewType) {
            ChatMediaMessage.chatMsgTime -> {
                helper.setText(R.id.tv_chatmediatime, item.msgTime)
            }
            ChatMediaMessage.chatMsgData -> {
                // Records which item this row currently shows; the asynchronous snapshot callbacks
                // below compare this tag by identity so a late result is not drawn into a row that
                // has since been rebound to another item.
                helper.itemView.setTag(R.id.iv_chatpic, item)
                // With no message data the tile is left without a thumbnail or selection marker
                // update from this bind.
                val message = item.msgData ?: return
                when (message.elemType) {
                    2 -> {
                        val customElem = message.customElem
                        // Returning here, or on a parse failure below, also skips the selection
                        // marker update at the end of this branch.
                        if (customElem.data == null) {
                            return
                        }
                        val custom = try {
                            // The custom payload is raw bytes decoded with the platform default
                            // charset and parsed as JSON into a VideoMessage; malformed JSON
                            // throws and is caught below.
                            Gson().fromJson(String(customElem.data), VideoMessage::class.java)
                        } catch (ex: Exception) {
                            return
                        }
                        // Only payloads whose businessID is exactly "videoMessage" get a cover and
                        // duration; any other custom message falls through to the selection marker
                        // with the image view untouched.
                        if (custom != null && TextUtils.equals(custom.businessID, "videoMessage")) {
                            val imgView = helper.getView<ImageView>(R.id.iv_chatpic) ?: return
                            val videoLlView = helper.getView<TextView>(R.id.ll_chatvideo_time)
                                ?: return
                            videoLlView.text = videoLenFormat(custom.duration)
                            videoLlView.visibility = View.VISIBLE
                            if (!TextUtils.isEmpty(custom.picUrl)) {
                                // fall back to a frame of the video when the cover fails to load
                                Glide.with(mContext).load(custom.picUrl)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.black_bg)
                                    .error(Glide.with(TUIKit.getAppContext()).load(custom.videoUrl))
                                    .into(imgView)
                            } else {
                                // Reached when picUrl is null or empty; the load carries neither a
                                // placeholder nor an error fallback.
                                Glide.with(mContext).load(custom.picUrl)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgView)
                            }
                        }
                        val selView = helper.getView<ImageView>(R.id.iv_chatsel) ?: return
                        // isSel of 1 shows the selected icon and any other value shows the
                        // unselected one; isShow of 1 makes the marker visible and any other value
                        // removes it from layout.
                        if (item.isSel == 1) {
                            Glide.with(mContext).load(R.mipmap.chatmedia_select_yes)
                                .into(selView)
                        } else {
                            Glide.with(mContext).load(R.mipmap.chatmedia_select_no)
                                .into(selView)
                        }
                        if (item.isShow == 1) {
                            selView.visibility = View.VISIBLE
                        } else {
                            selView.visibility = View.GONE
                        }
                    }
                    3 -> {
                        // The duration label is hidden here because a still image has no length.
                        val imgView = helper.getView<ImageView>(R.id.iv_chatpic) ?: return
                        imgView.visibility = View.VISIBLE
                        val videoLlView = helper.getView<TextView>(R.id.ll_chatvideo_time)
                            ?: return
                        videoLlView.visibility = View.GONE
                        val imgElem: V2TIMImageElem = message.imageElem
                        // The thumbnail source is chosen in priority order: a non-empty path, then
                        // a non-empty url, then the url of the first entry in imageList. If none
                        // applies, picPath stays an empty string and is still passed to Glide.
                        var picPath: String? = ""
                        if (imgElem.path != null) {
                            if (imgElem.path != null && imgElem.path != "") {
                                picPath = imgElem.path
                            } else {
                                if (imgElem.V2TIMImage().url != null && imgElem.V2TIMImage().url != "") {
                                    picPath = imgElem.V2TIMImage().url
                                }
                            }
                        } else {
                            if (imgElem.V2TIMImage().url != null && imgElem.V2TIMImage().url != "") {
                                picPath = imgElem.V2TIMImage().url
                            }
                        }
                        // This fallback runs whenever the first two steps left picPath empty, for
                        // example when path is an empty string and no url was found.
                        if (TextUtils.isEmpty(picPath)) {
                            if (imgElem.imageList != null) {
                                if (imgElem.imageList.size > 0) {
                                    if (imgElem.imageList[0] != null && (imgElem.imageList[0] as V2TIMImageElem.V2TIMImage).url != null) {
                                        picPath = (imgElem.imageList[0] as V2TIMImageElem.V2TIMImage).url
                                    }
                                }
                            }
                        }
                        // Caching is enabled in memory and on disk for both the original and
                        // transformed resource, so scrolling back to a tile does not reload it.
                        Glide.with(mContext).load(picPath).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgView)
                        val selView = helper.getView<ImageView>(R.id.iv_chatsel) ?: return
                        if (item.isSel == 1) {
                            Glide.with(mContext).load(R.mipmap.chatmedia_select_yes)
                                .into(selView)
                        } else {
                            Glide.with(mContext).load(R.mipmap.chatmedia_select_no)
                                .into(selView)
                        }
                        if (item.isShow == 1) {
                            selView.visibility = View.VISIBLE
                        } else {
                            selView.visibility = View.GONE
                        }
                    }
                    5 -> {
                        val imgView = helper.getView<ImageView>(R.id.iv_chatpic) ?: return
                        val videoLlView = helper.getView<TextView>(R.id.ll_chatvideo_time)
                            ?: return

                        // Without a video element the label still appears, showing "00:00".
                        videoLlView.text = if (message.videoElem != null) {
                            videoLenFormat(message.videoElem.duration)
                        } else {
                            "00:00"
                        }
                        videoLlView.visibility = View.VISIBLE

                        // A non-empty snapshotPath is loaded directly; a null or empty one makes
                        // the SDK fetch a snapshot URL asynchronously, and the image only changes
                        // if that call succeeds.
                        if (message.videoElem != null) {
                            if (message.videoElem.snapshotPath != null) {
                                if (message.videoElem.snapshotPath == "") {
                                    message.videoElem.getSnapshotUrl(object : V2TIMValueCallback<String> {
                                        override fun onSuccess(url: String?) {
                                            // Drawing is skipped if the URL is null, or if the
                                            // row's tag now points at another item because the
                                            // view was recycled during the request.
                                            if (url != null && helper.itemView.getTag(R.id.iv_chatpic) === item) {
                                                if (url != "") {
                                                    Glide.with(mContext).load(url).skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(imgView)
                                                }
                                            }
                                        }

                                        // Errors are ignored, so the tile keeps whatever image it
                                        // showed before.
                                        override fun onError(code: Int, desc: String?) {
                                        }

                                    })
                                } else {
                                    Glide.with(mContext).load(message.videoElem.snapshotPath).skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imgView)
                                }
                            } else {
                                // Same asynchronous lookup as above, used when snapshotPath is
                                // null rather than empty.
                                message.videoElem.getSnapshotUrl(object : V2TIMValueCallback<String> {
                                    override fun onSuccess(url: String?) {
                                        if (url != null && helper.itemView.getTag(R.id.iv_chatpic) === item) {
                                            if (url != "") {
                                                Glide.with(mContext).load(url).skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(imgView)
                                            }
                                        }
                                    }

                                    override fun onError(code: Int, desc: String?) {
                                    }

                                })
                            }
                        }

                        val selView = helper.getView<ImageView>(R.id.iv_chatsel) ?: return
                        if (item.isSel == 1) {
                            Glide.with(mContext).load(R.mipmap.chatmedia_select_yes)
                                .into(selView)
                        } else {
                            Glide.with(mContext).load(R.mipmap.chatmedia_select_no)
                                .into(selView)
                        }
                        if (item.isShow == 1) {
                            selView.visibility = View.VISIBLE
                        } else {
                            selView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats a duration in seconds as a two-part minutes and seconds string with zero padding.
     * Examples: 5 gives "00:05", 42 gives "00:42", 125 gives "02:05", and 600 gives "10:00".
     */
    fun videoLenFormat(duration: Int) : String {
        if (duration < 60) { //小于1分钟
            //小于10秒 时间补0
            return if (duration < 10 && duration >= 0) {
                "00:0$duration"
            } else {
                "00:$duration"
            }
        } else {
            // There is no hours field, so minutes keep growing past 59: 3725 seconds gives m = 62,
            // s = 5 and the text "62:05".
            val m = duration / 60
            val s = duration % 60

            val ss = if (s < 10 && s >= 0) { // 秒小于10 补0
                "0$s"
            } else {
                s.toString()
            }
            // Minutes are only padded from 1 to 9; m is at least 1 in this branch, and values of
            // 10 or more print as they are.
            return if (m < 10 && m > 0) { //分钟小于10 补0
                "0$m:$ss"
            } else {
                "$m:$ss"
            }
        }
    }
}
