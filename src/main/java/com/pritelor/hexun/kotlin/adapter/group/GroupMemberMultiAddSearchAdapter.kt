/*
 * Binds friend contacts found by a search into rows of the add-member layout, without letter
 * headings: avatar, remark name, created time and a check icon chosen from isSel.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.Contacts
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class GroupMemberMultiAddSearchAdapter :
    BaseQuickAdapter<Contacts.UserFriendListDTO.ListDTO, BaseViewHolder>(R.layout.item_group_member_multi_deal) {
    override fun convert(helper: BaseViewHolder, item: Contacts.UserFriendListDTO.ListDTO?) {

        item ?: return

        GlideEngine.loadImage(helper.getView<RoundImageView>(R.id.contact_avatar), item.avatar, null)

        helper.setText(R.id.contact_name, item.remarkName)

        helper.setText(R.id.contact_onlinetime, item.createdAt)

        // Only isSel 2 shows the greyed-selected icon and leaves cl_member without a click
        // listener; 1 and every other value stay clickable.
        if (item.isSel == 1) {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_selected_20)
            helper.addOnClickListener(R.id.cl_member)
        } else if (item.isSel == 2) {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_20_selected_d)
        } else {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_unsel_20)
            helper.addOnClickListener(R.id.cl_member)
        }

    }

}
