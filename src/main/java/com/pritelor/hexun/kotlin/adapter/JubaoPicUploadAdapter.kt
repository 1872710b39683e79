/*
 * Binds the picture grid of a report form, where each item is an image path or URL. An empty
 * string marks the slot that shows the add icon. Every other item shows its picture with rounded
 * corners plus a cancel button, whose taps go to the adapter's child-click listener.
 */
package com.pritelor.hexun.kotlin.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R

class JubaoPicUploadAdapter(layoutResId: Int, data:MutableList<String>) :

    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: String) {

        val view = helper.getView<ImageView>(R.id.jubao_pic)
        val cancelV = helper.getView<RelativeLayout>(R.id.jubao_cancel)

        // Only the exact empty string selects the add slot; a string of spaces is still handed to
        // Glide as a picture.
        if (item != "") {
            Glide.with(mContext)
                .load(item)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(16)
                        )
                )
                .skipMemoryCache(false)//true表示不从内存中读取缓存的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)//DiskCacheStrategy.ALL 使用DiskCacheStrategy. ALL 把原图和转换后的图都进行缓存
                .into(view)


            // The cancel view is shown or hidden in both branches, because a recycled row can
            // switch between a picture and the add slot.
            cancelV.visibility = View.VISIBLE
        } else {
            Glide.with(mContext)
                .load(R.mipmap.icon_add_80)
                .into(view)

            cancelV.visibility = View.GONE
        }


        // Registered on every row, including the add slot, but there the cancel view is GONE and
        // cannot be tapped.
        helper.addOnClickListener(R.id.jubao_cancel)

    }
}
