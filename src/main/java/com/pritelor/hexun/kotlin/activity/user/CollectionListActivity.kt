/*
 * Shows the collection list page by page and lets a tapped item be sent into a chat. initView
 * subscribes to the view model's collectionlist LiveData and builds the adapter. initData shows
 * the loading dialog and requests page 1. Each response either replaces or appends list data, and
 * reaching the list end bumps page and requests again. Tapping an item opens a SendCollectDialog
 * aimed at the user or group named by the intent extras. On confirm, type 2 items are downloaded
 * to external storage and sent as IM image messages, and other items are sent as text messages.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.CollectionList
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.kotlin.adapter.CollectionListAdapter
import com.pritelor.hexun.ui.dialog.SendCollectDialog
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.pritelor.hexun.utils.CommonUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class CollectionListActivity : BaseActivity() {

    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var collectionListAdapter: CollectionListAdapter

    /**
     * Number of the last requested page, starting at 1; the load-more listener increments it, and
     * page == 1 decides whether results replace the list or are appended to it.
     */
    private var page = 1

    override fun setRes() {
        res = R.layout.activity_collectionlist
    }

    override fun initView() {
        // Gives header_content a top margin of the status bar height so the header is not drawn
        // under it.
        mImmersionBar.titleBarMarginTop(findViewById<RelativeLayout>(R.id.header_content)).init()
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        // Every response first hides the loading dialog, whether it succeeded or not.
        userInfoViewModel.collectionlist.observe(this, Observer { bean ->
            hideDialog()
            // Only code 2000 counts as success; any other code shows the server's msg as a toast
            // and leaves the list unchanged.
            if (bean.code == 2000) {
                if (null != bean.data) {
                    // A page is shown only while page does not exceed totalPage; e.g. with
                    // totalPage 3, pages 1 to 3 are added, and the request for page 4 ends loading
                    // more.
                    if (page <= bean.data.totalPage) {
                        // Page 1 replaces the adapter data so a fresh load starts over; later
                        // pages append to it.
                        if (page == 1) collectionListAdapter.setNewData(bean.data.list) else collectionListAdapter.addData(
                            bean.data.list
                        )
                        collectionListAdapter.loadMoreComplete()
                        // The listener is set again after each shown page; each trigger advances
                        // page before requesting, so the next response is checked against the new
                        // number.
                        collectionListAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                            page++
                            userInfoViewModel.getCollectionList(page)
                        }, findViewById<RecyclerView>(R.id.rv_collectionlist))
                    } else {
                        // On page 1, loadMoreEnd(true) hides the load-more footer; later pages use
                        // the default call, which leaves the end footer visible.
                        if (page == 1) {
                            collectionListAdapter.loadMoreEnd(true)
                        } else {
                            collectionListAdapter.loadMoreEnd()
                        }
                    }
                } else {
                    // Null data on the first page means nothing is collected, so an empty view
                    // with the collection icon and a no-content title replaces the list; on later
                    // pages it only ends loading more.
                    if (page == 1) {
                        val empty = View.inflate(this, R.layout.empty_layout, null)
                        empty.findViewById<ImageView>(R.id.empty_icon).setImageResource(R.mipmap.empty_collection)
                        empty.findViewById<TextView>(R.id.empty_title).setText("当前无收藏内容")
                        collectionListAdapter.setEmptyView(empty)
                    } else {
                        collectionListAdapter.loadMoreEnd()
                    }
                }
            } else {
                showToastMsg(bean.msg)
            }
        })

        // Created with no data; rows arrive only through the observer above.
        collectionListAdapter = CollectionListAdapter(R.layout.item_collection, null)
        findViewById<RecyclerView>(R.id.rv_collectionlist).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_collectionlist).adapter = collectionListAdapter
        collectionListAdapter.openLoadAnimation(1)
        // Keeps load-more from firing when the first page does not fill the RecyclerView.
        collectionListAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_collectionlist))

        // The row's type and content go to the dialog together with the target id, avatar and name
        // taken from the intent extras.
        collectionListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CollectionList.Data.ListBean
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoFocusEditText(false)
                .autoOpenSoftInput(false)
                .asCustom(SendCollectDialog(this,
                    intent.getStringExtra("sendToUserId"),
                    intent.getStringExtra("sendToAvatar"),
                    intent.getStringExtra("sendToName"),
                    bean.type, bean.content,object: SendCollectDialog.SendCallBack{
                        override fun sendSure(reply: String?) {
                            // Type 2 content is treated as an image URL that is downloaded and
                            // then sent as an image; every other type sends content as plain text.
                            if (bean.type == 2) {
                                showDialog()
                                // The download runs on a new thread with its own Looper: the
                                // Handler made after Looper.prepare() posts the work to that
                                // thread, and Looper.loop() below blocks until the posted block
                                // calls quit().
                                object: Thread() {
                                    override fun run() {
                                        Looper.prepare()
                                        val handler = Handler()
                                        handler.post {
                                            try {
                                                val imgUrl = URL(bean.content)
                                                val conn = imgUrl.openConnection() as HttpURLConnection
                                                // Any status other than HTTP 200 is reported as a
                                                // failed image download.
                                                conn.connectTimeout = 6000
                                                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                                                    val inputStream = conn.inputStream
                                                    // The millisecond timestamp makes each file name
                                                    // distinct, as downpic<millis>.jpg in the external
                                                    // storage root; the same path is built again on the
                                                    // next line for the image message.
                                                    val countTime = System.currentTimeMillis()
                                                    CommonUtils.readAsFile(inputStream, File(Environment.getExternalStorageDirectory().toString()+"/downpic"+countTime+".jpg"))
                                                    val file = File(Environment.getExternalStorageDirectory().toString()+"/downpic"+countTime+".jpg")
                                                    val imageMessage = V2TIMManager.getMessageManager().createImageMessage(file.path)
                                                    // Ids starting with hxg_ are treated as groups: the
                                                    // id goes in sendMessage's group argument and the
                                                    // receiver is null; otherwise the id is the receiver
                                                    // and the group is null. The chat kit is chosen the
                                                    // same way.
                                                    val isGroup = intent.getStringExtra("sendToUserId")!!.startsWith("hxg_")
                                                    val kit = if (isGroup) GroupChatManagerKit.getInstance() else C2CChatManagerKit.getInstance()
                                                    V2TIMManager.getMessageManager().sendMessage(imageMessage, if (isGroup) null else intent.getStringExtra("sendToUserId"), if (isGroup) intent.getStringExtra("sendToUserId") else null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                                        // Both success and error hide the dialog on the UI
                                                        // thread and add the message to the kit's current
                                                        // provider, so the image shows in the chat either
                                                        // way.
                                                        override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                                                            runOnUiThread { hideDialog() }
                                                            val messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(imageMessage)
                                                            kit.getmCurrentProvider().addMessageInfo(messageInfo, false)
                                                            kit.getmCurrentProvider().updateMessageInfo(messageInfo)
                                                        }
                                                        override fun onError(code: Int, desc: String?) {
                                                            runOnUiThread { hideDialog() }
                                                            val messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(imageMessage)
                                                            kit.getmCurrentProvider().addMessageInfo(messageInfo, false)
                                                            kit.getmCurrentProvider().updateMessageInfo(messageInfo)
                                                        }
                                                        override fun onProgress(p0: Int) {
                                                        }
                                                    })
                                                } else{
                                                    // This block runs on the worker thread, so the
                                                    // dialog and the toast are handled through
                                                    // runOnUiThread.
                                                    runOnUiThread {
                                                        hideDialog()
                                                        showToastMsg("图片下载失败")
                                                    }
                                                }
                                            } catch (e: MalformedURLException) {
                                                // Any exception only dismisses the dialog; no
                                                // message is shown.
                                                runOnUiThread {
                                                    hideDialog()
                                                }
                                            } catch (e: IOException) {
                                                runOnUiThread {
                                                    hideDialog()
                                                }
                                            } catch (e: Exception) {
                                                runOnUiThread {
                                                    hideDialog()
                                                }
                                            }
                                            // Quitting lets Looper.loop() return so the worker
                                            // thread ends after a single download attempt, after
                                            // success or a caught failure.
                                            Looper.myLooper()?.quit()
                                        }
                                        Looper.loop()
                                    }
                                }.start()
                            } else {
                                // Text is sent with no progress dialog; the same hxg_ check picks
                                // a group or one-to-one send and the kit that shows the message.
                                if (intent.getStringExtra("sendToUserId")!!.startsWith("hxg_")) {
                                    // 消息发给群组
                                    val message = V2TIMManager.getMessageManager().createTextMessage(bean.content)
                                    V2TIMManager.getMessageManager().sendMessage(message, null, intent.getStringExtra("sendToUserId"), 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                        // Both callbacks add the message to the group provider, so
                                        // it appears whether or not sending succeeded.
                                        override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                                            val messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(message)
                                            GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(messageInfo, false)
                                            GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(messageInfo)
                                        }
                                        override fun onError(code: Int, desc: String?) {
                                            val messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(message)
                                            GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(messageInfo, false)
                                            GroupChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(messageInfo)
                                        }
                                        override fun onProgress(p0: Int) {
                                        }
                                    })
                                } else {
                                    val message = V2TIMManager.getMessageManager().createTextMessage(bean.content)
                                    V2TIMManager.getMessageManager().sendMessage(message, intent.getStringExtra("sendToUserId"), null, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                                        override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                                            val messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(message)
                                            C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(messageInfo, false)
                                            C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(messageInfo)
                                        }
                                        override fun onError(code: Int, desc: String?) {
                                            val messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(message)
                                            C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(messageInfo, false)
                                            C2CChatManagerKit.getInstance().getmCurrentProvider().updateMessageInfo(messageInfo)
                                        }
                                        override fun onProgress(p0: Int) {
                                        }
                                    })
                                }
                            }
                        }
                        override fun sendCancel() {
                        }
                    }))
                .show()
        }
    }

    /**
     * Uses userInfoViewModel, so it must run after initView has set it; the observer hides the
     * dialog once the response arrives.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getCollectionList(page)
    }


}
