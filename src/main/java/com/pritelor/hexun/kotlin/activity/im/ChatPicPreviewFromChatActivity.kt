package com.pritelor.hexun.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.arialyy.aria.core.task.DownloadTask
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BasePicThreadDetailActivity
import com.pritelor.hexun.helper.VideoMessage
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.adapter.ChatPicPreviewAdapter
import com.pritelor.hexun.kotlin.bean.ChatPicPreview
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.dialog.DownloadPopup
import com.pritelor.hexun.utils.ConfigParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * 聊天中的图片、视频全屏预览（左右滑动查看本会话的图片和视频）
 */
class ChatPicPreviewFromChatActivity : BasePicThreadDetailActivity() {

    var cppa: ChatPicPreviewAdapter? = null
    var currPosi = -1
    var originPicUrl = ""
    var mDialog: BasePopupView? = null
    var downloadView: DownloadPopup? = null
    var downloadPopup: BasePopupView? = null
    private var chatPicRv: RecyclerView? = null

    override fun setRes() {
        res = R.layout.activity_chatpic_preview
    }

    override fun initView() {
        mDialog = XPopup.Builder(this).dismissOnTouchOutside(false).asLoading("正在加载中")
        originPicUrl = intent.getStringExtra("picUrl") ?: ""
        chatPicRv = findViewById(R.id.chatpic_rv)
        val manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        chatPicRv!!.layoutManager = manager
        PagerSnapHelper().attachToRecyclerView(chatPicRv)
        chatPicRv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findFirstCompletelyVisibleItemPosition() >= 0) {
                    currPosi = manager.findFirstCompletelyVisibleItemPosition()
                    originPicUrl = currentUrl()
                }
            }
        })
        //保存当前的图片或视频
        findViewById<View>(R.id.chatpic_save).setOnClickListener {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(ChatPicSaveCurrentPermission(this))
        }
    }

    override fun initData() {
        val groupId = intent.getStringExtra("groupId")
        val isGroup = !groupId.isNullOrEmpty()
        val history = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>?) {
                //以当前消息为界：之前的（含当前，新的在前）和之后的（旧的在前）
                val all = t ?: listOf()
                val index = all.indexOfFirst { it.msgID == currentMsgId() }.coerceAtLeast(0)
                val before = all.subList(index, all.size).toMutableList()
                val after = all.subList(0, index).reversed().toMutableList()
                if (isGroup) {
                    ChatPicGroupHistoryCallback(this@ChatPicPreviewFromChatActivity, before).onSuccess(after)
                } else {
                    ChatPicC2CHistoryCallback(this@ChatPicPreviewFromChatActivity, before).onSuccess(after)
                }
            }

            override fun onError(code: Int, desc: String?) {
                showToastMsg("获取聊天记录失败")
            }
        }
        if (isGroup) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, Int.MAX_VALUE, null, history)
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(intent.getStringExtra("msgUserId"), Int.MAX_VALUE, null, history)
        }
    }

    private fun currentMsgId(): String? {
        return intent.getStringExtra("msgId") ?: intent.getStringExtra("uuid")
    }

    private fun currentUrl(): String {
        val item = cppa?.data?.getOrNull(currPosi) ?: return originPicUrl
        return if (item.msgType == ChatPicPreview.chatVideo) item.chatVideoUrl else item.chatPicThumb
    }

    /**
     * 会话中的图片和视频（消息新的在前），按时间顺序排列展示，定位到打开的那条
     */
    fun dealImage(list: MutableList<V2TIMMessage>, isGroup: Boolean) {
        val items = arrayListOf<ChatPicPreview>()
        for (msg in list.reversed()) {
            if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE && msg.imageElem != null) {
                val item = ChatPicPreview()
                item.msgType = ChatPicPreview.chatPic
                item.chatPicThumb = msg.imageElem.imageList.firstOrNull()?.url ?: msg.imageElem.path ?: ""
                item.msgEnityPicAdd = msg
                items.add(item)
            } else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && msg.customElem?.data != null) {
                val video = try {
                    Gson().fromJson(String(msg.customElem.data), VideoMessage::class.java)
                } catch (e: Exception) {
                    null
                }
                if (video != null && video.businessID == "videoMessage") {
                    val item = ChatPicPreview()
                    item.msgType = ChatPicPreview.chatVideo
                    item.chatPicThumb = video.picUrl ?: ""
                    item.chatVideoUrl = video.videoUrl ?: ""
                    item.msgEnityPicAdd = msg
                    items.add(item)
                }
            }
            if (msg.msgID == currentMsgId() && items.isNotEmpty()) {
                currPosi = items.size - 1
            }
        }
        if (items.isEmpty()) {
            //记录中没有时只展示打开的那张
            val item = ChatPicPreview()
            item.msgType = if (intent.getIntExtra("picType", 1) == 0) ChatPicPreview.chatVideo else ChatPicPreview.chatPic
            item.chatPicThumb = originPicUrl
            item.chatVideoUrl = originPicUrl
            items.add(item)
            currPosi = 0
        }
        if (currPosi < 0) currPosi = items.size - 1
        cppa = ChatPicPreviewAdapter(items, intent.getIntExtra("isOrigin", 0) == 1)
        cppa!!.setOnItemChildLongClickListener { _, _, position ->
            showManageDialog(cppa!!.data[position])
            true
        }
        chatPicRv!!.adapter = cppa
        chatPicRv!!.scrollToPosition(currPosi)
        originPicUrl = currentUrl()
    }

    //长按图片：先把图片存到本地，再弹出操作菜单
    private fun showManageDialog(item: ChatPicPreview) {
        val picType = AtomicReference<Int?>(item.msgType)
        if (item.chatPicThumb.startsWith("http")) {
            mDialog?.show()
            ChatPicMenuDownloadThread(AtomicReference(item.chatPicThumb), this, item, picType).start()
        } else if (item.chatPicThumb.isEmpty() && item.msgEnityPicAdd?.imageElem != null) {
            mDialog?.show()
            ChatPicMenuMsgImageDownloadThread(item, this, picType).start()
        } else {
            showPopList(item, item.chatPicThumb.replace("file://", ""), item.msgType)
        }
    }

    /**
     * 操作菜单：发送给朋友、识别二维码、保存
     */
    fun showPopList(item: ChatPicPreview, path: String, picType: Int) {
        runOnUiThread {
            val threadPoolExecutor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
            val list = arrayListOf("发送给朋友")
            if (picType == ChatPicPreview.chatPic) {
                list.add("识别二维码")
                list.add("保存图片")
            } else {
                list.add("保存视频")
            }
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .setPopupCallback(
                    if (picType == ChatPicPreview.chatPic) ChatPicImagePopupCallback(threadPoolExecutor)
                    else ChatPicVideoPopupCallback(threadPoolExecutor)
                )
                .asCustom(BottomSelectDialog(this, list, "", BottomSelectDialog.SelectCallBack { pos ->
                    when (list[pos]) {
                        "发送给朋友" -> {
                            if (item.msgEnityPicAdd != null) {
                                ConfigParams.v2TIMMessages = mutableListOf(item.msgEnityPicAdd!!)
                                ConfigParams.messageInfos = mutableListOf(MessageInfoUtil.buildForwardMessage(item.msgEnityPicAdd))
                                startActivity(Intent(this, ShareMsgActivity::class.java))
                            }
                        }
                        "识别二维码" -> threadPoolExecutor.execute { getQrcodeResult(path) }
                        "保存图片" -> RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(ChatPicMenuSaveImagePermission(this, AtomicReference(item.chatPicThumb)))
                        "保存视频" -> RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(ChatPicMenuSaveVideoPermission(this, AtomicReference(item.chatVideoUrl)))
                    }
                }))
                .show()
        }
    }

    /**
     * 识别图片中的二维码
     */
    fun getQrcodeResult(path: String) {
        val result = try {
            val bitmap = BitmapFactory.decodeFile(path)
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: Exception) {
            null
        }
        runOnUiThread {
            if (result.isNullOrEmpty()) {
                showToastMsg("未识别到二维码")
            } else if (result.startsWith("http")) {
                startActivity(Intent(this, CommonWebActivity::class.java).putExtra("url", result))
            } else {
                showToastMsg(result)
            }
        }
    }

    //视频下载进度
    fun running(task: DownloadTask) {
        downloadView?.download_pro?.setProgress(task.percent)
        downloadView?.download_txt?.text = "${task.percent}%"
    }

    fun taskComplete(task: DownloadTask) {
        downloadPopup?.dismiss()
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(android.net.Uri.fromFile(java.io.File(task.filePath))))
        showToastMsg("已保存至相册")
    }
}
