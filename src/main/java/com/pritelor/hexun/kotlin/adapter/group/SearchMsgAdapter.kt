/*
 * Binds IM messages found by a search into rows of sender avatar, nickname, send time and text,
 * and reports both click and long click on the row.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.kproduce.roundcorners.RoundImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import java.text.SimpleDateFormat

class SearchMsgAdapter :
    BaseQuickAdapter<V2TIMMessage, BaseViewHolder>(R.layout.item_search_msg) {

    override fun convert(helper: BaseViewHolder, item: V2TIMMessage?) {

        if (item != null) {

            val icon = helper.getView<RoundImageView>(R.id.iv_head)

            GlideEngine.loadImage(icon, item.faceUrl)

            helper.setText(R.id.tv_name, item.nickName)

            // Message timestamp is in seconds
            helper.setText(R.id.tv_time, SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.timestamp * 1000))

            helper.setText(R.id.tv_content, item.textElem.text)

            // cl_msg gets both a click and a long-click listener, so tap and long press on the
            // same row reach separate handlers.
            helper.addOnClickListener(R.id.cl_msg)

            helper.addOnLongClickListener(R.id.cl_msg)

        }

    }
}
