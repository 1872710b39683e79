/*
 * Binds each record of a member who left a group into one list row: the avatar URL is loaded into
 * a rounded image view and three text fields are copied straight from the record without
 * formatting.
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
import com.pritelor.hexun.bean.QuitGroupRec.DataBean.ListBean

class GroupQuitRecAdapter(layoutResId: Int, data:MutableList<ListBean>) :

    BaseQuickAdapter<ListBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: ListBean) {

        // 一般都是调用这些方法来直接设置文本值 ,有几个就调用几回
        var ivAvatar = helper.getView<ImageView>(R.id.group_avatar_joinrec)
        // CenterCrop runs before RoundedCorners, so the 16-pixel corner radius is cut from the
        // already cropped image rather than from the original picture.
        Glide.with(mContext)
            .load(item.avatar)
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(16)
                    )
            )
            .skipMemoryCache(false)//true表示不从内存中读取缓存的图片
            .diskCacheStrategy(DiskCacheStrategy.ALL)//DiskCacheStrategy.ALL 使用DiskCacheStrategy. ALL 把原图和转换后的图都进行缓存
            .into(ivAvatar)

        helper.setText(R.id.group_name_joinrec, item.nickName)
        helper.setText(R.id.group_from_joinrec, item.quitByStr)
        // createdAt is shown exactly as the record gives it; no timestamp conversion happens here.
        helper.setText(R.id.group_time_joinrec, item.createdAt)

    }
}
