/*
 * Binds a contact search result row with an optional selection icon, a rounded avatar loaded
 * through Glide, the remark name and the online time text. The isShowSel flag is set at
 * construction and changed through setSelState. It decides whether the selection icon is shown at
 * all, and each item's isSel picks which icon is drawn.
 */
package com.pritelor.hexun.kotlin.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.SelTagUser

class SelContactsSeaResAdapter(
    layoutResId: Int, data: MutableList<SelTagUser>?
    ,private var isShowSel:Int
) : BaseQuickAdapter<SelTagUser, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SelTagUser) {
        val issel_tx = helper.getView<ImageView>(R.id.contact_issel)

        // Only isShowSel 1 shows the icon. For isSel, 1 and 2 pick the two selected images, and
        // every other value picks the unselected one.
        if(isShowSel==1){
            if(item.isSel==1){
                issel_tx.setImageResource(R.mipmap.icon_selection_selected_20)
            }else if(item.isSel==2){
                issel_tx.setImageResource(R.mipmap.icon_selection_20_selected_d)
            }
            else{
                issel_tx.setImageResource(R.mipmap.icon_selection_unsel_20)
            }
            issel_tx.visibility=View.VISIBLE
        }else{
            issel_tx.visibility=View.GONE
        }


        val avatar_tx = helper.getView<ImageView>(R.id.contact_avatar)
        // CenterCrop runs before RoundedCorners(12), so the corners are rounded on the already
        // cropped image. The memory cache stays on, and DiskCacheStrategy.ALL keeps both the
        // source and the transformed image on disk.
        Glide.with(mContext)
            .load(item.avatar)
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(12)
                )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(avatar_tx)

        helper.setText(R.id.contact_name,item.remarkName)
        helper.setText(R.id.contact_onlinetime,item.onlineTime)


    }

    /**
     * This only stores the flag. Rows that are already bound keep their old icon state until the
     * adapter binds them again.
     */
    fun setSelState(isShowSel: Int) {
        this.isShowSel = isShowSel
    }

}
