/*
 * Binds group members found by a search into removal-picker rows. Each row shows the avatar, the
 * name field that contains the current keyword, the created time, and a check icon whose opacity
 * follows selected. The keyword can be set through setKeyWord or directly through the keyword
 * property. convert reads it on each bind, so rows bound before a change keep the name chosen with
 * the older keyword.
 */
package com.pritelor.hexun.kotlin.adapter.group

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class GroupMemberMultiRemoveSearchAdapter :
    BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_group_member_multi_deal) {

    /**
     * Matching in convert is a case-sensitive substring test. With the default empty string every
     * contains check is true, so remarkName is shown.
     */
    var keyword: String = ""

    override fun convert(helper: BaseViewHolder, item: GroupMember?) {

        item ?: return

        GlideEngine.loadImage(helper.getView<RoundImageView>(R.id.contact_avatar), item.avatar, null)

        // Show the first name field that matches the search keyword
        if(item.remarkName.contains(keyword)) {
            helper.setText(R.id.contact_name, item.remarkName)
        } else if(item.groupUserNickname.contains(keyword)){
            helper.setText(R.id.contact_name, item.groupUserNickname)
        } else if(item.nickname.contains(keyword)){
            helper.setText(R.id.contact_name, item.nickname)
        } else if(item.username.contains(keyword)){
            helper.setText(R.id.contact_name, item.username)
        } else{
            helper.setText(R.id.contact_name, item.groupUserNickname)
        }


        helper.setText(R.id.contact_onlinetime, item.createdAt)

        val contactIsSel = helper.getView<ImageView>(R.id.contact_issel)

        // selected 2 draws the selected icon at half opacity. Every branch sets alpha so a reused
        // row does not carry another item's opacity.
        if (item.selected == 1) {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_selected_20)
            contactIsSel.alpha = 1f
        } else if (item.selected == 2) {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_selected_20)
            contactIsSel.alpha = 0.5f
        } else {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_unsel_20)
            contactIsSel.alpha = 1f
        }

        helper.addOnClickListener(R.id.cl_member)

    }

    fun setKeyWord(keyword: String){
        this.keyword = keyword
    }
}
