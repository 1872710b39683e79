/*
 * Binds each group into a row showing its avatar and a title made of the group name followed by
 * the member count in parentheses.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

/**
 *  Description :群列表item的adapter
 */
class MyGroupListAdapter :
    BaseQuickAdapter<GroupData, BaseViewHolder>(R.layout.item_my_group_list) {

    override fun convert(helper: BaseViewHolder, item: GroupData?) {

        if (item != null) {
            // Example: groupNameStr "Design" with groupMemberCount 12 shows "Design(12)".
            helper.setText(R.id.tv_group_title, item.groupNameStr + "(" + item.groupMemberCount + ")")
            GlideEngine.loadImage(helper.getView(R.id.iv_icon), item.groupAvatar, null)
        } else {
            return
        }
    }
}
