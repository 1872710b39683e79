/*
 * Binds the member grid of a group. Besides real members, the grid holds two action tiles, which
 * are entries with the special user ids -1 and -2.
 */
package com.pritelor.hexun.kotlin.adapter.group

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class GroupMemberGridAdapter : BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_group_member) {

    override fun convert(helper: BaseViewHolder, item: GroupMember?) {
        if (item != null) {
            val ivAvatar = helper.getView<RoundImageView>(R.id.iv_member_avatar)
            // userId -1 draws the add icon with the invite label, and -2 draws the delete icon
            // with the delete label, both from local resources. Any other id is a real member
            // whose avatar is loaded from item.avatar.
            when(item.userId){
                -1->{
                    helper.setText(R.id.tv_member_name,"邀请")
                    ivAvatar.setImageResource(R.mipmap.icon_group_member_add_36)
                }
                -2->{
                    ivAvatar.setImageResource(R.mipmap.icon_group_member_delete_36)
                    helper.setText(R.id.tv_member_name,"删除")
                }
                else->{
                    // Every branch sets both the avatar and the name, so a recycled tile never
                    // keeps an action tile's icon or label.
                    GlideEngine.loadImage(ivAvatar, item.avatar, null)
                    helper.setText(R.id.tv_member_name,item.groupUserNickname)
                }
            }
        }
    }
}
