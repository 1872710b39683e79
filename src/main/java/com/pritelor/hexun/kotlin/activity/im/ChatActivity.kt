package com.pritelor.hexun.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.ClearChatRec
import com.pritelor.hexun.event.JumpToUserHomeEvent
import com.pritelor.hexun.event.RefreshChatList
import com.pritelor.hexun.event.RefreshChatUserInfo
import com.pritelor.hexun.event.SendAddFriMsg
import com.pritelor.hexun.event.SendGroupQRMsg
import com.pritelor.hexun.event.SendProfileMsg
import com.pritelor.hexun.event.SendTransMsg
import com.pritelor.hexun.helper.ChatLayoutHelper
import com.pritelor.hexun.helper.CustomSecretTipMessage
import com.pritelor.hexun.helper.LocalTipMessage
import com.pritelor.hexun.helper.UserProfileMessage
import com.pritelor.hexun.java.utils.CaptureUtils.ScreenCaptureUtil
import com.pritelor.hexun.kotlin.activity.group.ChooseGroupMemberAtActivity
import com.pritelor.hexun.kotlin.activity.group.GroupDetailActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.ui.dialog.LongClickAvatarDialog
import com.pritelor.hexun.utils.ConfigParams
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import androidx.lifecycle.ViewModelProviders
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.event.LongClickChatAvatar
import com.tencent.qcloud.tim.uikit.event.SendRevokeQrcodeTip
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream

/**
 * 聊天页面（单聊、群聊）
 */
class ChatActivity : BaseWithRightBarActivity() {

    var mChatInfo: ChatInfo? = null
    var mChatFragment: ChatFragment? = null

    //群红包个数限制
    var redNumLimit = 0
    //群主id
    var masterId = 0
    private var memberNum = 0
    private var transToMasterFlag = 0
    private var groupRole = 0

    private var screenCaptureUtil: ScreenCaptureUtil? = null
    private lateinit var userInfoViewModel: UserInfoViewModel

    companion object {
        @JvmStatic
        fun actionStart(chatInfo: ChatInfo) {
            val intent = Intent(AppContext.getInstance(), ChatActivity::class.java)
            intent.putExtra("chatInfo", chatInfo)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getInstance().startActivity(intent)
        }
    }

    override fun setRes() {
        res = R.layout.activity_chat
    }

    override fun initView() {
        mChatInfo = intent.getSerializableExtra("chatInfo") as ChatInfo?
        if (mChatInfo == null || mChatInfo!!.id.isNullOrEmpty()) {
            finish()
            return
        }
        EventBus.getDefault().register(this)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        tv_bar_title.text = mChatInfo!!.chatName
        mChatFragment = ChatFragment.newInstance(mChatInfo!!)
        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_fragment_container, mChatFragment!!)
            .commitNow()
        if (mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            //群聊输入框输入@，选择要@的群成员
            mChatFragment!!.getmChatLayout().inputLayout.setStartActivityListener {
                ChooseGroupMemberAtActivity.actionStart(this, mChatInfo!!.id.replace("hxg_", ""))
            }
        }
        chat_more.setOnClickListener {
            if (mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
                startActivity(
                    Intent(this, GroupDetailActivity::class.java)
                        .putExtra("groupId", mChatInfo!!.id.replace("hxg_", ""))
                )
            } else {
                startActivity(
                    Intent(this, ChatDetailActivity::class.java)
                        .putExtra("targetId", mChatInfo!!.id.replace("hx_", ""))
                )
            }
        }
        userInfoViewModel.addFriCalllBack.observe(this, {
            //好友验证已发送，本地插入一条提示
            if (it.code == 2000) {
                insertLocalTip("已发送好友验证，对方通过后即可聊天")
            } else {
                showToastMsg(msg = it.msg)
            }
        })
        initScreenShotListener()
    }

    override fun initData() {
        if (mChatInfo == null) return
        if (mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
            showDialog()
            RetrofitClient.api().getGroupInfo(mChatInfo!!.id.replace("hxg_", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<HttpWithData<GroupData>>() {
                    override fun onSuccess(data: HttpWithData<GroupData>) {
                        if (data.code == 2000 && data.data != null) {
                            memberNum = data.data.groupMemberCount
                            transToMasterFlag = data.data.transToMasterFlag
                            masterId = data.data.masterId
                            groupRole = data.data.groupRole
                            redNumLimit = data.data.redCountLimit
                            tv_bar_title.text = data.data.groupNameStr
                        }
                        customizeChatLayout()
                        createGroupSercretMsg()
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        customizeChatLayout()
                        hideDialog()
                        showToastMsg(msg = errorMessage)
                    }
                })
        } else {
            customizeChatLayout()
            //新的单聊会话，插入端对端加密的提示
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(mChatInfo!!.id, 1, null,
                object : V2TIMValueCallback<List<V2TIMMessage>> {
                    override fun onSuccess(t: List<V2TIMMessage>?) {
                        if (t.isNullOrEmpty() && mChatInfo!!.id != "hx_team") {
                            val infoSecret = createSecretMsg() ?: return
                            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                                infoSecret.timMessage, mChatInfo!!.id,
                                "hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0),
                                ChatC2CSecretTipInsertCallback(infoSecret)
                            )
                        }
                    }

                    override fun onError(code: Int, desc: String?) {}
                })
        }
    }

    //新的群聊会话，插入端对端加密的提示
    private fun createGroupSercretMsg() {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(mChatInfo!!.id, 1, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>?) {
                    val infoSecret = if (t.isNullOrEmpty()) createSecretMsg() else null
                    if (infoSecret == null) {
                        hideDialog()
                        return
                    }
                    V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(
                        infoSecret.timMessage, mChatInfo!!.id,
                        "hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0),
                        ChatGroupSecretTipInsertCallback(infoSecret, this@ChatActivity)
                    )
                }

                override fun onError(code: Int, desc: String?) {
                    hideDialog()
                }
            })
    }

    private fun createSecretMsg(): MessageInfo? {
        val bean = CustomSecretTipMessage()
        bean.version = TUIKitConstants.version
        val info = MessageInfoUtil.buildCustomMessage(Gson().toJson(bean))
        return if (info?.timMessage != null) info else null
    }

    //输入栏的更多功能（视频、名片、转账、红包、喝茶、快捷回复）
    private fun customizeChatLayout() {
        if (mChatFragment == null) return
        val helper = ChatLayoutHelper(this)
        helper.setGroupId(mChatInfo!!.id)
        helper.setGroupName(mChatInfo!!.chatName)
        helper.customizeChatLayout(mChatFragment!!.getmChatLayout())
    }

    fun getTargetId(): String {
        return mChatInfo?.id ?: ""
    }

    fun getMemberNum(): Int {
        return memberNum
    }

    fun getTransToMasterFlag(): Int {
        return transToMasterFlag
    }

    fun getIsMaster(): Boolean {
        return groupRole == 10
    }

    override fun showToastMsg(msg: String) {
        super.showToastMsg(msg)
    }

    /**
     * 获取又拍云上传参数，上传视频和封面后发送视频消息
     */
    fun getUpCloudParams(path: String, duration: Int, width: Int, height: Int) {
        RetrofitClient.api().getUpCloudParams()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatVideoUploadObserver(path, this, duration, width, height))
    }

    /**
     * 发送一条视频消息（统计）
     */
    fun sendVideoMsg(videoUrl: String, picUrl: String, duration: Int) {
        RetrofitClient.api().sendVideoMsg(mChatInfo!!.id, videoUrl, picUrl, duration)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChatSendVideoMsgObserver())
    }

    /**
     * 视频的第一帧存成图片，返回图片路径
     */
    fun getVideoThumbnailBase64(path: String): String {
        val bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
        val file = File(cacheDir, "thumb" + System.currentTimeMillis() + ".jpg")
        if (bitmap != null) {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }
        return file.absolutePath
    }

    //截屏时通知对方
    private fun initScreenShotListener() {
        screenCaptureUtil = ScreenCaptureUtil(this)
        screenCaptureUtil!!.setScreenShotListener(object : ScreenCaptureUtil.ScreenShotListener {
            override fun onScreenShotComplete(data: String?, dateTaken: Long) {
                sendLocalTip("对方在聊天中进行了截屏")?.let {
                    sendTip(it, ScreenShotCompleteSendCallback(it))
                }
            }

            override fun onScreenShotCompleteVideo(data: String?, dateTaken: Long) {
                sendLocalTip("对方在聊天中进行了录屏")?.let {
                    sendTip(it, ScreenShotVideoSendCallback(it))
                }
            }

            override fun onFaild(e: Exception?) {
                if (e is SecurityException) {
                    RxPermissions(this@ChatActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(ScreenShotPermission)
                }
            }
        })
        screenCaptureUtil!!.register()
    }

    private fun sendLocalTip(text: String): MessageInfo? {
        val bean = LocalTipMessage()
        bean.version = TUIKitConstants.version
        bean.text = text
        val info = MessageInfoUtil.buildCustomMessage(Gson().toJson(bean))
        return if (info?.timMessage != null) info else null
    }

    private fun sendTip(info: MessageInfo, callback: V2TIMSendCallback<V2TIMMessage>) {
        val isGroup = mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP
        V2TIMManager.getMessageManager().sendMessage(
            info.timMessage, if (isGroup) null else mChatInfo!!.id, if (isGroup) mChatInfo!!.id else null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, callback
        )
    }

    //本地插入一条提示（单聊）
    private fun insertLocalTip(text: String) {
        val info = sendLocalTip(text) ?: return
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
            info.timMessage, mChatInfo!!.id,
            "hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0),
            ChatLocalTipInsertCallback(info)
        )
    }

    private fun isCurrentChat(id: String?): Boolean {
        return id != null && id == mChatInfo?.id
    }

    private fun sendTo(id: String, message: V2TIMMessage, callback: V2TIMSendCallback<V2TIMMessage?>) {
        val isGroup = id.startsWith("hxg_")
        V2TIMManager.getMessageManager().sendMessage(
            message, if (isGroup) null else id, if (isGroup) id else null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, callback
        )
    }

    //发送名片到当前会话（开着几个聊天页时，只由最上面的一个发送）
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(profile: SendProfileMsg) {
        if (AppManager.getTargetAct("ChatActivity") !== this) return
        val message = UserProfileMessage()
        message.version = TUIKitConstants.version
        message.userId = profile.userId?.replace("hx_", "")
        message.avatar = profile.avatar
        message.name = profile.name
        val infoProfile = MessageInfoUtil.buildCustomMessage(Gson().toJson(message))
        sendTo(mChatInfo!!.id, infoProfile.timMessage, ChatProfileCardSendCallback(infoProfile, this))
        if (!profile.content.isNullOrEmpty()) {
            val textMessage = V2TIMManager.getMessageManager().createTextMessage(profile.content)
            sendTo(mChatInfo!!.id, textMessage, ChatProfileTextSendCallback(textMessage, this))
        }
    }

    //逐条转发消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(transMsg: SendTransMsg) {
        if (AppManager.getTargetAct("ChatActivity") !== this) return
        val messages: List<V2TIMMessage> = ConfigParams.v2TIMMessages ?: listOf()
        for (item in transMsg.userIds ?: listOf()) {
            for (msg in messages) {
                val forward = MessageInfoUtil.buildForwardMessage(msg).timMessage
                sendTo(item, forward, ChatForwardSendCallback(forward, this, item))
            }
            if (!transMsg.content.isNullOrEmpty()) {
                val textMessage = V2TIMManager.getMessageManager().createTextMessage(transMsg.content)
                sendTo(item, textMessage, ChatForwardSendCallback(textMessage, this, item))
            }
        }
    }

    //发送群二维码
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(qrMsg: SendGroupQRMsg) {
        if (AppManager.getTargetAct("ChatActivity") !== this) return
        for (item in qrMsg.userIds ?: listOf()) {
            if (!qrMsg.path.isNullOrEmpty()) {
                val imageMessage = V2TIMManager.getMessageManager().createImageMessage(qrMsg.path)
                val imageInfo = MessageInfoUtil.TIMMessage2MessageInfo(imageMessage)
                sendTo(item, imageMessage, ChatGroupQrImageSendCallback(imageInfo, this, item))
            }
            if (!qrMsg.content.isNullOrEmpty()) {
                val textMessage = V2TIMManager.getMessageManager().createTextMessage(qrMsg.content)
                sendTo(item, textMessage, ChatForwardSendCallback(textMessage, this, item))
            }
        }
    }

    //聊天页插入一条已发送的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(refresh: RefreshChatList) {
        val info = refresh.messageInfo ?: return
        val msg = info.timMessage ?: return
        if (isCurrentChat(msg.groupID) || (msg.groupID.isNullOrEmpty() && isCurrentChat(msg.userID))) {
            if (mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
                GroupChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
            } else {
                C2CChatManagerKit.getInstance().getmCurrentProvider().addMessageInfo(info, false)
            }
        }
    }

    //快捷回复发送的图片、文字
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(tip: SendRevokeQrcodeTip) {
        val msg = tip.v2TIMMessage ?: return
        event(RefreshChatList().apply { messageInfo = MessageInfoUtil.TIMMessage2MessageInfo(msg) })
    }

    //发送好友验证
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(addFriMsg: SendAddFriMsg) {
        if (AppManager.getTargetAct("ChatActivity") !== this) return
        userInfoViewModel.postAddFri(mChatInfo!!.id.replace("hx_", ""), 2, addFriMsg.content)
    }

    //长按群成员头像：@TA
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(clickChatAvatar: LongClickChatAvatar) {
        val info = clickChatAvatar.info ?: return
        if (mChatInfo!!.type != V2TIMConversation.V2TIM_GROUP || info.fromUser == null) return
        V2TIMManager.getInstance().getUsersInfo(listOf(info.fromUser), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(t: List<V2TIMUserFullInfo>?) {
                if (!t.isNullOrEmpty()) {
                    showAvatarDialog(info, t[0].faceUrl, t[0].nickName, ChatMentionUserCallBack(this@ChatActivity, clickChatAvatar))
                } else {
                    showAvatarDialog(info, info.timMessage.faceUrl, info.timMessage.nickName, ChatMentionUserNoInfoCallBack(this@ChatActivity, clickChatAvatar))
                }
            }

            override fun onError(code: Int, desc: String?) {
                showAvatarDialog(info, info.timMessage.faceUrl, info.timMessage.nickName, ChatMentionUserInfoFailCallBack(this@ChatActivity, clickChatAvatar))
            }
        })
    }

    private fun showAvatarDialog(info: MessageInfo, avatar: String?, name: String?, callBack: LongClickAvatarDialog.MentionUserCallBack) {
        XPopup.Builder(this)
            .hasShadowBg(false)
            .asCustom(LongClickAvatarDialog(this, mChatInfo!!.id, info.fromUser.replace("hx_", ""), avatar ?: "", name ?: "", callBack))
            .show()
    }

    //群提示中点击名字
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(jump: JumpToUserHomeEvent) {
        startActivity(Intent(this, UserHomeActivity::class.java).putExtra("targetId", jump.userId))
    }

    //修改备注后刷新标题
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(refresh: RefreshChatUserInfo) {
        if (!refresh.name.isNullOrEmpty()) {
            tv_bar_title.text = refresh.name
        }
    }

    //聊天记录已清空，关闭聊天页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(clear: ClearChatRec) {
        finish()
    }

    //选好了要@的群成员
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 3 && data != null) {
            mChatFragment!!.getmChatLayout().inputLayout.updateInputText(
                data.getStringExtra("user_namecard_select"), data.getStringExtra("user_id_select")
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        screenCaptureUtil?.unregister()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
