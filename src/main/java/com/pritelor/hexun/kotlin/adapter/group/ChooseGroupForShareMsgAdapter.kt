/*
 * Binds a group row for choosing where to share a message: the name with its member count, the
 * avatar, and a selection icon whose visibility follows isShowSelect. Taps on cl_group reach the
 * adapter's child click listener.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class ChooseGroupForShareMsgAdapter(
    var isShowSelect: Boolean
) : BaseQuickAdapter<GroupData, BaseViewHolder>(R.layout.item_choose_group_for_share_msg) {

    override fun convert(helper: BaseViewHolder, item: GroupData?) {
        if (item != null) {
            // For example, groupNameStr "Team" with groupMemberCount 8 shows "Team(8)".
            helper.setText(R.id.tv_name,"${item.groupNameStr}(${item.groupMemberCount})")
            GlideEngine.loadImage(helper.getView(R.id.iv_group_avatar),item.groupAvatar, null)
            if (item.selected==1) {
                helper.setImageResource(R.id.iv_select,R.mipmap.icon_selection_selected_20)
            } else {
                helper.setImageResource(R.id.iv_select, R.mipmap.icon_selection_unsel_20)
            }
            // isShowSelect is read on each bind, so changing it affects rows only once they are
            // bound again.
            helper.setGone(R.id.iv_select,isShowSelect)
            helper.addOnClickListener(R.id.cl_group)
        }
    }

}
