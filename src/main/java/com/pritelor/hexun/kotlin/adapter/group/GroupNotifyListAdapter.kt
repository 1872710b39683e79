/*
 * Renders the group join-request list as a mix of day banners and request rows.
 * BaseMultiItemQuickAdapter reads each record's item type to pick a layout: 0 uses the banner
 * layout and 1 the content layout. Banner rows turn dayType into a relative day label. Content
 * rows show applyAvatar, the invited user's nickname, the target group, the inviter and an action
 * button whose label and colours follow status. Both the row and the button report clicks to
 * whoever listens on the adapter.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupApplyRecord
import com.pritelor.hexun.ui.superbutton.SuperButton
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class GroupNotifyListAdapter :
    BaseMultiItemQuickAdapter<GroupApplyRecord, BaseViewHolder>(null) {

    init {
        // The type numbers here must match the types the records report, because convert branches
        // on the same 0 and 1.
        addItemType(0, R.layout.item_group_notify_list_banner)
        addItemType(1, R.layout.item_group_notify_list_content)
    }

    override fun convert(helper: BaseViewHolder, item: GroupApplyRecord?) {
        when (helper.itemViewType) {
            0 -> {
                // 0, -1, -2 and -3 map to today, yesterday, the day before yesterday and three
                // days ago. Any other dayType, or a null item, leaves the banner text unchanged.
                when (item?.dayType) {
                    0 -> {
                        helper.setText(R.id.tv_banner, "今天")
                    }
                    -1 -> {
                        helper.setText(R.id.tv_banner, "昨天")
                    }
                    -2 -> {
                        helper.setText(R.id.tv_banner, "前天")
                    }
                    -3 -> {
                        helper.setText(R.id.tv_banner, "三天前")
                    }
                    else -> {

                    }
                }
            }

            1 -> {

                val head = helper.getView<RoundImageView>(R.id.iv_head)

                if (item != null) {
                    GlideEngine.loadImage(head, item.applyAvatar)

                    helper.setText(R.id.tv_name, item.beInviteNickname)

                    // This reads as "Apply to join: <groupName>". The next line reads "Invited to
                    // join by <inviteNickname>".
                    helper.setText(R.id.tv_group_title, "申请加入：${item.groupName}")

                    helper.setText(R.id.tv_group_reason, "由${item.inviteNickname}邀请加入")

                    val btn = helper.getView<SuperButton>(R.id.btn)

                    // Only status 0 shows the active "Agree" button, with white text on the accent
                    // colour. 1 (agreed), 2 (rejected) and every other value (expired) use grey
                    // text on white.
                    when (item.status) {
                        0 -> {
                            btn.text = "同意"
                            btn.setTextColor(mContext.resources.getColor(R.color.white))
                            btn.setColorNormal(mContext.resources.getColor(R.color.color_ff4a51f0))
                        }

                        1 -> {
                            btn.text = "已同意"
                            btn.setTextColor(mContext.resources.getColor(R.color.color_ffa4a4a4))
                            btn.setColorNormal(mContext.resources.getColor(R.color.white))
                        }

                        2 -> {
                            btn.text = "已拒绝"
                            btn.setTextColor(mContext.resources.getColor(R.color.color_ffa4a4a4))
                            btn.setColorNormal(mContext.resources.getColor(R.color.white))
                        }

                        else -> {

                            btn.text = "已过期"
                            btn.setTextColor(mContext.resources.getColor(R.color.color_ffa4a4a4))
                            btn.setColorNormal(mContext.resources.getColor(R.color.white))
                        }
                    }

                    // Root and button clicks are registered whatever the status, including agreed,
                    // rejected and expired requests.
                    helper.addOnClickListener(R.id.root_view, R.id.btn)
                }

            }
        }

    }

}
