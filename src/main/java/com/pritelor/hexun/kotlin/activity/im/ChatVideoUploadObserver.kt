package com.pritelor.hexun.kotlin.activity.im

import com.pritelor.hexun.bean.UpCloudParams
import com.pritelor.hexun.helper.VideoMessage
import com.pritelor.hexun.utils.http.BaseObserver
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import com.upyun.library.common.UploadEngine
import com.upyun.library.listener.UpCompleteListener
import com.upyun.library.listener.UpProgressListener
import com.upyun.library.utils.UpYunUtils
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * 获取UpCloudParams
 */
class ChatVideoUploadObserver(
    private val path: String,
    private val activity: ChatActivity,
    private val duration: Int,
    private val width: Int,
    private val height: Int
) : BaseObserver<UpCloudParams>() {
    override fun onSuccess(data: UpCloudParams) {
        data.let {
            if (it.code == 2000) {
                val file = File(path)
                // 请求集合
                val paramsMap: MutableMap<String, Any> = HashMap()
                //空间名称
                paramsMap["bucket"] = it.data.bucketName
                //保存路径
                paramsMap["save-key"] = it.data.objectName
                //文件大小
                paramsMap["content-length"] = file.length()
                //同步返回 URL
                paramsMap["return-url"] = "httpbin.org/post"
                //回调地址
                // 去掉会话ID前缀（结果未被使用）
                if (activity.mChatInfo != null && !activity.mChatInfo!!.id.isNullOrEmpty()) {
                    if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) { // 群聊
                        activity.mChatInfo!!.id.replace("hxg_", "")
                    }
                }
                if (activity.mChatInfo != null && !activity.mChatInfo!!.id.isNullOrEmpty()) {
                    if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_C2C) {// 单聊
                        activity.mChatInfo!!.id.replace("hx_", "")
                    }
                }
                paramsMap["notify-url"] = "https://app.videochat.example/" + "/v1/video/notify"

                paramsMap["x-upyun-meta-ttl"] = 7

                val gson = Gson()
                val videoMSg = VideoMessage()
                videoMSg.version = TUIKitConstants.version
                videoMSg.videoUrl = path
                videoMSg.duration = duration
                videoMSg.picUrl = it.data.picUrl
                videoMSg.width = width
                videoMSg.height = height
                // 构建成自定义消息
                val info: MessageInfo = MessageInfoUtil.buildCustomMessage(gson.toJson(videoMSg))
                // 消息发送状态
                info.status = MessageInfo.MSG_STATUS_SENDING
                val isShowInsert = AtomicReference<Int?>(0)
                val isShow = AtomicReference<Int?>(0)
                // 群聊消息存本地
                if (activity.mChatInfo != null && !activity.mChatInfo!!.id.isNullOrEmpty()) {
                    if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) { // 群聊
                        V2TIMManager.getMessageManager().insertGroupMessageToLocalStorage(
                            info.timMessage,
                            activity.mChatInfo!!.id,
                            "hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0),
                            ChatGroupVideoInsertCallback(isShowInsert, activity, info)
                        )
                    } else {
                        // 单聊消息存本地
                        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                            info.timMessage,
                            activity.mChatInfo!!.id,
                            "hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0),
                            ChatC2CVideoInsertCallback(isShowInsert, activity, info)
                        )
                    }
                } else {
                    // 单聊消息存本地
                    V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(
                        info.timMessage,
                        activity.mChatInfo!!.id,
                        "hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0),
                        ChatC2CVideoInsertCallback(isShowInsert, activity, info)
                    )
                }


                //进度监听
                val progressListener = UpProgressListener { _, _ -> }
                //结束监听
                val completeListener =
                    UpCompleteListener { isSuccess, _, _ ->
                        if (isSuccess) {

                            try {
                                val thumbFile =
                                    File(activity.getVideoThumbnailBase64(path))
                                // 请求集合
                                val paramsMap2: MutableMap<String, Any> = HashMap()
                                //空间名称
                                paramsMap2["bucket"] = it.data.bucketName
                                //保存路径
                                paramsMap2["save-key"] = it.data.picObjectName
                                //文件大小
                                paramsMap2["content-length"] = thumbFile.length()
                                //同步返回 URL
                                paramsMap2["return-url"] = "httpbin.org/post"

                                paramsMap2["x-upyun-meta-ttl"] = 31


                                //进度监听
                                val progressListener2 = UpProgressListener { _, _ -> }
                                //结束监听
                                val completeListener2 =
                                    UpCompleteListener { _, _, _ ->
                                        activity.sendVideoMsg(
                                            it.data.videoUrl,
                                            it.data.picUrl,
                                            duration
                                        )
                                        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(
                                            info.timMessage,
                                            object : V2TIMCallback {
                                                override fun onSuccess() {
                                                    if (activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
                                                        GroupChatManagerKit.getInstance()
                                                            .getmCurrentProvider().deleteMessageInfo(
                                                                info
                                                            )
                                                    } else {
                                                        C2CChatManagerKit.getInstance()
                                                            .getmCurrentProvider().deleteMessageInfo(
                                                                info
                                                            )
                                                    }

                                                    val gson = Gson()
                                                    val videoMSg = VideoMessage()
                                                    videoMSg.version = TUIKitConstants.version
                                                    videoMSg.videoUrl = it.data.videoUrl
                                                    videoMSg.duration = duration
                                                    videoMSg.picUrl = it.data.picUrl
                                                    videoMSg.width = width
                                                    videoMSg.height = height

                                                    // 构建成自定义消息
                                                    val msgInfo: MessageInfo =
                                                        MessageInfoUtil.buildCustomMessage(gson.toJson(videoMSg))
                                                    msgInfo.msgTime =
                                                        System.currentTimeMillis() / 1000
                                                    // 消息发送状态
                                                    msgInfo.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                                                    msgInfo.isGroup = activity.mChatInfo != null && !activity.mChatInfo!!.id.isNullOrEmpty() && activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP
                                                    val message: V2TIMMessage =
                                                        msgInfo.timMessage
                                                    // 发送群聊消息
                                                    if (activity.mChatInfo != null && !activity.mChatInfo!!.id.isNullOrEmpty() && activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
                                                        V2TIMManager.getMessageManager().sendMessage(
                                                            message,
                                                            null,
                                                            activity.mChatInfo!!.id,
                                                            0,
                                                            false,
                                                            null,
                                                            ChatGroupVideoSendCallback(isShow, activity, msgInfo)
                                                        )
                                                    } else {
                                                        // 发送单聊消息
                                                        V2TIMManager.getMessageManager().sendMessage(
                                                            message,
                                                            activity.mChatInfo!!.id,
                                                            null,
                                                            0,
                                                            false,
                                                            null,
                                                            ChatC2CVideoSendCallback(isShow, activity, msgInfo)
                                                        )
                                                    }
                                                }

                                                override fun onError(
                                                    code: Int,
                                                    desc: String?
                                                ) {
                                                    val messages: MutableList<V2TIMMessage> =
                                                        ArrayList()
                                                    val message =
                                                        info.timMessage
                                                    messages.add(message)
                                                    // 调用删除消息的接口会将本地是否存在的信息删除掉，即使其中的一个消息不存在
                                                    V2TIMManager.getMessageManager()
                                                        .deleteMessages(
                                                            messages,
                                                            ChatVideoPlaceholderDeleteCallback(
                                                                activity,
                                                                info
                                                            )
                                                        )
                                                    val gson = Gson()
                                                    val videoMSg = VideoMessage()
                                                    videoMSg.version = TUIKitConstants.version
                                                    videoMSg.videoUrl = it.data.videoUrl
                                                    videoMSg.duration = duration
                                                    videoMSg.picUrl = it.data.picUrl
                                                    videoMSg.width = width
                                                    videoMSg.height = height

                                                    // 构建成自定义消息
                                                    val msgInfo: MessageInfo =
                                                        MessageInfoUtil.buildCustomMessage(gson.toJson(videoMSg))
                                                    msgInfo.msgTime =
                                                        System.currentTimeMillis() / 1000
                                                    // 消息发送状态
                                                    msgInfo.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                                                    msgInfo.isGroup = activity.mChatInfo != null && !activity.mChatInfo!!.id.isNullOrEmpty() && activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP
                                                    val message2: V2TIMMessage =
                                                        msgInfo.timMessage
                                                    // 发送群聊消息
                                                    if (activity.mChatInfo != null && !activity.mChatInfo!!.id.isNullOrEmpty() && activity.mChatInfo!!.type == V2TIMConversation.V2TIM_GROUP) {
                                                        V2TIMManager.getMessageManager().sendMessage(
                                                            message2,
                                                            null,
                                                            activity.mChatInfo!!.id,
                                                            0,
                                                            false,
                                                            null,
                                                            ChatGroupVideoSendOnDeleteErrorCallback(
                                                                isShow,
                                                                activity,
                                                                msgInfo
                                                            )
                                                        )
                                                    } else {
                                                        // 发送单聊消息
                                                        V2TIMManager.getMessageManager().sendMessage(
                                                            message2,
                                                            activity.mChatInfo!!.id,
                                                            null,
                                                            0,
                                                            false,
                                                            null,
                                                            ChatC2CVideoSendOnDeleteErrorCallback(
                                                                isShow,
                                                                activity,
                                                                msgInfo
                                                            )
                                                        )
                                                    }
                                                }
                                            })
                                    }
                                UploadEngine.getInstance().formUpload(
                                    thumbFile,
                                    paramsMap2,
                                    it.data.operator,
                                    UpYunUtils.md5(it.data.password),
                                    completeListener2,
                                    progressListener2
                                )
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        } else {
                            V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(
                                info.timMessage,
                                object : V2TIMCallback {
                                    override fun onSuccess() {
                                        removeSendingInfo(info)
                                    }

                                    override fun onError(code: Int, desc: String?) {
                                        removeSendingInfo(info)
                                    }
                                })
                        }
                    }
                //开始上传
                UploadEngine.getInstance().formUpload(
                    file,
                    paramsMap,
                    it.data.operator,
                    UpYunUtils.md5(it.data.password),
                    completeListener,
                    progressListener
                )
            } else {
                activity.showToastMsg(msg = it.msg)
            }
        }

    }

    override fun onError(errorCode: Int, errorMessage: String) {
        activity.showToastMsg(msg = errorMessage)
    }

    private fun removeSendingInfo(info: MessageInfo) {
        if (activity.mChatInfo?.type == V2TIMConversation.V2TIM_GROUP) {
            GroupChatManagerKit.getInstance().getmCurrentProvider().deleteMessageInfo(info)
        } else {
            C2CChatManagerKit.getInstance().getmCurrentProvider().deleteMessageInfo(info)
        }
        activity.showToastMsg(msg = "视频上传失败")
    }

}
