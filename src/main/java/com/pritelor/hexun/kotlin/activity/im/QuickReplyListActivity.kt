/*
 * Shows the user's quick replies, fetched from the server, and a tap on one either sends it to the
 * chat partner through the Tencent IM SDK or, in manage mode, opens the editor for it. The
 * "管理"/"完成" label doubles as the mode flag. The manage button enters a drag-to-reorder mode, and
 * leaving that mode posts the new order only if a row was moved. Drag moves swap ids in
 * quickReplyIdList, while quickReplySortList keeps the server's sort values by position, so
 * reordering hands those values to the moved ids. A RefreshQuickReplyList event from EventBus
 * reloads the list, and for type 1 it also leaves manage mode.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.QuickReplyList
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshQuickReplyList
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.kotlin.adapter.QuickReplyListAdapter
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.event.SendRevokeQrcodeTip

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 快捷回复列表
 */
class QuickReplyListActivity : BaseActivity() {

    /**
     * Loading popup shown around each network call. It is built in initView, so it is null only
     * before that runs, and every use goes through a null check.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Reply ids in the order currently shown. The list is rebuilt on each server load and swapped
     * in place as rows are dragged, so it is what the reorder request sends.
     */
    private val quickReplyIdList: MutableList<Int> = mutableListOf()
    /**
     * Sort values in the server's original order, never swapped on drag. Position i pairs its
     * value with whatever id has been dragged to position i.
     */
    private val quickReplySortList: MutableList<Int> = mutableListOf()
    private val msgCareIdList: MutableList<QuickReplyList.DataDTO> = mutableListOf()
    /**
     * 1 while manage mode is on; item taps then open the editor instead of sending.
     */
    private var isEdit: Int = 0
    /**
     * 1 once a drag has moved a row during the current manage session. It decides whether "完成"
     * posts a new order or just leaves the mode.
     */
    private var isDrag: Int = 0
    /**
     * Highest list position touched by any drag so far. The reorder request only covers positions
     * 0 through this index.
     */
    private var maxIndex = 0
    private lateinit var quickReplyListAdapter: QuickReplyListAdapter

    /**
     * Sets the layout resource this screen uses.
     */
    override fun setRes() {
        res = R.layout.activity_quickreplylist
    }


    /**
     * Runs on the main thread because it touches the adapter and views. A reload always happens;
     * type 1 also drops manage mode without posting any order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshQuickReplyList: RefreshQuickReplyList) {
        getQuickReplayList()
        if (refreshQuickReplyList.type == 1) {
            isEdit = 0
            isDrag = 0
            quickReplyListAdapter.disableDragItem()
            for (data in quickReplyListAdapter.data) {
                data.isSorting = 0
            }
            quickReplyListAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.quickreplylist_manage_txt).text = "管理"
        }
    }

    override fun initView() {
        // The check is there because registering the same subscriber twice makes EventBus throw;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // One shared loading popup. It can be dismissed by touching outside or pressing back, so a
        // request may still finish after the popup is gone.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")
        // Pushes the header below the status bar and paints the status bar white.
        mImmersionBar.titleBarMarginTop(findViewById<LinearLayout>(R.id.header_content)).statusBarColor(android.R.color.white)
            .init()

        // Starts empty; getQuickReplayList fills it through setNewData.
        quickReplyListAdapter = QuickReplyListAdapter(R.layout.item_quickreplylist, mutableListOf())
        findViewById<RecyclerView>(R.id.rv_quickplaylist).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_quickplaylist).adapter = quickReplyListAdapter

        quickReplyListAdapter.run {
            openLoadAnimation(1)
            //不满一页时关闭加载更多
            disableLoadMoreIfNotFullPage(findViewById(R.id.rv_quickplaylist))
        }

        //Item点击，编辑或发送快捷回复
        quickReplyListAdapter.setOnItemClickListener { adapter, view, position ->
            val item: QuickReplyList.DataDTO = adapter.getItem(position) as QuickReplyList.DataDTO? ?: return@setOnItemClickListener
            // In manage mode this opens QuickReplyActivity with the reply's id, text and picture
            // so that entry can be edited. Otherwise it sends the picture, if any, and then the
            // text to the target named by the "sendToUserId" extra. That extra must be present, or
            // the !! throws.
            if (isEdit == 1) {
                startActivity(
                    Intent(this, QuickReplyActivity::class.java).putExtra("id", item.id).putExtra("content", item.constant)
                        .putExtra(
                            "picture",
                            item.picture
                        )
                )
            } else {
                // The picture is sent as an image message. A value containing "http" is downloaded
                // first; any other value is treated as a local file path and sent directly.
                if (item.picture != null && !item.picture.isNullOrEmpty()) {
                    val urls: MutableList<String> = mutableListOf()
                    urls.add(item.picture.toString())
                    if (urls.size > 0) {
                        var path: String = ""
                        if (urls[0].contains("http")) {
                            loadingPopup?.show()
                            // Network I/O stays off the main thread, and every UI step inside goes
                            // back through runOnUiThread. The text message below is sent without
                            // waiting, so for an http picture the text can reach the chat before
                            // the image.
                            Thread {
                                try {
                                    val url = URL(urls[0])
                                    val conn = url.openConnection() as HttpURLConnection //定义连接时长
                                    // Only the connect phase is limited, to 10 seconds. A non-200
                                    // response and any exception both end in the same "连接超时"
                                    // toast.
                                    conn.connectTimeout = 10000
                                    if (conn.responseCode == 200) {
                                        val inputStream = conn.inputStream
                                        val time = System.currentTimeMillis()
                                        CommonUtils.saveImage(this, inputStream, "downpic$time.png")
                                        // The path is built from the same timestamp passed to
                                        // saveImage, so it has to match where that helper writes
                                        // the file: downpic<time>.png in the public Downloads
                                        // directory.
                                        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + "downpic" + time + ".png"
                                        runOnUiThread {
                                            loadingPopup?.dismiss()
                                            val imageMessage = V2TIMManager.getMessageManager().createImageMessage(path)
                                            // Ids starting with "hxg_" go in the groupID argument
                                            // of sendMessage, and all others go in the receiver
                                            // argument. The send callbacks do nothing with the
                                            // result.
                                            if (intent.getStringExtra("sendToUserId")!!.startsWith("hxg_")) {
                                                imageMessage.let {
                                                    V2TIMManager.getMessageManager()
                                                        .sendMessage(it, null, intent.getStringExtra("sendToUserId"), 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                                            override fun onProgress(progress: Int) {}
                                                            override fun onSuccess(message: V2TIMMessage?) {}
                                                            override fun onError(code: Int, desc: String?) {}
                                                        })
                                                }
                                            } else {
                                                imageMessage.let {
                                                    V2TIMManager.getMessageManager()
                                                        .sendMessage(it, intent.getStringExtra("sendToUserId"), null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                                            override fun onProgress(progress: Int) {}
                                                            override fun onSuccess(message: V2TIMMessage?) {}
                                                            override fun onError(code: Int, desc: String?) {}
                                                        })
                                                }
                                            }
                                            // Posts the sent message together with the local image
                                            // path for subscribers of SendRevokeQrcodeTip.
                                            val data = SendRevokeQrcodeTip()
                                            data.path = path
                                            data.setV2TIMMessage(imageMessage)
                                            EventBus.getDefault().post(data)
                                        }
                                        // Queued on the UI thread after the block above, so the
                                        // toast and finish run after the send has started.
                                        runOnUiThread {
                                            showToastMsg("发送成功")
                                            finish()
                                        }
                                    } else {
                                        runOnUiThread {
                                            loadingPopup?.dismiss()
                                            showToastMsg("连接超时")
                                        }
                                    }
                                } catch (e: Exception) {
                                    runOnUiThread {
                                        loadingPopup?.dismiss()
                                        showToastMsg("连接超时")
                                    }
                                }
                            }.start()
                        } else {
                            // Non-http picture: nothing is downloaded, so the stored string itself
                            // is the image path.
                            path = urls[0]
                            val imageMessage = V2TIMManager.getMessageManager().createImageMessage(path)
                            if (intent.getStringExtra("sendToUserId")!!.startsWith("hxg_")) {
                                imageMessage.let {
                                    V2TIMManager.getMessageManager()
                                        .sendMessage(it, null, intent.getStringExtra("sendToUserId"), 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                            override fun onProgress(progress: Int) {}
                                            override fun onSuccess(message: V2TIMMessage?) {}
                                            override fun onError(code: Int, desc: String?) {}
                                        })
                                }
                            } else {
                                imageMessage.let {
                                    V2TIMManager.getMessageManager()
                                        .sendMessage(it, intent.getStringExtra("sendToUserId"), null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                            override fun onProgress(progress: Int) {}
                                            override fun onSuccess(message: V2TIMMessage?) {}
                                            override fun onError(code: Int, desc: String?) {}
                                        })
                                }
                            }
                            val data = SendRevokeQrcodeTip()
                            data.path = path
                            data.setV2TIMMessage(imageMessage)
                            EventBus.getDefault().post(data)
                        }
                    }
                }
                // Text is sent independently of the picture, so a reply with both produces two
                // messages.
                if (!item.constant.isNullOrEmpty()) {
                    val textMessage = V2TIMManager.getMessageManager().createTextMessage(item.constant)
                    if (intent.getStringExtra("sendToUserId")!!.startsWith("hxg_")) {
                        textMessage.let {
                            V2TIMManager.getMessageManager().sendMessage(it, null, intent.getStringExtra("sendToUserId"), 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                override fun onProgress(progress: Int) {}
                                override fun onSuccess(message: V2TIMMessage?) {}
                                override fun onError(code: Int, desc: String?) {}
                            })
                        }
                    } else {
                        textMessage.let {
                            V2TIMManager.getMessageManager().sendMessage(it, intent.getStringExtra("sendToUserId"), null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                override fun onProgress(progress: Int) {}
                                override fun onSuccess(message: V2TIMMessage?) {}
                                override fun onError(code: Int, desc: String?) {}
                            })
                        }
                    }
                    // Same event as for images, but with no path set.
                    EventBus.getDefault().post(SendRevokeQrcodeTip().apply { setV2TIMMessage(textMessage) })
                }
                hideDialog()
                // Replies without a picture close the screen right away. For an http picture, the
                // download thread shows the toast and closes the screen after sending.
                if (item.picture.isNullOrEmpty()) {
                    showToastMsg("发送成功")
                    finish()
                }

            }
        }

        //删除快捷回复
        quickReplyListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item: QuickReplyList.DataDTO = adapter.getItem(position) as QuickReplyList.DataDTO
            // Only the delete button is handled. Confirming calls postMessageCareDel with the row
            // position captured when the dialog opened.
            when (view.id) {
                R.id.msgcare_del -> {
                    XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            CommonSecondSureDialog(this,
                                "提示",
                                "确认删除该快捷回复？", "取消", "确认", "#004CFF",
                                object : CommonSecondSureDialog.SecondSureCallBack {
                                    override fun sure() {
                                        //删除
                                        postMessageCareDel(item.id, position)
                                        hideDialog()
                                    }

                                    override fun cancel() {

                                    }
                                })
                        ).show()
                }
            }
        }

        findViewById<RelativeLayout>(R.id.quickreplylist_cancel).setOnClickListener {
            // The label text is the mode flag. "管理" means not managing, so this button closes the
            // screen; otherwise it leaves manage mode and discards any unsaved drag order.
            if (findViewById<TextView>(R.id.quickreplylist_manage_txt).text.toString() == "管理") {
                finish()
            } else {
                isEdit = 0
                isDrag = 0
                quickReplyListAdapter.disableDragItem()
                for (data in quickReplyListAdapter.data) {
                    data.isSorting = 0
                }
                quickReplyListAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.quickreplylist_manage_txt).text = "管理"
            }
        }
        // 管理
        findViewById<RelativeLayout>(R.id.quickreplylist_manage).setOnClickListener {

            // Entering manage mode attaches a new ItemTouchHelper each time and enables dragging
            // by the msgcare_item view on long press. It sets each item's isSorting to 1, redraws
            // the list and hides the create button until the mode ends.
            if (findViewById<TextView>(R.id.quickreplylist_manage_txt).text.toString() == "管理") {
                isEdit = 1
                //拖动
                val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(quickReplyListAdapter)
                val mItemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
                mItemTouchHelper.attachToRecyclerView(findViewById(R.id.rv_quickplaylist))
                // 开启拖拽
                quickReplyListAdapter.enableDragItem(mItemTouchHelper, R.id.msgcare_item, true)
                // The listener records drag moves in quickReplyIdList. Without it, dragged rows
                // would move on screen but not in the posted order.
                quickReplyListAdapter.setOnItemDragListener(onItemDragListener)
                for (data in quickReplyListAdapter.data) {
                    data.isSorting = 1
                }
                quickReplyListAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.quickreplylist_manage_txt).text = "完成"
                findViewById<ImageButton>(R.id.create_btn).hide()
            } else {
                isEdit = 0
                // If a row was moved, the order is posted, and the mode reset happens in that
                // request's success callback. If the request fails, dragging stays enabled even
                // though isEdit is already 0.
                if (isDrag == 1) {
                    postMessageCareOrder()
                } else {
                    // No drag happened, so manage mode is left locally with no request.
                    quickReplyListAdapter.disableDragItem()
                    for (data in quickReplyListAdapter.data) {
                        data.isSorting = 0
                    }
                    quickReplyListAdapter.notifyDataSetChanged()
                    findViewById<TextView>(R.id.quickreplylist_manage_txt).text = "管理"
                }
                findViewById<ImageButton>(R.id.create_btn).show()

            }
        }
    }

    override fun initData() {
        getQuickReplayList()
    }

    //获取快捷回复列表
    private fun getQuickReplayList() {
        // On code 2000 with items, the id and sort lists are rebuilt in server order and the
        // adapter gets the new data. With no items, an empty view with its own create link is
        // shown and the manage button is hidden. The popup is dismissed on every path.
        loadingPopup?.show()
        RetrofitClient.api().getQuickReplyList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<QuickReplyList>() {

                override fun onSuccess(data: QuickReplyList) {
                    if (data.code == 2000) {
                        if (data.data != null && data.data!!.isNotEmpty()) {
                            // Cleared before refilling so that positions here match adapter
                            // positions, which the drag swaps and deletes rely on.
                            quickReplyIdList.clear()
                            quickReplySortList.clear()
                            for (i in data.data!!) {
                                quickReplyIdList.add(i.id)
                                quickReplySortList.add(i.sort)
                            }
                            for (i in data.data!!) {
                                msgCareIdList.add(i)
                            }
                            // loadMoreEnd marks the list as complete, since the whole list arrives
                            // in one response.
                            quickReplyListAdapter.setNewData(data.data)
                            quickReplyListAdapter.loadMoreEnd()
                            //新建快捷回复
                            findViewById<ImageButton>(R.id.create_btn).setOnClickListener {
                                startActivity(Intent(this@QuickReplyListActivity, QuickReplyActivity::class.java))
                            }
                            findViewById<ImageButton>(R.id.create_btn).show()
                            findViewById<RelativeLayout>(R.id.quickreplylist_manage).show()
                        } else {
                            findViewById<ImageButton>(R.id.create_btn).hide()

                            val inflate = View.inflate(this@QuickReplyListActivity, R.layout.empty_quickreplylist, null)
                            inflate.findViewById<TextView>(R.id.new_quickreply).setOnClickListener {
                                startActivity(Intent(this@QuickReplyListActivity, QuickReplyActivity::class.java))
                            }
                            quickReplyListAdapter.setEmptyView(inflate)
                            quickReplyListAdapter.loadMoreEnd()
                            findViewById<RelativeLayout>(R.id.quickreplylist_manage).hide()
                        }
                    } else {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        showToastMsg(data.msg)
                    }
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                }

                // Failures reported by BaseObserver land here. The popup is closed and the message
                // shown, and the current list is left unchanged.
                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    //快捷回复排序拖拽
    var onItemDragListener: OnItemDragListener = object : OnItemDragListener {
        // Called for each move step of a drag. Example: moves reported as (0,1) and then (1,2)
        // raise maxIndex to 2 and turn ids [7,8,9] into [8,9,7].
        override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
            isDrag = 1
            // Keeps the larger of the two positions, so maxIndex ends as the highest position any
            // move has touched.
            if (from < to && maxIndex < to) {
                maxIndex = to
            } else if (from >= to && maxIndex < from) {
                maxIndex = from
            }
            Collections.swap(quickReplyIdList, from, to)
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {}
    }

    //编辑排序
    private fun postMessageCareOrder() {
        // Sends ids and sort values for positions 0..maxIndex as comma-joined strings with the
        // trailing comma cut off. Example: ids [8,9,7], sorts [1,2,3] and maxIndex 2 give "8,9,7"
        // and "1,2,3", so id 8 receives sort value 1.
        loadingPopup?.show()
        val idBuilder: StringBuilder = StringBuilder()
        val sortBuilder: StringBuilder = StringBuilder()

        for (i in 0..maxIndex) {
            idBuilder.append(quickReplyIdList[i]).append(",")
            sortBuilder.append(quickReplySortList[i]).append(",")
        }
        RetrofitClient.api().orderQuickReplyList(idBuilder.toString().substring(0, idBuilder.toString().length - 1), sortBuilder.toString().substring(0, sortBuilder.toString().length - 1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    // Manage mode is left and the label reset only on success; maxIndex keeps its
                    // value.
                    if (data.code == 2000) {
                        isEdit = 0
                        isDrag = 0
                        quickReplyListAdapter.disableDragItem()
                        for (datas in quickReplyListAdapter.data) {
                            datas.isSorting = 0
                        }
                        quickReplyListAdapter.notifyDataSetChanged()
                        findViewById<TextView>(R.id.quickreplylist_manage_txt).text = "管理"
                        showToastMsg("排序成功")
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    // 删除快捷回复
    protected fun postMessageCareDel(id: Int, posi: Int) {
        // The server deletes by id. On success, the row at the captured position is removed from
        // the adapter and from both parallel lists.
        loadingPopup?.show()
        RetrofitClient.api().delQuickReplyList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000) {
                        quickReplyListAdapter.remove(posi)
                        // The position check keeps removeAt in range. maxIndex is clamped so a
                        // later reorder does not index past the shortened lists, and isDrag drops
                        // to 0 once nothing is left.
                        if (posi < quickReplyIdList.size) {
                            quickReplyIdList.removeAt(posi)
                            quickReplySortList.removeAt(posi)
                            maxIndex = maxIndex.coerceAtMost(quickReplyIdList.size - 1)
                            if (quickReplyIdList.isEmpty()) isDrag = 0
                        }
                        quickReplyListAdapter.notifyDataSetChanged()
                        showToastMsg("删除成功")
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }


    override fun onBackPressed() {
        // super finishes the activity first, and the override then replaces its exit animation
        // with a slide down.
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
    }

    override fun onDestroy() {
        // Matches the registration in initView, so EventBus holds no reference to the destroyed
        // activity.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
