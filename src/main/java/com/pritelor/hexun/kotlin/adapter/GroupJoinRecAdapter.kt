/*
 * Fills a row for each JoinGroupRec entry with the avatar, nickName, inviteByStr and createdAt,
 * taken directly from the item. No clicks are registered and no state is kept, so the rows only
 * display data.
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
import com.pritelor.hexun.bean.JoinGroupRec

class GroupJoinRecAdapter(layoutResId: Int, data: MutableList<JoinGroupRec.DataBean.ListBean>?) :
    BaseQuickAdapter<JoinGroupRec.DataBean.ListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: JoinGroupRec.DataBean.ListBean) {
        val idgroupheader = helper.getView<ImageView>(R.id.group_avatar_joinrec)
        // The avatar is center-cropped and rounded by 16 pixels. Glide caches both the source and
        // the transformed image on disk.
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
            .into(idgroupheader)
        // All three texts are set exactly as received; createdAt is not formatted here.
        helper.setText(R.id.group_name_joinrec, item.nickName)
        helper.setText(R.id.group_from_joinrec, item.inviteByStr)
        helper.setText(R.id.group_time_joinrec, item.createdAt)

    }

}
