/*
 * Shows a chat's red-packet history as a two-type list. Time rows carry only a preformatted time
 * string. Red-packet rows show the sender, the send time, a shortened wish, an optional amount and
 * a claim state. The claim state is not part of the item: each bind looks it up by order number in
 * a local Room cache.
 */
package com.pritelor.hexun.kotlin.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.ChatMoneyMessage
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.room.AppDataBase
import com.kproduce.roundcorners.RoundLinearLayout
import com.tencent.qcloud.tim.uikit.TUIKit
import java.text.SimpleDateFormat
import java.util.Date

class MoneyRedMsgAdapter(data: MutableList<ChatMoneyMessage>) :

    BaseMultiItemQuickAdapter<ChatMoneyMessage, BaseViewHolder>(data) {
    /**
     * convert switches on the same two type constants, so a new type needs both a layout here and
     * a branch there.
     */
    init {
        /*
      这里加载了两种不同的item布局文件
     */
        addItemType(ChatMoneyMessage.chatMsgTime, R.layout.item_chatmedia_time)
        addItemType(ChatMoneyMessage.chatMsgRed, R.layout.item_money_redmsg)

    }

    override fun convert(helper: BaseViewHolder, item: ChatMoneyMessage) {

        when (helper.itemViewType) {
            ChatMoneyMessage.chatMsgTime -> {
                helper.setText(R.id.tv_chatmediatime, item.msgTime)
            }
            ChatMoneyMessage.chatMsgRed -> {
                val redData = item.redData

                if (redData == null) return

                val avatar = helper.getView<ImageView>(R.id.item_money_avatar)
                Glide.with(mContext)
                    .load(item.avatar)
                    .apply(
                        RequestOptions.circleCropTransform()
                    )
                    .skipMemoryCache(false)//true表示不从内存中读取缓存的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//DiskCacheStrategy.ALL 使用DiskCacheStrategy. ALL 把原图和转换后的图都进行缓存
                    .into(avatar)

                helper.setText(R.id.item_money_name, item.name + " 发了一个红包")

                helper.setText(R.id.item_money_time, stampToDateS(item.createdAt))

                val redpacketC = helper.getView<RoundLinearLayout>(R.id.redpacket_container)
                val redpacketRemark = helper.getView<TextView>(R.id.redpacket_remark)
                val redpacketState = helper.getView<TextView>(R.id.redpacket_state)
                val redpacketAmt = helper.getView<TextView>(R.id.redpacket_amount)

                // The default greeting is nine characters, so it is matched exactly and shown
                // whole instead of being cut. Any other wish longer than eight characters keeps
                // its first eight characters followed by "...". A ten-character wish therefore
                // shows eight characters and "...".
                if (redData.wishing.equals("恭喜发财，大吉大利")) {
                    redpacketRemark.text = redData.wishing
                } else {
                    if (redData.wishing.length > 8) {
                        redpacketRemark.text = redData.wishing.substring(0, 8) + "..."
                    } else {
                        redpacketRemark.text = redData.wishing
                    }
                }

                //先判断是否是金额隐藏
                if (redData.showRedPrice == 1) {
                    // Only showRedPrice 1 shows totalAmt; any other value hides the amount view.
                    redpacketAmt.text = redData.totalAmt.toString()
                    redpacketAmt.show()
                } else {
                    redpacketAmt.hide()
                }

                val dao = AppDataBase.getInstance(TUIKit.getAppContext()).redStateCacheDao()
                // Only the first cached row for this order number decides the label. With no row,
                // or a state other than 1, 2 or 3, the packet shows as openable at full opacity.
                val selectRedList = dao.getByOrderNo(redData.orderNo)
                if (selectRedList != null && selectRedList.size > 0) {
                    // States 1, 2 and 3 mean claimed, expired and all claimed, and each dims the
                    // packet to half opacity. Alpha is set in every branch because a recycled row
                    // keeps its previous item's alpha.
                    when (selectRedList.get(0).state) {
                        1 -> {
                            redpacketC.alpha = 0.5f
                            redpacketState.text = "已领取"
                        }
                        2 -> {
                            redpacketC.alpha = 0.5f
                            redpacketState.text = "红包已过期"
                        }
                        3 -> {
                            redpacketC.alpha = 0.5f
                            redpacketState.text = "已被领完"
                        }
                        else -> {
                            redpacketC.alpha = 1f
                            redpacketState.text = "查看红包"
                        }
                    }
                } else {
                    redpacketC.alpha = 1f
                    redpacketState.text = "查看红包"
                }

            }

        }
    }

    /**
     * Formats a millisecond epoch value as year/month/day hour:minute in the default time zone.
     * For example, 0 gives 1970/01/01 00:00 under UTC.
     */
    fun stampToDateS(s: Long): String {
        val res: String
        val dfmat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        res = dfmat.format(Date(s))
        return res
    }
}
