/*
 * Binds group members in @ picker search results, using the same item layout as
 * ChooseGroupMemberAtAdapter but without letter grouping. tv_index is left as the layout defines
 * it. Taps on ll_member reach the adapter's child click listener.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class ChooseGroupMemberAtSearchAdapter : BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_choose_group_member_at) {

    override fun convert(helper: BaseViewHolder, item: GroupMember?) {
        if (item != null) {
            GlideEngine.loadImage(helper.getView<RoundImageView>(R.id.iv_member_avatar), item.avatar, null)
            // Uses the same name order as the grouped list: remarkName, groupUserNickname,
            // nickname, username. The last branch uses groupUserNickname again, which is null or
            // empty by then.
            if (item.remarkName.isNullOrEmpty().not()) {
                helper.setText(R.id.tv_member_name, item.remarkName)
            } else {
                if(item.groupUserNickname.isNullOrEmpty().not()){
                    helper.setText(R.id.tv_member_name, item.groupUserNickname)
                } else if(item.nickname.isNullOrEmpty().not()){
                    helper.setText(R.id.tv_member_name, item.nickname)
                } else if(item.username.isNullOrEmpty().not()){
                    helper.setText(R.id.tv_member_name, item.username)
                }else{
                    helper.setText(R.id.tv_member_name, item.groupUserNickname)
                }
            }


            // The tv_time id comes from the chat UI library's R class, so the shared layout needs
            // that view.
            helper.setText(com.tencent.qcloud.tim.uikit.R.id.tv_time, item.createdAt)
            helper.addOnClickListener(R.id.ll_member)

        }
    }


}
