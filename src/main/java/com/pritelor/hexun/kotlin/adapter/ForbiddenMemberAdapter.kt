/*
 * Fills a row for each muted member, showing the avatar, the group nickname and a button to lift
 * the mute. The button is registered through BaseQuickAdapter's child-click mechanism. The host
 * handles taps in its item child click listener, which receives the row position.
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
import com.pritelor.hexun.bean.ForbiddenWdMember

class ForbiddenMemberAdapter(layoutResId: Int, data: MutableList<ForbiddenWdMember.DataBean>?) :
    BaseQuickAdapter<ForbiddenWdMember.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ForbiddenWdMember.DataBean) {
        val groupmanagerhead = helper.getView<ImageView>(R.id.group_manager_avatar)
        // These avatars are rounded by 16 pixels after the center crop, where the group lists use
        // 12.
        Glide.with(mContext).load(item.avatar)
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(16)
                    )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(groupmanagerhead)
        helper.setText(R.id.group_manager_name, item.groupUserNickname)
        // Sends taps on disable_forbidden to the adapter's OnItemChildClickListener instead of the
        // plain row click.
        helper.addOnClickListener(R.id.disable_forbidden)
    }

}
