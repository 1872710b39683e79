/*
 * Shows one user's profile page, picked by the targetId extra, and runs every friend action from
 * it: chatting, accepting or sending a friend request, replying to a request, blacklisting and
 * reporting. initData asks UserInfoViewModel for the page info. The observers that initView
 * registers then fill the views and rebind the click handlers from each result, so initData
 * depends on the view model that initView creates. Other screens change this page through EventBus
 * events that refresh its remark, star, blacklist and relation state or close it. Shared flags
 * such as isFriend, isBlacked and isStar are written by all these handlers and read again when
 * buttons are tapped. The page also watches for screenshots and may load one of two kinds of
 * banner ad.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.Manifest
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.UserHomePageInfo
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.CancelBlack
import com.pritelor.hexun.event.RefreshBlackState
import com.pritelor.hexun.event.RefreshChatRec
import com.pritelor.hexun.event.RefreshChatRel
import com.pritelor.hexun.event.RefreshContact
import com.pritelor.hexun.event.RefreshUserRel
import com.pritelor.hexun.event.RefreshUserRemarkInfo
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.event.UserHomeBack
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.helper.CustomHelloMessage
import com.pritelor.hexun.helper.CustomSecretTipMessage
import com.pritelor.hexun.helper.LocalTipMessage
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.java.utils.CaptureUtils.ScreenCaptureUtil
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.kotlin.adapter.AddFriReplyAdapter
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.CommonTipDialog
import com.pritelor.hexun.ui.dialog.EditNameDialog
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import com.pribefen.android.core.banner.YFAdBanner
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_userhome.*

import me.panpf.sketch.SketchImageView

import net.moyokoo.diooto.Diooto
import net.moyokoo.diooto.config.DiootoConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The page decides whether it shows the current user's own profile by turning the stored user_id
 * into text and comparing it with the targetId extra. A missing id decodes as 0, so only a
 * targetId of "0" would then match. When the ids match, relationship controls such as the add
 * panel, source row and blacklist banner stay hidden.
 */
class UserHomeActivity : BaseWithRightBarActivity() {
    /**
     * Id of the pending friend request. It starts from the requestId extra and is replaced by
     * every successful page load. It is sent back when accepting, and only a non-zero value lets
     * the reply thread be refreshed.
     */
    var requestId = 0
    lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Holds the reply thread of a friend request. Entries come from a page load or from a
     * successful reply, and the reply observer keeps the list at no more than three entries.
     */
    private var addFriReplyAdapter: AddFriReplyAdapter? = null
    /**
     * Nickname from the last load that had user data. It keeps its old value when a load returns
     * none. Remark events fall back to it when the remark is empty.
     */
    private var nickName = ""
    /**
     * The avatar URL and name handed to UserHomeManageActivity. nameRes holds the remark when it
     * is non-empty, otherwise the nickname.
     */
    private var avatarRes = ""
    private var nameRes = ""
    /**
     * QR code path from the last load, passed on from the remark event's manage button.
     */
    private var qrCodeUrl = ""
    /**
     * A second copy of the nickname, passed only to SetTagRemarkActivity. Unlike nickName it is
     * reset to the empty string when a load carries no user data.
     */
    private var nickname = ""
    /**
     * Flags that hold 0 or 1, kept in step with the views by the loader, the event handlers and
     * the result observers. Click handlers read them at tap time, so a stale flag sends stale
     * state to the next screen.
     */
    private var isBlacked = 0
    private var isStar = 0
    private var isFriend = 0
    /**
     * Raw remark from the last load; the manage screen receives it, or the nickname when it is
     * null.
     */
    private var remarkName: String? = null
    /**
     * Reads -1 when the page was not opened with a groupId extra. In that case the group rows stay
     * hidden and loads send a null group id.
     */
    private val mGroupId: Int by lazy { intent.getIntExtra("groupId", -1) }
    /**
     * Gives the base activity the layout to inflate.
     */
    override fun setRes() {
        res = R.layout.activity_userhome
    }

    /**
     * Posted by this page after it blacklists the user. EventBus delivers it to every registered
     * subscriber, so every open profile page closes, not only this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: UserHomeBack) {
        finish()
    }

    /**
     * A null remark means the event carries only a star change, so just the flag and badge update
     * and the method returns. Otherwise the name, description and star are redrawn. The remark,
     * description and manage buttons are also rebound, so they open the next screen with the
     * event's tags, remark and description instead of the values from the last server load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: RefreshUserRemarkInfo) {
        if (event.remark == null) {
            isStar = event.isStar
            user_star.visibility = if (isStar == 1) View.VISIBLE else View.GONE
            return
        }
        if (event.remark != null) {
            // Example: remark "abc" with nickname "xy" shows "abc" as the name and "昵称：xy" on the
            // line below; an empty remark shows "xy" and hides that line.
            if (event.remark != "") {
                user_name.text = event.remark
                user_nick.text = "昵称：$nickName"
                user_nick.visibility = View.VISIBLE
            } else {
                user_nick.visibility = View.GONE
                user_name.text = nickName
            }
        } else {
            user_nick.visibility = View.GONE
            user_name.text = nickName
        }
        // A null or empty description hides the description row; any other text is shown in it.
        if (event.des != null) {
            if (event.des != "") {
                user_extra_txt.text = event.des
                user_extra.visibility = View.VISIBLE
            } else {
                user_extra.visibility = View.GONE
            }
        } else {
            user_extra.visibility = View.GONE
        }
        // Resets the remark row to its fixed title with no value text, the same as the loader
        // does.
        user_remark_tit.text = "设置备注"
        user_remark_txt.text = ""
        user_remark.setOnClickListener {
            startActivity(
                Intent(this, SetTagRemarkActivity::class.java)
                    .putExtra("targetId", intent.getStringExtra("targetId"))
                    .putExtra("tags", event.tag)
                    .putExtra("tagIds", event.tagId)
                    .putExtra("remark", event.remark)
                    .putExtra("des", event.des)
                    .putExtra("nickname", nickname)
            )
        }
        // Rebound with the same extras as the remark row, so both rows open the editor with the
        // edited values.
        user_extra.setOnClickListener {
            startActivity(
                Intent(this, SetTagRemarkActivity::class.java)
                    .putExtra("targetId", intent.getStringExtra("targetId"))
                    .putExtra("tags", event.tag)
                    .putExtra("tagIds", event.tagId)
                    .putExtra("remark", event.remark)
                    .putExtra("des", event.des)
                    .putExtra("nickname", nickname)
            )
        }
        // Star values other than 0 or 1 leave both the flag and the badge as they were.
        if (event.isStar === 1) {
            isStar = 1
            user_star.visibility = View.VISIBLE
        } else if (event.isStar === 0) {
            isStar = 0
            user_star.visibility = View.GONE
        }
        // chat_more is rebound here even on the user's own page or the team page. It stays hidden
        // there, because only the load observer changes its visibility.
        chat_more.setOnClickListener {
            startActivity(
                Intent(this, UserHomeManageActivity::class.java)
                    .putExtra("targetId", intent.getStringExtra("targetId"))
                    .putExtra("targetAvatar", avatarRes)
                    .putExtra("targetName", nameRes)
                    .putExtra("isFri", isFriend)
                    .putExtra("isBlacked", isBlacked)
                    .putExtra("isStared", isStar)
                    .putExtra("tags", event.tag)
                    .putExtra("tagIds", event.tagId)
                    .putExtra("remark", event.remark)
                    .putExtra("des", event.des)
                    .putExtra("qrCodeUrl", qrCodeUrl)
                    .putExtra("nickname", nickName)
                    .putExtra("remarkName", remarkName ?: nickName)
                    .putExtra("groupId", mGroupId)
                    .putExtra("isManager", intent.getIntExtra("isManager", 0))
            )
        }
    }

    /**
     * A value of 1 shows the blacklisted banner and hides the add panel, and leaves the blacklist
     * button's current handler in place. Any other value hides the banner and rebinds the
     * blacklist button to a confirmation dialog and the report button to the report screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: RefreshBlackState) {
        // Stored before anything else, so the manage screen and later taps see the new state.
        isBlacked = event.isBlack
        if (event.isBlack === 1) {
            manage_parent.visibility = View.GONE
            user_balck.visibility = View.VISIBLE
        } else {
            user_balck.visibility = View.GONE
            addblack_btn.setOnClickListener {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            this,
                            "加入黑名单",
                            "加入黑名单，你将不再收到对方的消息",
                            "取消",
                            "确认",
                            "#fffe474c",
                            AddBlackSureCallBack(this)
                        )
                    ).show()
            }
            jubao_btn.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        JubaoEnterenceActivity::class.java
                    ).putExtra("objType", 1).putExtra("objId", intent.getStringExtra("targetId"))
                )
            }
            // The add panel is shown only to a stranger: it stays hidden on the user's own page
            // and when isFriend is 1.
            if (MMKV.defaultMMKV()?.decodeInt("user_id", 0).toString() == intent.getStringExtra("targetId")) {
                manage_parent.visibility = View.GONE
            } else if (isFriend === 1) {
                manage_parent.visibility = View.GONE
            } else {
                manage_parent.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reloads only when the event concerns this page's user. The group id is sent only when the
     * page came from a group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: RefreshUserRel) {
        if (event.targetId == intent.getStringExtra("targetId")) {
            userInfoViewModel.getUserHomePageInfo(
                intent.getStringExtra("targetId"),
                if (mGroupId != -1) mGroupId else null
            )
        }
    }

    /**
     * Registers for events, sets up the reply list and its reply dialog, creates the view model
     * and binds its five result streams, then sets up back navigation and the screenshot watcher.
     */
    override fun initView() {
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault()!!.isRegistered(this)) {
            EventBus.getDefault()!!.register(this)
        }
        // Seeded from the extra so an accept can send an id even before the first load answers.
        requestId = intent.getIntExtra("requestId", 0)
        rv_userreply.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        // The adapter starts with no data and is filled from the page load.
        addFriReplyAdapter = AddFriReplyAdapter(R.layout.item_addfri_reply, null)
        rv_userreply.setAdapter(addFriReplyAdapter)
        rv_userreply.setNestedScrollingEnabled(false)
        addFriReplyAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        addFriReplyAdapter?.disableLoadMoreIfNotFullPage(rv_userreply)
        // Opens a text-entry dialog for a reply; the entered text is passed to ReplyEditCallBack.
        tv_userreply.setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(
                    EditNameDialog(
                        this, "回复", "", "", "",
                        "取消", "发送", 1, 40, false, true,
                        ReplyEditCallBack(this)
                    )
                ).show()
        }
        // Must be assigned before initData runs and before any RefreshUserRel event arrives,
        // because both call the view model.
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // The loading dialog is hidden first, so it closes whatever the outcome. Code 2000 is
        // success; any other code only shows the server message as a toast.
        userInfoViewModel.getUserHomePageInfo().observe(this) { info ->
            hideDialog()
            if (info.code == 2000) {
                // The relation flags and requestId are stored before the null check, so they
                // update even when the user record is missing.
                isFriend = info.isFriend
                requestId = info.requestId
                nickname = info.data?.nickName ?: ""
                remarkName = info.data?.remarkName
                if (info.data != null) {
                    nickName = info.data.nickName
                    qrCodeUrl = info.data.qrCodePath
                    // The avatar is cropped to fill and given 48-pixel rounded corners, and it is
                    // cached both in memory and on disk.
                    Glide.with(this)
                        .load(info.data.avatar)
                        .apply(
                            RequestOptions()
                                .transforms(
                                    CenterCrop(),
                                    RoundedCorners(48)
                                )
                        )
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(user_avatar)
                    // Same rule as the remark event: a non-empty remark becomes the name and moves
                    // the nickname to the second line.
                    if (info.data.remarkName != null) {
                        if (info.data.remarkName != "") {
                            user_name.text = info.data.remarkName
                            user_nick.text = "昵称：" + info.data.nickName
                            user_nick.visibility = View.VISIBLE
                        } else {
                            user_nick.visibility = View.GONE
                            user_name.text = info.data.nickName
                        }
                    } else {
                        user_nick.visibility = View.GONE
                        user_name.text = info.data.nickName
                    }
                    // A gender of 1 picks the boy icon and 2 the girl icon; any other value hides
                    // the icon.
                    if (info.data.gender == 1) {
                        user_gender.setImageResource(R.mipmap.icon_gender_boy_16)
                        user_gender.visibility = View.VISIBLE
                    } else if (info.data.gender == 2) {
                        user_gender.setImageResource(R.mipmap.icon_gender_girl_16)
                        user_gender.visibility = View.VISIBLE
                    } else {
                        user_gender.visibility = View.GONE
                    }
                    // This visibility based on tags is overwritten by the isStar check further
                    // down, so after a load only isStar decides the badge.
                    val tag = info.data.tags
                    if (tag.isNotEmpty()) {
                        user_star.visibility = View.VISIBLE
                    } else {
                        user_star.visibility = View.GONE
                    }
                    // The username is shown in the id row, whose visibility is decided later by
                    // the relation.
                    user_id.text = info.data.username
                    // An empty location hides its whole parent row.
                    val loc = info.data.location
                    if (loc.isNotEmpty()) {
                        user_loc.text = info.data.location
                        user_lhx_parent.visibility = View.VISIBLE
                    } else {
                        user_lhx_parent.visibility = View.GONE
                    }
                    // On the user's own page an empty or null signature hides the line. For anyone
                    // else the line is always shown, with a fallback sentence when the signature
                    // is missing.
                    if (MMKV.defaultMMKV()?.decodeInt("user_id", 0)
                            .toString() == intent.getStringExtra("targetId")
                    ) {
                        if (info.data.sign == null || info.data.sign.isEmpty()) {
                            user_sign.hide()
                        } else {
                            user_sign.text = info.data.sign
                            user_sign.show()
                        }
                    } else {
                        if (info.data.sign == null || info.data.sign.isEmpty()) {
                            user_sign.text = "对方有点懒，未设置个签哟"
                        } else {
                            user_sign.text = info.data.sign
                        }
                        user_sign.show()
                    }

                    val remarkScore = info.data.remarkScore
                    if (MMKV.defaultMMKV()?.decodeInt("user_id", 0)
                            .toString() == intent.getStringExtra("targetId")
                    ) {
                        // The source row starts hidden on the user's own page and shown for
                        // others; the relation block below may hide it again.
                        user_from.visibility = View.GONE
                    } else {
                        user_from.visibility = View.VISIBLE
                    }
                    // The description row shows only a non-empty remarkExtra.
                    if (info.data.remarkExtra != null) {
                        if (info.data.remarkExtra != "") {
                            user_extra_txt.text = info.data.remarkExtra
                            user_extra.visibility = View.VISIBLE
                        } else {
                            user_extra.visibility = View.GONE
                        }
                    } else {
                        user_extra.visibility = View.GONE
                    }
                    user_remark_tit.text = "设置备注"
                    user_remark_txt.text = ""
                    // A blacklisted user gets the banner and a button that unblocks at once with
                    // action 2, with no confirmation. The answer reaches the blacklist observer
                    // with attach 2.
                    if (info.data.isBlack === 1) {
                        manage_parent.visibility = View.GONE
                        user_balck.visibility = View.VISIBLE
                        addblack_btn.setOnClickListener {
                            showDialog()
                            userInfoViewModel.postUpdateBlack(
                                intent.getStringExtra("targetId"),
                                2
                            )
                        }
                    } else {
                        // A user who is not blacklisted gets a blacklist button that asks for
                        // confirmation first, plus the report entry.
                        user_balck.visibility = View.GONE
                        addblack_btn.setOnClickListener {
                            XPopup.Builder(this)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this,
                                        "加入黑名单",
                                        "加入黑名单，你将不再收到对方的消息",
                                        "取消",
                                        "确认",
                                        "#fffe474c",
                                        AddBlackSureCallBack(this)
                                    )
                                ).show()
                        }
                        // The report screen receives object type 1 and the target id.
                        jubao_btn.setOnClickListener {
                            startActivity(
                                Intent(
                                    this,
                                    JubaoEnterenceActivity::class.java
                                ).putExtra("objType", 1)
                                    .putExtra("objId", intent.getStringExtra("targetId"))
                            )
                        }
                        // Same rule as the blacklist event, but it uses this load's isFriend
                        // instead of the stored field.
                        if (MMKV.defaultMMKV()?.decodeInt("user_id", 0)
                                .toString() == intent.getStringExtra("targetId")
                        ) {
                            manage_parent.visibility = View.GONE
                        } else if (info.isFriend === 1) {
                            manage_parent.visibility = View.GONE
                        } else {
                            manage_parent.visibility = View.VISIBLE
                        }
                    }
                    // A status of 0 shows the banned banner; every other status hides it.
                    if (info.data.status == 0) {
                        user_forbidden.visibility = View.VISIBLE
                    } else {
                        user_forbidden.visibility = View.GONE
                    }
                    // remarkScore names how the friendship was formed: 1 new-user invitation, 2
                    // phone search, 3 account-number search, 4 scan, 5 verification message, 6
                    // contact card, 7 group chat, 8 nearby users, and anything else an unknown
                    // route. For example, remarkScore 4 shows the scan text. Only friends, and
                    // users with a pending request further down, get this row filled.
                    if (info.isFriend === 1) {
                        if (info.data.remarkScore === 1) {
                            user_from_txt.text = "通过新用户邀请添加"
                        } else if (info.data.remarkScore === 2) {
                            user_from_txt.text = "通过搜索手机号添加"
                        } else if (info.data.remarkScore === 3) {
                            user_from_txt.text = "通过搜索何讯号添加"
                        } else if (info.data.remarkScore === 4) {
                            user_from_txt.text = "通过扫一扫添加"
                        } else if (info.data.remarkScore === 5) {
                            user_from_txt.text = "通过好友消息验证添加"
                        } else if (info.data.remarkScore === 6) {
                            user_from_txt.text = "通过名片添加"
                        } else if (info.data.remarkScore === 7) {
                            user_from_txt.text = "通过群聊添加"
                        } else if (info.data.remarkScore === 8) {
                            user_from_txt.text = "通过附近讯友添加"
                        } else {
                            user_from_txt.text = "通过未知途径添加"
                        }
                        if (MMKV.defaultMMKV()?.decodeInt("user_id", 0)
                                .toString() == intent.getStringExtra("targetId")
                        ) {
                            user_from.visibility = View.GONE
                        } else {
                            user_from.visibility = View.VISIBLE
                        }
                        // Friends always see the user id row.
                        user_id_parent.visibility = View.VISIBLE
                    } else {
                        // For a stranger the source and id rows are hidden; on the user's own page
                        // the id row stays visible.
                        if (intent.getStringExtra("targetId")== MMKV.defaultMMKV().decodeInt("user_id",0).toString()){
                            user_id_parent.visibility = View.VISIBLE
                        }else{
                            user_from.visibility = View.GONE
                            user_id_parent.visibility = View.GONE
                        }
                    }
                    // Final say on the star badge for this load.
                    if (info.data.isStar === 1) {
                        user_star.visibility = View.VISIBLE
                    } else {
                        user_star.visibility = View.GONE
                    }
                    // The main button is hidden on the user's own page. Otherwise its text follows
                    // the relation: chat for a friend, accept while this user's request waits
                    // (showAgreeBtn 1), and add contact for anyone else.
                    if (intent.getStringExtra("targetId")== MMKV.defaultMMKV().decodeInt("user_id",0).toString()){
                        user_addbtn.visibility = View.GONE
                    }else{
                        if (info.isFriend === 1) {
                            user_addicon.visibility = View.VISIBLE
                            user_addtext.text = "聊天"
                        } else {
                            // A pending request also shows where it came from, using the same
                            // remarkScore table as for friends.
                            if (info.showAgreeBtn === 1) {
                                user_addicon.visibility = View.GONE
                                user_addtext.text = "接受"
                                if (info.data.remarkScore === 1) {
                                    user_from_txt.text = "通过新用户邀请添加"
                                } else if (info.data.remarkScore === 2) {
                                    user_from_txt.text = "通过搜索手机号添加"
                                } else if (info.data.remarkScore === 3) {
                                    user_from_txt.text = "通过搜索何讯号添加"
                                } else if (info.data.remarkScore === 4) {
                                    user_from_txt.text = "通过扫一扫添加"
                                } else if (info.data.remarkScore === 5) {
                                    user_from_txt.text = "通过好友消息验证添加"
                                } else if (info.data.remarkScore === 6) {
                                    user_from_txt.text = "通过名片添加"
                                } else if (info.data.remarkScore === 7) {
                                    user_from_txt.text = "通过群聊添加"
                                } else if (info.data.remarkScore === 8) {
                                    user_from_txt.text = "通过附近讯友添加"
                                } else {
                                    user_from_txt.text = "通过未知途径添加"
                                }
                                if (MMKV.defaultMMKV()?.decodeInt("user_id", 0)
                                        .toString() == intent.getStringExtra("targetId")
                                ) {
                                    user_from.visibility = View.GONE
                                } else {
                                    user_from.visibility = View.VISIBLE
                                }
                            } else {
                                user_addicon.visibility = View.GONE
                                user_addtext.text = "添加联系人"
                            }
                        }
                        // Shown for everyone but the current user, once its text is set.
                        user_addbtn.visibility = View.VISIBLE

                    }


                    // Opens a full-screen viewer on the single avatar URL, animating from the
                    // avatar view. Before the large image is shown, the viewer's SketchImageView
                    // is loaded with the same URL.
                    user_avatar.setOnClickListener {
                        val urls_thumb: MutableList<String> = ArrayList()
                        val url = info.data.avatar
                        urls_thumb.add(url)
                        val array = urls_thumb.toTypedArray()
                        val rect = arrayOf<View>(user_avatar)

                        Diooto(this@UserHomeActivity)
                            .urls(array)
                            .type(DiootoConfig.PHOTO)
                            .immersive(true)
                            .position(0, 0)
                            .views(rect)
                            .loadPhotoBeforeShowBigImage { sketchImageView, i ->
                                val imageView =
                                    sketchImageView as SketchImageView
                                imageView.displayImage(
                                    array[i]
                                )
                            }.start()
                    }
                    // Opens the tag and remark editor with this load's values. A later remark
                    // event rebinds it with the edited values.
                    user_remark.setOnClickListener {
                        startActivity(
                            Intent(this, SetTagRemarkActivity::class.java)
                                .putExtra("targetId", info.data.userId.toString())
                                .putExtra("tags", info.data.tags)
                                .putExtra("tagIds", info.data.tagIds)
                                .putExtra("remark", info.data.remarkName)
                                .putExtra("des", info.data.remarkExtra)
                                .putExtra("nickname", nickname)
                        )
                    }
                    user_extra.setOnClickListener {
                        startActivity(
                            Intent(this, SetTagRemarkActivity::class.java)
                                .putExtra("targetId", info.data.userId.toString())
                                .putExtra("tags", info.data.tags)
                                .putExtra("tagIds", info.data.tagIds)
                                .putExtra("remark", info.data.remarkName)
                                .putExtra("des", info.data.remarkExtra)
                                .putExtra("nickname", nickname)
                        )
                    }
                    // isFriend is read at tap time, so after an accept or add succeeds this same
                    // button opens the chat. showAgreeBtn and isFriendOther come from the load
                    // that bound this handler.
                    user_addbtn.setOnClickListener {
                        if (isFriend === 1) {
                            // Builds a one-to-one chat description for the chat screen.
                            val conversationInfo = ChatInfo()
                            conversationInfo.type = V2TIMConversation.V2TIM_C2C

                            conversationInfo.groupType = ""
                            // IM user ids are the app user id prefixed with hx_, so userId 12
                            // becomes hx_12. The chat title uses a non-empty remark if there is
                            // one, else the nickname.
                            conversationInfo.id = "hx_" + info.data.userId
                            if (info.data.remarkName != null) {
                                if (info.data.remarkName != "") {
                                    conversationInfo.chatName = info.data.remarkName
                                } else {
                                    conversationInfo.chatName = info.data.nickName
                                }
                            } else {
                                conversationInfo.chatName = info.data.nickName
                            }
                            // The chat starts from the application context, which on Android needs
                            // FLAG_ACTIVITY_NEW_TASK because no activity task is attached to it.
                            val intent = Intent(
                                AppContext.getInstance(),
                                ChatActivity::class.java
                            )
                            intent.putExtra("chatInfo", conversationInfo)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            AppContext.getInstance().startActivity(intent)
                        } else {
                            // Accepting sends the remarkSource extra (0 when absent), a fixed 0
                            // and the requestId from the latest load.
                            if (info.showAgreeBtn === 1) {
                                showDialog()
                                userInfoViewModel.postAcceptFriReq(
                                    intent.getStringExtra("targetId"),
                                    intent.getIntExtra("remarkSource", 0),
                                    0, requestId
                                )
                            } else {
                                // When isFriendOther is 1, the request is sent at once with an
                                // empty message. Otherwise a dialog asks for a message, prefilled
                                // with "我是" followed by the stored user_name.
                                if(info.isFriendOther=== 1){
                                    showDialog()
                                    // This reads groupId with a default of 0, unlike mGroupId's
                                    // -1, so a page opened without that extra takes the plain add
                                    // path. Both add paths use a remarkSource default of 2.
                                    if(intent.getIntExtra("groupId",0)!=0){
                                        //群聊发起的
                                        userInfoViewModel.postAddFriWithGroupId(
                                            intent.getStringExtra("targetId"),
                                            intent.getIntExtra("remarkSource", 2),
                                            "",intent.getIntExtra("groupId",0)
                                        )
                                    }else{
                                        userInfoViewModel.postAddFri(
                                            intent.getStringExtra("targetId"),
                                            intent.getIntExtra("remarkSource", 2),
                                            ""
                                        )
                                    }

                                }else{
                                    // The request message entered here goes to
                                    // FriendRequestEditCallBack.
                                    XPopup.Builder(this)
                                        .hasShadowBg(true)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(true)
                                        .autoFocusEditText(true)
                                        .autoOpenSoftInput(true)
                                        .asCustom(
                                            EditNameDialog(
                                                this, "发送好友请求", "",
                                                "我是"+MMKV.defaultMMKV().decodeString("user_name",""), "",
                                                "取消","发送",1, 40, false, true,
                                                FriendRequestEditCallBack(this)
                                            )
                                        ).show()
                                }


                            }
                        }
                    }

                    // Recomputed from this load so the manage screen gets the current blacklist
                    // state.
                    isBlacked = 0
                    if (info.data != null) {
                        if (info.data.isBlack === 1) {
                            isBlacked = 1
                        }
                    }
                    // Example: nickname "xy" with remark "abc" gives "abc"; with remark null or ""
                    // it stays "xy".
                    nameRes = info.data.nickName
                    if (info.data.remarkName != null && info.data.remarkName != "") {
                        nameRes = info.data.remarkName
                    }
                    avatarRes = info.data.avatar
                    isStar = info.data.isStar
                    // chat_more is hidden on the user's own page and for the targetId "team";
                    // otherwise it opens the manage screen.
                    if (intent.getStringExtra("targetId")== MMKV.defaultMMKV().decodeInt("user_id",0).toString()){
                        chat_more.visibility = View.GONE
                    }else if(intent.getStringExtra("targetId")== "team"){
                        chat_more.visibility = View.GONE
                    } else {
                        // The listener reads avatarRes, nameRes and the flags when tapped, while
                        // the tags, remark, description and QR path come from this load.
                        chat_more.setOnClickListener {
                            startActivity(
                                Intent(this, UserHomeManageActivity::class.java)
                                    .putExtra("targetId", intent.getStringExtra("targetId"))
                                    .putExtra("targetAvatar", avatarRes)
                                    .putExtra("targetName", nameRes)
                                    .putExtra("isFri", isFriend)
                                    .putExtra("isBlacked", isBlacked)
                                    .putExtra("isStared", isStar)
                                    .putExtra("tags", info.data.tags)
                                    .putExtra("tagIds", info.data.tagIds)
                                    .putExtra("remark", info.data.remarkName)
                                    .putExtra("des", info.data.remarkExtra)
                                    .putExtra("qrCodeUrl", info.data.qrCodePath)
                                    .putExtra("nickname", nickName)
                                    .putExtra("remarkName", remarkName ?: nickName)
                                    .putExtra("groupId", mGroupId)
                                    .putExtra("isManager", intent.getIntExtra("isManager", 0))
                            )
                        }
                        chat_more.visibility = View.VISIBLE
                    }
                    //更新用户头像和昵称
                    val v2TIMFriendInfo = V2TIMFriendInfo()
                    // Copies the avatar, the nickname and a non-empty remark into the IM SDK's
                    // friend record for hx_ plus the targetId. Success and failure are both
                    // ignored.
                    v2TIMFriendInfo.userID = "hx_" + intent.getStringExtra("targetId")

                    if (info.data.remarkName != null && info.data.remarkName != "") {
                        v2TIMFriendInfo.friendRemark = info.data.remarkName
                    }
                    v2TIMFriendInfo.userProfile.faceUrl = info.data.avatar
                    v2TIMFriendInfo.userProfile.nickname = info.data.nickName
                    V2TIMManager.getFriendshipManager().setFriendInfo(
                        v2TIMFriendInfo,
                        object : V2TIMCallback {
                            override fun onSuccess() {
                            }

                            override fun onError(code: Int, desc: String) {
                            }
                        })

                    //显示会员
                    if (info.data.privilege === 1) {
                        // The member badge shows only for privilege 1.
                        user_vip.visibility = View.VISIBLE
                    } else {
                        user_vip.visibility = View.GONE
                    }
                } else {
                    // The load succeeded but returned no user record.
                    showToastMsg("用户信息不存在")
                }
                // The reply thread is refreshed only when a request id is set, and requestId was
                // just replaced by this load. With 0 the section keeps its current visibility; an
                // empty or null list hides it.
                if (requestId != 0) {
                    if (info.contentList != null) {
                        if (info.contentList.size > 0) {
                            addFriReplyAdapter?.setNewData(info.contentList)
                            ll_userreply.visibility = View.VISIBLE
                        } else {
                            ll_userreply.visibility = View.GONE
                        }
                    } else {
                        ll_userreply.visibility = View.GONE
                    }
                }

                // Group rows apply only when the page came from a group and data exists. An
                // inviteUserId of 0 hides both rows. inGroup 1 shows who invited the user.
                // Otherwise a line says the user has left, naming them by a non-empty remark or
                // else the nickname.
                if (mGroupId != -1 && info.data != null) {
                    if (info.data.inviteUserId == 0) {
                        enter_group_by.hide()
                        tv_user_not_in_group.hide()
                    } else if (info.data.inGroup == 1) {
                        tv_user_not_in_group.visibility = View.GONE
                        val inviteNickName = info.data.inviteNickName
                        if (inviteNickName.isNullOrEmpty()) {
                            enter_group_by.visibility = View.GONE
                        } else {
                            // When the current user is the inviter, a fixed text is used and no
                            // name is tappable.
                            if (info.data.inviteUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                                enter_group_by_txt.text = "你邀请进群"
                            } else {
                                // For inviteNickName "abc" the text is "abc邀请进群". The span covers
                                // indexes 0 to 3, so only the name reacts to taps through
                                // InviterSpanClick.
                                val text =
                                    info.data.inviteNickName + "邀请进群"
                                val clickableSpanBuilder = SpannableStringBuilder(text)
                                val span = InviterSpanClick(this, info)
                                clickableSpanBuilder.setSpan(
                                    span,
                                    0,
                                    info.data.inviteNickName.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                // A TextView hands taps to clickable spans in its text only when
                                // it uses LinkMovementMethod.
                                enter_group_by_txt.movementMethod = LinkMovementMethod.getInstance()
                                enter_group_by_txt.text = clickableSpanBuilder
                            }
                            enter_group_by.visibility = View.VISIBLE
                        }
                    } else {
                        tv_user_not_in_group.text = info.data.remarkName.isNullOrEmpty().let {
                            if (it) {
                                "${info.data.nickName}已不在群聊中"
                            } else {
                                "${info.data.remarkName}已不在群聊中"
                            }
                        }
                        tv_user_not_in_group.visibility = View.VISIBLE
                        enter_group_by.visibility = View.GONE
                    }
                } else {
                    // Outside a group both group rows are hidden.
                    enter_group_by.hide()
                    tv_user_not_in_group.hide()
                }

            } else {
                showToastMsg(info.msg)
            }
        }
        // Result of sending a friend request. 2000 means the request was sent. 2002 means the
        // users became friends at once, so the button turns to chat, a hello message goes out and
        // the lists are told to refresh. 2004 opens a friend-limit dialog and 2003 a tip dialog,
        // both showing the server message; any other code is shown as a toast.
        userInfoViewModel.getAddFriCalllBack().observe(this) { data ->
            hideDialog()
            if (data.code === 2000) {
                //发送成功
                showToastMsg("发送成功")
            } else if (data.code === 2002) {
                //添加成功
                isFriend = 1
                user_addicon.visibility = View.VISIBLE
                user_addtext.text = "聊天"

                val gson = Gson()
                val bean = CustomHelloMessage()
                bean.version = TUIKitConstants.version
                bean.text = "你已经同意添加好友，现在可以开始聊天了"
                bean.name = MMKV.defaultMMKV().decodeString("user_name", "")
                // The message body is the JSON of a CustomHelloMessage wrapped as an IM custom
                // message. It is sent only when the builder produced an IM message, and send
                // failures are ignored.
                val tip = MessageInfoUtil.buildCustomMessage(gson.toJson(bean))
                if (tip.timMessage != null) {
                    V2TIMManager.getMessageManager().sendMessage(
                        tip.timMessage, "hx_" + intent.getStringExtra("targetId"), null,
                        V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                        object : V2TIMSendCallback<V2TIMMessage?> {
                            override fun onProgress(progress: Int) {}
                            override fun onError(code: Int, desc: String) {
                            }

                            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                            }
                        }
                    )
                }
                // Tells the chat record, contact and chat relation screens to reload now that the
                // users are friends.
                EventBus.getDefault().post(RefreshChatRec())
                EventBus.getDefault().post(RefreshContact())
                EventBus.getDefault().post(RefreshChatRel())
                // Once friends, the request reply thread no longer applies.
                ll_userreply.visibility = View.GONE
                showToastMsg("添加成功")
            } else if (data.code === 2004) {
                // The limit dialog is built on AppManager's current activity, which can differ
                // from this page when the page is not in front, while XPopup itself is built on
                // this page.
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            AppManager.AppManager.currentActivity(),
                            "好友数量上限",
                            data.msg,
                            "取消",
                            "了解一下",
                            "#004CFF",
                            FriendLimitCallBack(this)
                        )
                    ).show()
            } else if (data.code === 2003) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonTipDialog(
                            this,
                            data.msg,
                            "确认",
                            ConfirmTipCallBack()
                        )
                    ).show()
            } else {
                showToastMsg(data.msg)
            }
        }
        // On success the reply is appended as "我：" plus the returned text. With three or more
        // entries the oldest is removed first, so a full list stays at three: removing index 0
        // leaves two, and adding makes three. Nothing happens, not even the toast, when the
        // adapter is null.
        userInfoViewModel.getAddReplyCalllBack().observe(this) { data ->
            hideDialog()
            if (data.code === 2000) {
                if (addFriReplyAdapter != null) {
                    if (addFriReplyAdapter!!.data.size >= 3) {
                        addFriReplyAdapter!!.remove(0)
                    }
                    val bean = UserHomePageInfo.ContentListBean()
                    bean.role = "我："
                    bean.content = data.data
                    addFriReplyAdapter!!.addData(bean)
                    showToastMsg("回复成功")
                }
            } else {
                showToastMsg(data.msg)
            }
        }
        // Result of a blacklist change; codes other than 2000 only close the dialog. attach 1
        // means the user is now blacklisted. attach 2 means the user was removed from the
        // blacklist, and the block, report and add controls come back. Other attach values change
        // nothing.
        userInfoViewModel.getUpdateBlackCallBack().observe(this) { data ->
            hideDialog()
            if (data.code === 2000) {
                if (data.data.attach === 1) {
                    isBlacked = 1
                    manage_parent.visibility = View.GONE
                    user_balck.visibility = View.VISIBLE
                    // While blacklisted, the button unblocks directly with action 2.
                    addblack_btn.setOnClickListener {
                        showDialog()
                        userInfoViewModel.postUpdateBlack(
                            intent.getStringExtra("targetId"),
                            2
                        )
                    }
                    // Lets other screens drop or reload the blacklisted contact.
                    EventBus.getDefault().post(CancelBlack())
                    EventBus.getDefault().post(RefreshContact())
                    val conversationManager =
                        V2TIMManager.getConversationManager()
                    // The conversation id is c2c_hx_ plus the target id with any hx_ removed, so a
                    // targetId of "hx_12" or "12" both give "c2c_hx_12". The !! throws when the
                    // targetId extra is missing.
                    conversationManager.deleteConversation(
                        "c2c_hx_" + intent.getStringExtra("targetId")!!
                            .replace("hx_", ""),
                        object : V2TIMCallback {
                            override fun onSuccess() {
                            }

                            override fun onError(code: Int, desc: String) {
                            }
                        })
                    // Posted after the refresh events and the delete request, so those go out
                    // before this page finishes.
                    EventBus.getDefault().post(UserHomeBack())
                } else if (data.data.attach === 2) {
                    EventBus.getDefault().post(CancelBlack())
                    EventBus.getDefault().post(RefreshContact())
                    isBlacked = 0
                    user_balck.visibility = View.GONE
                    addblack_btn.setOnClickListener {
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonSecondSureDialog(
                                    this,
                                    "加入黑名单",
                                    "加入黑名单，你将不再收到对方的消息",
                                    "取消",
                                    "确认",
                                    "#fffe474c",
                                    AddBlackSureCallBack(this)
                                )
                            ).show()
                    }
                    jubao_btn.setOnClickListener {
                        startActivity(
                            Intent(
                                this,
                                JubaoEnterenceActivity::class.java
                            ).putExtra("objType", 1).putExtra("objId", intent.getStringExtra("targetId"))
                        )
                    }
                    // The add panel returns only for a stranger who is not the current user.
                    if (MMKV.defaultMMKV()?.decodeInt("user_id", 0)
                            .toString() == intent.getStringExtra("targetId")
                    ) {
                        manage_parent.visibility = View.GONE
                    } else if (isFriend === 1) {
                        manage_parent.visibility = View.GONE
                    } else {
                        manage_parent.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Result of accepting a request. On 2000 the button becomes chat. The refresh of contacts
        // and relations is always posted, while the chat-record refresh is posted only when data
        // is present. 2004 and 2003 are handled as in the add-friend observer.
        userInfoViewModel.getAcceptFriCalllBack().observe(this) { data ->
            hideDialog()
            if (data.code === 2000) {
                isFriend = 1
                user_addicon.visibility = View.VISIBLE
                user_addtext.text = "聊天"
                // With data present, a CustomSecretTipMessage is written to local storage only,
                // not sent, with the current user as sender. A hello message is then sent to the
                // target.
                if (data.data != null) {
                    val gson = Gson()
                    val bean = CustomSecretTipMessage()
                    bean.version = TUIKitConstants.version
                    val tip = MessageInfoUtil.buildCustomMessage(gson.toJson(bean))
                    if (tip != null && tip.timMessage != null) {
                        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                            tip.timMessage, "hx_" + intent.getStringExtra("targetId")
                            , "hx_" + MMKV.defaultMMKV()?.decodeInt("user_id", 0), object :
                                V2TIMValueCallback<V2TIMMessage> {
                                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {}
                                override fun onError(code: Int, desc: String?) {}
                            })
                    }
                    //你已经同意添加好友，现在可以开始聊天了
                    val hellobean = CustomHelloMessage()
                    hellobean.version = TUIKitConstants.version
                    hellobean.text = "你已经同意添加好友，现在可以开始聊天了"
                    hellobean.name = MMKV.defaultMMKV().decodeString("user_name", "")
                    val hellotip = MessageInfoUtil.buildCustomMessage(gson.toJson(hellobean))
                    if (hellotip.timMessage != null) {
                        V2TIMManager.getMessageManager().sendMessage(
                            hellotip.timMessage, "hx_" + intent.getStringExtra("targetId"), null,
                            V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                            object : V2TIMSendCallback<V2TIMMessage?> {
                                override fun onProgress(progress: Int) {}
                                override fun onError(code: Int, desc: String) {
                                }

                                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                                }
                            }
                        )
                    }
                    EventBus.getDefault().post(RefreshChatRec())
                }
                EventBus.getDefault().post(RefreshContact())
                EventBus.getDefault().post(RefreshChatRel())
                ll_userreply.visibility = View.GONE
                showToastMsg("添加成功")
            } else if (data.code === 2004) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            AppManager.AppManager.currentActivity(),
                            "好友数量上限",
                            data.msg,
                            "取消",
                            "了解一下",
                            "#004CFF",
                            FriendLimitCallBack(this)
                        )
                    ).show()
            } else if (data.code === 2003) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonTipDialog(
                            this,
                            data.msg,
                            "确认",
                            ConfirmTipCallBack()
                        )
                    ).show()
            } else {
                showToastMsg(data.msg)
            }
        }


        // The bar's back button only finishes the page.
        tv_bar_back.setOnClickListener {
            finish()
        }
        // Screenshot watching starts after the observers are in place and is unregistered in
        // onDestroy.
        initScreenShotListener()
    }

    /**
     * On the user's own page the relationship rows are hidden and the edit button opens
     * EditProfileActivity. Then the page info request goes out, and one banner ad may load.
     */
    override fun initData() {
        if (MMKV.defaultMMKV()?.decodeInt("user_id", 0)
                .toString() == intent.getStringExtra("targetId")
        ) {
            user_remark.visibility = View.GONE
            user_extra.visibility = View.GONE
            user_from.visibility = View.GONE
            manage_parent.visibility = View.GONE
            user_balck.visibility = View.GONE
            user_forbidden.visibility = View.GONE
            userhome_editbtn.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        EditProfileActivity::class.java
                    )
                )
            }
            userhome_editbtn.visibility = View.VISIBLE
        }
        // The answer arrives in the page-info observer bound in initView.
        userInfoViewModel.getUserHomePageInfo(
            intent.getStringExtra("targetId"),
            if (mGroupId != -1) mGroupId else null
        )
        // An ad loads only when userhome_advshow (default 1) is 1, the app reports getInitAdv 1,
        // user_vipstate (default 0) is 0 and private_code reads as its empty default.
        if(MMKV.defaultMMKV()?.decodeInt("userhome_advshow",1)==1&&AppContext.getInstance()
                .getInitAdv()==1
            &&MMKV.defaultMMKV()?.decodeInt("user_vipstate",0)==0
            &&MMKV.defaultMMKV()?.decodeString("private_code","")==""){
            // An advtype of 0 picks the TTAdNative express banner; any other value picks the
            // YFAdBanner.
            if (getLocInt("userhome_advtype", 0)==0){
                loadBannerAd()
            }else{
                startBanner()
            }
        }
    }

    /**
     * Creates the capture watcher, gives it a listener and registers it.
     */
    private fun initScreenShotListener()
    {
        screenCaptureUtil =
            ScreenCaptureUtil(this)
        screenCaptureUtil!!.setScreenShotListener(object :
            ScreenCaptureUtil.ScreenShotListener {
            // Only friends are notified. A LocalTipMessage saying the other side screenshotted the
            // profile is sent to hx_ plus the targetId, and sending errors are ignored.
            override fun onScreenShotComplete(data: String?, dateTaken: Long) {
                if(isFriend == 1){
                    val gson = Gson()
                    val bean = LocalTipMessage()
                    bean.version = TUIKitConstants.version
                    bean.text = "对方截屏了你的个人主页"
                    val tip = MessageInfoUtil.buildCustomMessage(
                        gson.toJson(bean)
                    )
                    // Sends only when the builder returned a message that wraps an IM message.
                    if(tip != null && tip.timMessage != null) {
                        V2TIMManager.getMessageManager().sendMessage(tip.timMessage, "hx_" + intent.getStringExtra("targetId"),
                            null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, object: V2TIMSendCallback<V2TIMMessage> {
                                override fun onSuccess(p0: V2TIMMessage?) {}
                                override fun onError(p0: Int, p1: String?) {}
                                override fun onProgress(p0: Int) {}
                            })
                    }
                }
            }

            // Screen recordings are ignored.
            override fun onScreenShotCompleteVideo(data: String?, dateTaken: Long) {}
            // A SecurityException starts a request for storage permissions. The grant result is
            // not acted on, and the watcher is not registered again here.
            override fun onFaild(e: Exception?) {
                if (e is SecurityException){
                    val rxPermissions = RxPermissions(this@UserHomeActivity)
                    val permissions = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    rxPermissions
                        .request(permissions[0], permissions[1])
                        .subscribe { }

                }

            }
        })



        screenCaptureUtil!!.register()
    }


    /**
     * Any group update event closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupEvent(event: UpdateGroupEvent) {
        finish()
    }

    /**
     * The express banner from the last load, destroyed in onDestroy.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    /**
     * Code id sent in the ad slot.
     */
    var mMediaId = "YOUR_BANNER_CODE_ID"
    /**
     * The dislike and interaction listeners are created by initListeners and attached in
     * showBannerAd.
     */
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    /**
     * Set in initScreenShotListener; onDestroy unregisters it if it exists.
     */
    private var screenCaptureUtil: ScreenCaptureUtil? = null
    /**
     * 加载Banner广告
     */
    private fun loadBannerAd()  {
        // Both sizes are the screen width in pixels, and the height is 3/20 of it: a
        // 1080-pixel-wide screen gives 3*1080/20 = 162, so the slot asks for 1080 by 162.
        val spaceSize = UIUtils.getScreenWidthInPx(this)
        val acceptedSize = UIUtils.getScreenWidthInPx(this)
        val widthAndHeight = 3 * acceptedSize / 20
        val codeId = mMediaId
        val mTTAdNative =
            TTAdManagerHolder.get().createAdNative(this)
        val adSlot: AdSlot = AdSlot.Builder().setCodeId(codeId)
            .setImageAcceptedSize(spaceSize,widthAndHeight)
            .build()
        // Listeners must be set before the load, because the load is handed mBannerListener, which
        // is null until initListeners runs.
        initListeners()
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener)
    }
    /**
     * Receives the load result; created by initListeners.
     */
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null

    /**
     * Attaches the interaction and dislike listeners to the loaded banner, reports the dislike
     * event name and puts the banner view into adv_container, replacing any earlier view. Returns
     * at once when no banner has loaded.
     */
    private fun showBannerAd() {
        if (mBannerAd == null) {
            return
        }
        if (mBannerAd != null) {
            mBannerAd!!.setExpressInteractionListener(mBannerInteractionListener)
        }
        if (mBannerAd != null) {
            mBannerAd!!.setDislikeCallback(this, mDislikeCallback)
        }
        if (mBannerAd != null) {
            mBannerAd!!.uploadDislikeEvent("mediation_dislike_event")
        }
        val bannerView = if (mBannerAd != null) mBannerAd!!.expressAdView else null
        // Nothing is added when the ad has no view or the layout has no adv_container.
        if (bannerView != null && findViewById<View?>(R.id.adv_container) != null) {
            findViewById<FrameLayout?>(R.id.adv_container).removeAllViews()
            findViewById<FrameLayout?>(R.id.adv_container).addView(bannerView)
        }
    }

    private fun initListeners() {
        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(i: Int, s: String) {
            }

            // Only the first ad of the list is used. An empty list leaves any earlier banner in
            // place, and that one is shown again.
            override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>) {
                if (list.isNotEmpty()) {
                    mBannerAd = list[0]
                }
                showBannerAd()
            }
        }
        // ExpressInteractionListener handles the banner's interaction callbacks.
        mBannerInteractionListener = ExpressInteractionListener()
        // Choosing a dislike reason clears adv_container and so removes the banner; cancel and
        // show do nothing.
        mDislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(i: Int, s: String,b:Boolean) {
                //不喜欢后，删除Banner广告
                if (findViewById<View?>(R.id.adv_container) != null) {
                    findViewById<FrameLayout?>(R.id.adv_container).removeAllViews()
                }
            }
            override fun onCancel() {
            }

            override fun onShow() {
            }
        }
    }

    private var showADBanner: YFAdBanner? = null
    /**
     * Creates a YFAdBanner whose success callback shows it, sizes it in dp and loads it without
     * showing it. Failure, click, close, render and exposure callbacks do nothing.
     */
    private fun startBanner(){
        showADBanner = YFAdBanner(this, object: YFBannerListener {
            override fun onAdClicked() {
            }
            override fun onAdSuccess() {
                showAds()
            }
            override fun onAdFailed(yfAdError: YFAdError) {
            }
            override fun onAdClosed() {
            }

            override fun onAdRenderFailed() {
            }
            override fun onAdExposure() {
            }
        })
        val pxWidth: Int = ScreenUtil.getScreenWidth(this)
        // The SDK is given the width in dp, converted from the pixel width.
        val dpWidth: Int = ScreenUtil.px2dip(this, pxWidth)
        var acceptedWidth: Int = dpWidth
        // The height is 9/20 of the width minus 52 dp, computed in integers from left to right: a
        // 360 dp screen gives 360*9 = 3240, then /20 = 162, then minus 52 = 110.
        var acceptedHeight: Int = dpWidth * 9/20 -52
        showADBanner?.setViewAcceptedSize(acceptedWidth, acceptedHeight)
        val slotId = "YOUR_YF_BANNER_SLOT_ID"
        // loadOnly fetches the ad; it is shown only through onAdSuccess.
        showADBanner?.loadOnly(slotId)
    }
    /**
     * Puts the loaded YF banner into adv_container; called only from the success callback.
     */
    private fun showAds() {
        if (showADBanner != null) {
            if (showADBanner != null) {
                showADBanner?.showAds(this, findViewById<FrameLayout>(R.id.adv_container))
            }
        }
    }



    /**
     * Releases what this page registered or loaded: the EventBus subscription, the screenshot
     * watcher and both kinds of banner. The YF banner field is also cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault()!!.isRegistered(this)) {
            EventBus.getDefault()!!.unregister(this)
        }
        screenCaptureUtil?.unregister()
        if (mBannerAd != null) {
            mBannerAd!!.destroy()
        }
        if(showADBanner!=null){
            showADBanner?.destroy()
            showADBanner = null
        }
    }
}
