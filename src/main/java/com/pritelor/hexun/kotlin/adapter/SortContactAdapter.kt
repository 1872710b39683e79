/*
 * Binds a friend list row with a rounded avatar, the remark name, a time text and an online or
 * offline status icon. Views are recycled, so each branch below sets its view on every bind.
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
import com.pritelor.hexun.bean.Contacts

class SortContactAdapter(
    layoutResId: Int, data: MutableList<Contacts.UserFriendListDTO.ListDTO>?
) : BaseQuickAdapter<Contacts.UserFriendListDTO.ListDTO, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Contacts.UserFriendListDTO.ListDTO) {

        val avatar_tx = helper.getView<ImageView>(R.id.contact_avatar)
        Glide.with(mContext)
            .load(item.avatar)
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(16)
                )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(avatar_tx)

        helper.setText(R.id.contact_name,item.remarkName)

        // Only an exact empty string switches to the fixed label. Any other createdAt, null
        // included, is passed to the text unchanged.
        if(item.createdAt==""){
            helper.setText(R.id.contact_onlinetime,"超过30天")
        }else{
            helper.setText(R.id.contact_onlinetime,item.createdAt)
        }

        val isonline_tx = helper.getView<ImageView>(R.id.contact_isonline)
        // Any status other than exactly "Offline" shows the online icon, including null or a
        // different letter case.
        if(item.onlineStatus!="Offline"){
            isonline_tx.setImageResource(R.mipmap.icon_status_online_12)
        }else{
            isonline_tx.setImageResource(R.mipmap.icon_status_offline_12)
        }

    }
}
