/*
 * Lets the user pick recent Tencent IM conversations as targets for one of three kinds of share,
 * chosen by intent extras: a profile card (the shareTo* or shareFrom* extras), a group QR image
 * (groupQRPath), or the messages held in ConfigParams.v2TIMMessages. initData fetches up to 100
 * conversations into v2TIMConversationList and the adapter, and the search box filters that list
 * by showName. In single-select mode a tap opens a ShareMsgDialog for that one conversation. In
 * multi-select mode, taps toggle ids in selConverList and selConverAvatarList, the adapter's
 * selection and a strip of avatar chips, and the finish button opens one dialog for all of them.
 * EventBus is registered in initView and unregistered in onDestroy, so a FinishShareMsgPage event
 * can close the page with result 1002.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.FinishShareMsgPage
import com.pritelor.hexun.kotlin.activity.group.ChooseGroupForShareMsgActivity
import com.pritelor.hexun.kotlin.adapter.RecentConverAdapter
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import com.pritelor.hexun.ui.view.MaxWidthHorizontalScrollView
import com.pritelor.hexun.utils.ConfigParams
import com.pritelor.hexun.utils.MyLog
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.atomic.AtomicReference
import kotlin.text.Charsets
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareMsgActivity : BaseActivity() {

    /**
     * Created in initView. Until then it is null, so every use goes through ?. and is skipped,
     * including the calls made by the initData callback.
     */
    private var recentConverAdapter: RecentConverAdapter? = null
    /**
     * Holds the full list from the last successful fetch. The search watcher filters from it and
     * restores it when the query is blank. It stays null if the fetch failed or has not returned.
     */
    var v2TIMConversationList: List<V2TIMConversation>? = null
    /**
     * Holds the userID or groupID of each conversation selected in multi-select mode, in tap
     * order. Entries are added and removed together with selConverAvatarList and the adapter's
     * selection.
     */
    internal val selConverList = mutableListOf<String>()
    /**
     * Holds the faceUrl of each selected conversation, kept in step with selConverList. Both
     * finish-button dialogs receive it as their avatar list.
     */
    private val selConverAvatarList = mutableListOf<String>()

    override fun setRes() {
        res = R.layout.activity_sharemsg
    }

    /**
     * Runs on the main thread because it finishes the activity and sets a window transition. The
     * result code must be set before finishing, or the caller will not receive it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(rinishShareMsgPage: FinishShareMsgPage) {
        setResult(1002)
        super.finish()
        // Applies the two animation resources to this exit. It must follow finish() for the
        // transition to take effect.
        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
    }

    override fun initView() {
        // The guard is needed because EventBus throws if the same subscriber is registered twice,
        // for example when initView runs again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Sets a white status bar and offsets the container's top margin by the status bar height,
        // so the layout is not drawn under it.
        mImmersionBar.statusBarColor(android.R.color.white)
            .titleBarMarginTop(findViewById<LinearLayout>(R.id.sharemsg_container)).init()
        findViewById<RecyclerView>(R.id.rv_recent_conver).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_recent_conver).setHasFixedSize(true)
        // Starts with an empty list. Real rows arrive only through setNewData in initData's
        // onSuccess or in the search watcher.
        recentConverAdapter = RecentConverAdapter(R.layout.item_recent_conver, mutableListOf())
        findViewById<RecyclerView>(R.id.rv_recent_conver).adapter = recentConverAdapter
        // Shown whenever the adapter has no rows: before the fetch returns, after a failed or
        // empty fetch, and after a search with no hits.
        val emptyView = View.inflate(this, R.layout.empty_chatmedialist, null)
        recentConverAdapter?.setEmptyView(emptyView)
        recentConverAdapter?.openLoadAnimation(1)
        recentConverAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_recent_conver))
        // First resolves the tapped conversation's target id, then branches on the mode shown by
        // the addmember_seltype label.
        recentConverAdapter?.setOnItemClickListener { adapter, view, position ->
            val v2TIMConversation = adapter.getItem(position) as V2TIMConversation
            // Holds the target id. An empty string means no id was found, and the single-select
            // forward branch checks for that. The same holder is passed to several dialog
            // callbacks.
            val receivecode = AtomicReference<String?>("")
            // userID takes priority. groupID is used only when userID is null or empty. For
            // example, userID "" and groupID "g1" resolve to "g1"; if both are empty the holder
            // stays "".
            if (v2TIMConversation.userID != null && v2TIMConversation.userID != "")
                receivecode.set(v2TIMConversation.userID)
            if (receivecode.get() == "" && v2TIMConversation.groupID != null && v2TIMConversation.groupID != "")
                receivecode.set(v2TIMConversation.groupID)
            // A label reading "多选" means the page is currently in single-select mode, because the
            // label names the mode a tap on it switches to. The intent extras are checked in a
            // fixed priority: the shareTo pair, then the shareFrom triple, then groupQRPath, then
            // forwarded messages. Only the first match opens a dialog.
            if (findViewById<TextView>(R.id.addmember_seltype).text.toString() == "多选") {
                //for shareto or sharefrom
                if (intent.getStringExtra("shareToAvatar") != null && intent.getStringExtra("shareToName") != null) {
                    //名片
                    val selAvatarList = ArrayList<String>()
                    // The recipient side of this dialog comes from the shareTo extras. The card
                    // text is built from the tapped conversation's showName, so the tapped
                    // conversation is the card being sent.
                    selAvatarList.add(intent.getStringExtra("shareToAvatar")!!)
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            ShareMsgDialog(
                                this@ShareMsgActivity,
                                0,
                                selAvatarList,
                                intent.getStringExtra("shareToName"),
                                "【个人名片】" + v2TIMConversation.showName,
                                "",
                                ShareMsgConversationProfileCallBack(receivecode, v2TIMConversation, this)
                            )
                        )
                        .show()
                } else if (intent.getStringExtra("shareFromId") != null && intent.getStringExtra("shareFromAvatar") != null && intent.getStringExtra("shareFromName") != null) {
                    //名片
                    val selAvatarList = ArrayList<String>()
                    // Here the roles are the other way round. The tapped conversation's avatar and
                    // showName form the recipient side, and the card text comes from
                    // shareFromName.
                    selAvatarList.add(v2TIMConversation.faceUrl)
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            ShareMsgDialog(
                                this@ShareMsgActivity,
                                0,
                                selAvatarList,
                                v2TIMConversation.showName,
                                "【个人名片】" + intent.getStringExtra("shareFromName"),
                                "",
                                ShareMsgProfileToConversationCallBack(this, v2TIMConversation)
                            )
                        )
                        .show()
                } else if (intent.getStringExtra("groupQRPath") != null) {
                    // The QR image path is passed in the image argument with empty message text.
                    // Only the resolved id holder reaches the callback.
                    val selAvatarList = ArrayList<String>()
                    selAvatarList.add(v2TIMConversation.faceUrl)
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            ShareMsgDialog(
                                this@ShareMsgActivity,
                                0,
                                selAvatarList,
                                v2TIMConversation.showName,
                                "",
                                intent.getStringExtra("groupQRPath"),
                                ShareMsgGroupQRCallBack(receivecode, this)
                            )
                        )
                        .show()
                } else {
                    // Forwarding needs a resolved id. A conversation with neither userID nor
                    // groupID only shows a toast.
                    if (receivecode.get() != "") {
                        var msgContent = ""
                        var msgImgUrl = ""
                        // Builds a one-line preview for the dialog from
                        // ConfigParams.v2TIMMessages. The first true branch wins. For example, 3
                        // messages give "[逐条转发]共3条内容" with no image. A single image message gives
                        // "[图片]" plus its path or URL. A null list leaves both strings empty.
                        if (ConfigParams.v2TIMMessages != null) {
                            when {
                                ConfigParams.v2TIMMessages!!.size > 1 -> msgContent =
                                    "[逐条转发]共${ConfigParams.v2TIMMessages!!.size}条内容"
                                // This branch is tested before any [0] access, so an empty list or
                                // a null first element leaves both strings "" instead of reading
                                // past the end.
                                ConfigParams.v2TIMMessages!!.size <= 0 || ConfigParams.v2TIMMessages!![0] == null -> {
                                }
                                ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                                    // Prefers the image's path. If that is missing, it falls back
                                    // to the url of the first entry in imageList. If both are
                                    // absent, msgImgUrl stays "".
                                    msgImgUrl =
                                        if (ConfigParams.v2TIMMessages!![0].imageElem != null && ConfigParams.v2TIMMessages!![0].imageElem.path != null) ConfigParams.v2TIMMessages!![0].imageElem.path
                                        else ""
                                    if (msgImgUrl == "" && ConfigParams.v2TIMMessages!![0].imageElem != null && ConfigParams.v2TIMMessages!![0].imageElem.imageList.isNotEmpty() && ConfigParams.v2TIMMessages!![0].imageElem.imageList[0].url != null)
                                        msgImgUrl = ConfigParams.v2TIMMessages!![0].imageElem.imageList[0].url
                                    msgContent = "[图片]"
                                }
                                ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND ->
                                    msgContent = "[语音]"
                                ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO ->
                                    msgContent = "[视频]"
                                ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE ->
                                    msgContent = "[文件]"
                                ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION ->
                                    msgContent = "[位置]"
                                ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_MERGER ->
                                    msgContent = "[合并消息]"
                                // Decodes the custom payload as UTF-8 and matches on substrings in
                                // order. A payload containing both "transferPerson" and "groupRed"
                                // is therefore labelled as the transfer case. Payloads that match
                                // no marker get the generic custom label.
                                ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                                    when {
                                        String(
                                            ConfigParams.v2TIMMessages!![0].customElem.data,
                                            Charsets.UTF_8
                                        ).contains("transferPerson") ->
                                            msgContent = "[转分信息]"
                                        String(
                                            ConfigParams.v2TIMMessages!![0].customElem.data,
                                            Charsets.UTF_8
                                        ).contains("RedReceive") || String(
                                            ConfigParams.v2TIMMessages!![0].customElem.data,
                                            Charsets.UTF_8
                                        ).contains("groupRed") ->
                                            msgContent = "[红包信息]"
                                        String(
                                            ConfigParams.v2TIMMessages!![0].customElem.data,
                                            Charsets.UTF_8
                                        ).contains("userprofile_msg") ->
                                            msgContent = "[名片消息]"
                                        String(
                                            ConfigParams.v2TIMMessages!![0].customElem.data,
                                            Charsets.UTF_8
                                        ).contains("videoMessage") ->
                                            msgContent = "[视频]"
                                        else ->
                                            msgContent = "[自定义消息]"
                                    }
                                }
                                else -> msgContent =
                                    if (ConfigParams.v2TIMMessages!![0].textElem != null && ConfigParams.v2TIMMessages!![0].textElem.text != null) ConfigParams.v2TIMMessages!![0].textElem.text
                                    else ""
                            }
                        }

                        // Single-select dialogs always get a one-element avatar list holding the
                        // tapped conversation's faceUrl.
                        val selAvatarList = ArrayList<String>()
                        selAvatarList.add(v2TIMConversation.faceUrl)
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                ShareMsgDialog(
                                    this@ShareMsgActivity,
                                    0,
                                    selAvatarList,
                                    v2TIMConversation.showName,
                                    msgContent,
                                    msgImgUrl,
                                    ShareMsgForwardCallBack(receivecode, this)
                                )
                            )
                            .show()
                    } else
                        showToastMsg("未选择转发用户")
                }
            } else {
                // In multi-select mode a tap toggles the conversation. Removal must update all
                // four places: the id list, the avatar list, the adapter's selection and the chip
                // strip.
                if (selConverList.contains(receivecode.get())) {
                    selConverList.remove(receivecode.get())
                    selConverAvatarList.remove(v2TIMConversation.faceUrl)
                    recentConverAdapter?.removeSelConver(receivecode.get()!!)
                    // When the last selection is removed, the toolbar returns to idle: search icon
                    // shown, finish button plain and hidden, mode toggle shown. Otherwise the
                    // highlighted finish button replaces the toggle.
                    if (selConverList.size == 0) {
                        findViewById<ImageView>(R.id.sear_icon).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.addmember_finish)
                            .setBackgroundResource(R.drawable.bg_loginbtn)
                        findViewById<TextView>(R.id.addmember_finish).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.sear_icon).visibility = View.GONE
                        findViewById<TextView>(R.id.addmember_finish)
                            .setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.addmember_finish).visibility = View.VISIBLE
                    }
                    // Chips are matched by contentDescription, which holds the conversation id set
                    // when the chip was created. Only the first matching chip is removed.
                    val childCount =
                        findViewById<LinearLayout>(R.id.addmember_selusers).childCount
                    if (childCount >= 0) {
                        for (index in 0 until childCount) {
                            if (findViewById<LinearLayout>(R.id.addmember_selusers).getChildAt(index).contentDescription.toString() == receivecode.get()) {
                                findViewById<LinearLayout>(R.id.addmember_selusers).removeViewAt(index)
                                break
                            }
                        }
                    }
                } else {
                    // Adding a selection hides the search icon and appends a chip tagged with the
                    // id. This lets both the list tap and the chip's own click find it later.
                    selConverList.add(receivecode.get()!!)
                    selConverAvatarList.add(v2TIMConversation.faceUrl)
                    recentConverAdapter?.addSelConver(receivecode.get()!!)
                    findViewById<ImageView>(R.id.sear_icon).visibility = View.GONE

                    val imageLayout =
                        LayoutInflater.from(this@ShareMsgActivity).inflate(R.layout.item_single_member, null)
                    imageLayout.contentDescription = receivecode.get()
                    // Loads faceUrl into the chip, center-cropped with rounded corners of 11
                    // pixels. Results are kept in memory and in every disk cache form.
                    val imageView = imageLayout.findViewById<ImageView>(R.id.member_avatar)
                    //使用Glide开源库加载图片
                    Glide
                        .with(
                            this@ShareMsgActivity
                        )
                        .load(v2TIMConversation.faceUrl)
                        .apply(
                            RequestOptions()
                                .transforms(
                                    CenterCrop(),
                                    RoundedCorners(11)
                                )
                        )
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                    // Tapping a chip deselects that conversation without going through the list.
                    // It removes the id and URL, resets the toolbar the same way as a list tap,
                    // removes the chip and clears the adapter's selection for the id.
                    imageLayout.setOnClickListener {
                        selConverList.remove(receivecode.get())
                        selConverAvatarList.remove(v2TIMConversation.faceUrl)
                        if (selConverList.size == 0) {
                            findViewById<ImageView>(R.id.sear_icon).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.addmember_finish)
                                .setBackgroundResource(R.drawable.bg_loginbtn)
                            findViewById<TextView>(R.id.addmember_finish).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.sear_icon).visibility = View.GONE
                            findViewById<TextView>(R.id.addmember_finish)
                                .setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.addmember_finish).visibility = View.VISIBLE
                        }
                        findViewById<LinearLayout>(R.id.addmember_selusers).removeView(
                            imageLayout
                        )
                        // The chip's contentDescription holds the same id that receivecode held
                        // when the chip was created.
                        recentConverAdapter?.removeSelConver(imageLayout.contentDescription.toString())
                        recentConverAdapter?.notifyDataSetChanged()
                    }
                    findViewById<LinearLayout>(R.id.addmember_selusers).addView(imageLayout)
                    // The scroll is posted so it runs after the new chip has been laid out. Only
                    // then does scrolling to the right end bring the newest chip into view.
                    findViewById<MaxWidthHorizontalScrollView>(R.id.addmember_selusers_parent).post {
                        findViewById<MaxWidthHorizontalScrollView>(R.id.addmember_selusers_parent).fullScroll(
                            View.FOCUS_RIGHT
                        )
                    }
                    findViewById<TextView>(R.id.addmember_finish)
                        .setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.addmember_finish).visibility = View.VISIBLE
                }
                // Redraws every row so the selection marks match selConverList. The label shows
                // the count; for example, two selected gives "完成(2)".
                recentConverAdapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.addmember_finish).text = "完成(${selConverList.size})"
            }
        }
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // A blank or whitespace-only query restores the full list. Otherwise rows are kept
            // whose showName contains the untrimmed query, with case-sensitive matching, so
            // leading or trailing spaces in the query count.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.toString().trim().isNotEmpty()) {
                    val conversations = v2TIMConversationList?.filter {
                        it.showName.contains(p0.toString())
                    }
                    // This is true when the filter result is null (no list fetched yet) or empty.
                    // Both cases clear the adapter, which shows the empty view, and end load-more.
                    if (conversations?.isEmpty() != false) {
                        recentConverAdapter?.setNewData(null)
                        recentConverAdapter?.loadMoreEnd()
                    } else
                        recentConverAdapter?.setNewData(conversations)
                } else
                    recentConverAdapter?.setNewData(v2TIMConversationList)
            }

            override fun afterTextChanged(p0: Editable?) {}

        })
        // Opens one dialog in mode 1 for all selected conversations. With no selections it only
        // collapses the toolbar back to idle.
        findViewById<TextView>(R.id.addmember_finish).setOnClickListener {
            findViewById<TextView>(R.id.addmember_finish).text = "完成(${selConverList.size})"
            if (selConverList.size > 0) {
                findViewById<TextView>(R.id.addmember_finish)
                    .setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility =
                    View.GONE
                findViewById<TextView>(R.id.addmember_finish).visibility = View.VISIBLE
                // Only the QR and forward cases are handled here. Profile-card shares never reach
                // this point, because the mode toggle is hidden for them.
                if (intent.getStringExtra("groupQRPath") != null) {
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            ShareMsgDialog(
                                this@ShareMsgActivity,
                                1,
                                selConverAvatarList,
                                "",
                                "",
                                intent.getStringExtra("groupQRPath"),
                                ShareMsgMultiGroupQRCallBack(this)
                            )
                        )
                        .show()
                } else {
                    // Builds the same preview as the single-select forward branch, from
                    // ConfigParams.v2TIMMessages, with the same branch order and empty-string
                    // defaults.
                    var msgContent = ""
                    var msgImgUrl = ""
                    if (ConfigParams.v2TIMMessages != null) {
                        when {
                            ConfigParams.v2TIMMessages!!.size > 1 -> msgContent =
                                "[逐条转发]共${ConfigParams.v2TIMMessages!!.size}条内容"
                            ConfigParams.v2TIMMessages!!.size <= 0 || ConfigParams.v2TIMMessages!![0] == null -> {
                            }
                            ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                                msgImgUrl =
                                    if (ConfigParams.v2TIMMessages!![0].imageElem != null && ConfigParams.v2TIMMessages!![0].imageElem.path != null) ConfigParams.v2TIMMessages!![0].imageElem.path
                                    else ""
                                if (msgImgUrl == "" && ConfigParams.v2TIMMessages!![0].imageElem != null && ConfigParams.v2TIMMessages!![0].imageElem.imageList.isNotEmpty() && ConfigParams.v2TIMMessages!![0].imageElem.imageList[0].url != null)
                                    msgImgUrl = ConfigParams.v2TIMMessages!![0].imageElem.imageList[0].url
                                msgContent = "[图片]"
                            }
                            ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND ->
                                msgContent = "[语音]"
                            ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO ->
                                msgContent = "[视频]"
                            ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE ->
                                msgContent = "[文件]"
                            ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION ->
                                msgContent = "[位置]"
                            ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_MERGER ->
                                msgContent = "[合并消息]"
                            ConfigParams.v2TIMMessages!![0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                                when {
                                    String(
                                        ConfigParams.v2TIMMessages!![0].customElem.data,
                                        Charsets.UTF_8
                                    ).contains("transferPerson") ->
                                        msgContent = "[转分信息]"
                                    String(
                                        ConfigParams.v2TIMMessages!![0].customElem.data,
                                        Charsets.UTF_8
                                    ).contains("RedReceive") || String(
                                        ConfigParams.v2TIMMessages!![0].customElem.data,
                                        Charsets.UTF_8
                                    ).contains("groupRed") ->
                                        msgContent = "[红包信息]"
                                    String(
                                        ConfigParams.v2TIMMessages!![0].customElem.data,
                                        Charsets.UTF_8
                                    ).contains("userprofile_msg") ->
                                        msgContent = "[名片消息]"
                                    String(
                                        ConfigParams.v2TIMMessages!![0].customElem.data,
                                        Charsets.UTF_8
                                    ).contains("videoMessage") ->
                                        msgContent = "[视频]"
                                    else ->
                                        msgContent = "[自定义消息]"
                                }
                            }
                            else -> msgContent =
                                if (ConfigParams.v2TIMMessages!![0].textElem != null && ConfigParams.v2TIMMessages!![0].textElem.text != null) ConfigParams.v2TIMMessages!![0].textElem.text
                                else ""
                        }
                    }
                    // The multi-select forward dialog gets every selected avatar. Its callback
                    // receives only the activity, so it has to read the selection from the
                    // activity's fields.
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            ShareMsgDialog(
                                this@ShareMsgActivity,
                                1,
                                selConverAvatarList,
                                "",
                                msgContent,
                                msgImgUrl,
                                ShareMsgMultiForwardCallBack(this)
                            )
                        )
                        .show()
                }
            } else {
                // No selections: the finish button is reset and hidden, and the mode toggle is
                // shown again.
                findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn)
                findViewById<TextView>(R.id.addmember_finish).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility = View.VISIBLE
            }
        }
        //multi sel type
        findViewById<RelativeLayout>(R.id.addmember_seltype_parent).setOnClickListener {
            // Switching to multi-select sets the label to "单选", puts the adapter in selection
            // state 1 and shows the finish button. Switching back clears all selections and chips,
            // shows the search icon and resets the count to "完成(0)".
            if (findViewById<TextView>(R.id.addmember_seltype).text.toString() == "多选") {
                findViewById<TextView>(R.id.addmember_seltype).text = "单选"
                recentConverAdapter?.setSelState(1)
                recentConverAdapter?.notifyDataSetChanged()
                findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility = View.GONE
                findViewById<TextView>(R.id.addmember_finish).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.addmember_seltype).text = "多选"
                recentConverAdapter?.setSelState(0)
                recentConverAdapter?.notifyDataSetChanged()
                selConverList.clear()
                selConverAvatarList.clear()
                findViewById<LinearLayout>(R.id.addmember_selusers).removeAllViews()
                findViewById<ImageView>(R.id.sear_icon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn)
                findViewById<TextView>(R.id.addmember_finish).text = "完成(${selConverList.size})"
                findViewById<TextView>(R.id.addmember_finish).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility = View.VISIBLE
            }
        }
        //check send single msg or multi msg
        if ((intent.getStringExtra("shareToAvatar") != null && intent.getStringExtra("shareToName") != null) || (intent.getStringExtra("shareFromId") != null && intent.getStringExtra("shareFromAvatar") != null && intent.getStringExtra("shareFromName") != null))
            // Profile-card shares hide the mode toggle. The page therefore stays in single-select
            // mode for them, which is the only mode that handles those extras.
            findViewById<RelativeLayout>(R.id.addmember_seltype_parent).visibility = View.GONE
        //选择联系人————————————————————————————————————————————————————————————————————————————————————————————————————————
        findViewById<RelativeLayout>(R.id.rl_sel_contact).setOnClickListener {
            // Passes all six share extras on unchanged, null ones included, so the friend picker
            // receives the same share request.
            startActivity(
                Intent(this, ShareMsgSelFriActivity::class.java)
                    .putExtra(
                        "shareToAvatar",
                        intent.getStringExtra("shareToAvatar")
                    )
                    .putExtra("shareToName", intent.getStringExtra("shareToName"))
                    .putExtra("shareFromId", intent.getStringExtra("shareFromId"))
                    .putExtra(
                        "shareFromAvatar",
                        intent.getStringExtra("shareFromAvatar")
                    )
                    .putExtra(
                        "shareFromName",
                        intent.getStringExtra("shareFromName")
                    )
                    .putExtra("groupQRPath", intent.getStringExtra("groupQRPath"))
            )
        }
        //选择群组————————————————————————————————————————————————————————————————————————————————————————————————————————
        findViewById<RelativeLayout>(R.id.rl_group).setOnClickListener {
            // Passes the same six share extras positionally to the group chooser.
            ChooseGroupForShareMsgActivity.actionStart(
                this@ShareMsgActivity,
                intent.getStringExtra("shareToAvatar"),
                intent.getStringExtra("shareToName"),
                intent.getStringExtra("shareFromId"),
                intent.getStringExtra("shareFromAvatar"),
                intent.getStringExtra("shareFromName"),
                intent.getStringExtra("groupQRPath")
            )
        }
        // Cancel goes through this class's finish() and then applies the same exit animation as
        // the back key and the finish event.
        findViewById<RelativeLayout>(R.id.addmember_cancel).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
        }
    }

    override fun initData() {
        // Requests one page starting at sequence 0 with a count of 100. At most 100 conversations
        // are loaded, and no further page is requested.
        V2TIMManager.getConversationManager()
            .getConversationList(
                0,
                100,
                object : V2TIMValueCallback<V2TIMConversationResult> {
                    // On failure the list stays null and the adapter stays empty. Load-more is
                    // ended and the error code and description are shown in a toast.
                    override fun onError(code: Int, desc: String) {
                        MyLog.print("ShareMsgActivity onError:" + code + "  desc:" + desc)
                        recentConverAdapter?.loadMoreEnd()
                        showToastMsg("loadConversation getConversationList error, code = $code, desc = $desc")
                    }

                    override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult) {
                        MyLog.print("ShareMsgActivity onSuccess:" + v2TIMConversationResult)
                        v2TIMConversationList = v2TIMConversationResult.conversationList
                        // The elvis expression binds tighter than the comparison, so this reads
                        // (size ?: 0) > 0. An empty result ends load-more, and the empty view
                        // stays visible.
                        if (v2TIMConversationList != null && v2TIMConversationList?.size ?: 0 > 0)
                            recentConverAdapter?.setNewData(v2TIMConversationList)
                        else
                            recentConverAdapter?.loadMoreEnd()
                    }
                })
    }

    override fun onBackPressed() {
        // Applies the same exit animation as cancel and the finish event after the default back
        // handling closes the page.
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down)
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from holding or delivering to a destroyed activity. The
        // guard avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
