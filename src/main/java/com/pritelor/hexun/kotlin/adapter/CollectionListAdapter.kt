/*
 * Fills a row for each collected entry, showing the nickname and either text or a picture. Entries
 * with type 2 use content as an image source for the picture view and hide the text view. Every
 * other type shows content as text and also sets the creation time. The text and time view ids
 * come from the TIM UI kit's R class, while the nickname and picture ids come from the app's own
 * R.
 */
package com.pritelor.hexun.kotlin.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.bean.CollectionList
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.tencent.qcloud.tim.uikit.R

class CollectionListAdapter(layoutResId: Int, data: MutableList<CollectionList.Data.ListBean>?) :
    BaseQuickAdapter<CollectionList.Data.ListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CollectionList.Data.ListBean) {
        // Content is written to the text view for every type, including picture entries, where
        // that view is hidden just below.
        helper.setText(R.id.tv_content, item.content)
        helper.setText(com.pritelor.hexun.R.id.friend_name, item.nickName)
        val tv_content = helper.getView<TextView>(R.id.tv_content)
        val tv_pic = helper.getView<ImageView>(com.pritelor.hexun.R.id.tv_pic)

        // Each branch shows one of the two views and hides the other, so a recycled row never
        // shows both text and picture.
        if (item.type == 2) {
            tv_content.hide()
            Glide.with(mContext).load(item.content)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(12)
                        )
                )
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(tv_pic)
            tv_pic.show()
        } else {
            tv_pic.hide()
            // tv_time is written only here. On a type 2 row it keeps whatever text the reused view
            // held before.
            helper.setText(R.id.tv_time, item.createdAt)
            tv_content.show()
        }

    }
}
