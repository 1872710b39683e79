/*
 * Binds one chat message per row in a message search list grouped by sender. Each row shows the
 * sender's avatar, a display name, a one-line summary of the message and its send time. The
 * adapter base class calls convert for each visible row with a recycled view holder. Every branch
 * therefore sets the avatar, title, subtitle and time, so no row keeps values from an earlier
 * item.
 */
package com.pritelor.hexun.kotlin.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.helper.RedPacketMessage
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.search.SearchFuntionUtils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 根据成员展示聊天记录
 * 返回格式
 * 头像，用户名(优先级同会话列表 备注>群名片>昵称>userid)，聊天内容，时间
 */
class SeaChatByMemberAdapter(layoutResId: Int, data: MutableList<V2TIMMessage>?) :
    BaseQuickAdapter<V2TIMMessage, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: V2TIMMessage) {
        val imageView = helper.getView<ImageView>(R.id.conversation_icon)
        val faceUrl = item.faceUrl
        // A null or empty face URL takes the else branch. That branch loads the bundled default
        // head through the same crop and 12-pixel corner transform, so both kinds of avatar look
        // alike. The placeholder and error drawables cover slow or failed network loads.
        if (!TextUtils.isEmpty(faceUrl)) {
            Glide.with(mContext)
                .load(faceUrl)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(12)
                    )
                )
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)

                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        } else {
            Glide.with(mContext)
                .load(R.drawable.default_head)
                .apply(
                    RequestOptions().transforms(
                        CenterCrop(),
                        RoundedCorners(12)
                    )
                )
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }


        // The name priority is friend remark, then group name card, then nickname, then the raw
        // ID. TextUtils.isEmpty treats null and "" alike, so each step skips both. For example, an
        // empty remark with a set name card shows the name card even when a nickname exists.
        var str: String? = null
        if (!TextUtils.isEmpty(item.friendRemark)) {
            str = item.friendRemark
        } else if (!TextUtils.isEmpty(item.nameCard)) {
            str = item.nameCard
        } else if (!TextUtils.isEmpty(item.nickName)) {
            str = item.nickName
        } else {
            // Only a null userID falls back to groupID; an empty but non-null userID is shown as
            // is.
            str = if (item.userID == null) {
                item.groupID
            } else {
                item.userID
            }
        }

        helper.setText(R.id.conversation_title, str)

        // Custom messages are sorted by searching the element's string form for markers. Anything
        // without groupRed is either a transfer, which gets a fixed label, or goes to the shared
        // text summary. Only groupRed elements are parsed as red packets.
        if (item.customElem != null) { // 处理自定义消息
            if (TextUtils.isEmpty(item.customElem.toString()) || !item.customElem.toString()
                    .contains("groupRed")
            ) {
                if (item.customElem?.toString()!!.contains("transferPerson")) {
                    helper.setText(R.id.conversation_sub_title, "[转分]")
                } else {
                    helper.setText(R.id.conversation_sub_title, SearchFuntionUtils.getMessageText(item))
                }
            } else {
                // The element's raw data bytes are decoded as UTF-8 by Kotlin's String(ByteArray)
                // and parsed as JSON into RedPacketMessage. Only its wishing text is shown after
                // the label.
                var jsonString: String = item.customElem?.data?.let { String(it) }.toString()
                val gson: Gson = Gson()
                helper.setText(
                    R.id.conversation_sub_title,
                    "[红包]:" + gson.fromJson(jsonString, RedPacketMessage::class.java).wishing
                )
            }
        } else {
            helper.setText(R.id.conversation_sub_title, SearchFuntionUtils.getMessageText(item))
        }
        // timestamp is in seconds, so it is multiplied by 1000 for Date's milliseconds;
        // SimpleDateFormat formats it in the device's default time zone.
        helper.setText(
            R.id.seacontact_time,
            SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(item.timestamp * 1000))
        )
    }
}
