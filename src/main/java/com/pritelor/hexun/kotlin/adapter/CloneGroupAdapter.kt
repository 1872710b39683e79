/*
 * Fills one list row per GroupData for choosing groups. Each row shows the group avatar, cropped
 * and rounded, then the group name with its member count in parentheses, then a selection icon
 * picked from isSel. BaseQuickAdapter calls convert for each row it binds, and every view is set
 * again on each call, so no state carries over between rows.
 */
package com.pritelor.hexun.kotlin.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData

class CloneGroupAdapter(layoutResId: Int, data: List<GroupData>?) : BaseQuickAdapter<GroupData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GroupData) {
        val gruopheader = helper.getView<ImageView>(R.id.group_avatar)
        // The avatar is center-cropped first and then given corners rounded by 12 pixels.
        // DiskCacheStrategy.ALL lets Glide keep both the source and the transformed image on disk.
        Glide.with(mContext).load(item.groupAvatar)
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(12)
                    )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(gruopheader)
        // Example: a group named "Team" with 5 members shows "Team(5)".
        helper.setText(
            R.id.group_name,
            item.groupNameStr + "(" + item.groupMemberCount + ")"
        )
        val organizationSelectedStatus = helper.getView<ImageView>(R.id.organization_selected_status)
        // isSel 1 and isSel 2 each get their own selected icon. Any other value, 0 included, gets
        // the unselected icon. Each branch sets an image, so a recycled row never keeps the
        // previous row's icon.
        when (item.isSel) {
            1 -> organizationSelectedStatus.setImageResource(R.mipmap.icon_selection_selected_20)
            2 -> organizationSelectedStatus.setImageResource(R.mipmap.icon_selection_20_selected_d)
            else -> organizationSelectedStatus.setImageResource(R.mipmap.icon_selection_unsel_20)
        }
    }
}
