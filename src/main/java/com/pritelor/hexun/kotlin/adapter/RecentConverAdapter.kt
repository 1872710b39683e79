/*
 * Lists recent conversations with an optional selection mode. The adapter keeps its own list of
 * selected conversation IDs and a mode flag. Callers change these through the three public
 * methods, and convert reads both on each bind to pick the selected or unselected icon. Changes
 * appear only when rows bind again, so callers must refresh the adapter after calling those
 * methods.
 */
package com.pritelor.hexun.kotlin.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.tencent.imsdk.v2.V2TIMConversation

class RecentConverAdapter(layoutResId: Int, data:MutableList<V2TIMConversation>) :

    BaseItemDraggableAdapter<V2TIMConversation, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds conversation IDs in the same form convert derives them: the user ID, or the group ID
     * when the user ID is empty.
     */
    private val selConverList: MutableList<String> = ArrayList()
    private var isShowSel = 0


    override fun convert(helper: BaseViewHolder, item: V2TIMConversation) {

        // 一般都是调用这些方法来直接设置文本值 ,有几个就调用几回
        var ivAvatar = helper.getView<ImageView>(R.id.seacontact_avatar)
        Glide.with(mContext)
            .load(item.faceUrl)
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(12)
                    )
            )
            .skipMemoryCache(false)//true表示不从内存中读取缓存的图片
            .diskCacheStrategy(DiskCacheStrategy.ALL)//DiskCacheStrategy.ALL 使用DiskCacheStrategy. ALL 把原图和转换后的图都进行缓存
            .into(ivAvatar)

        helper.setText(R.id.seacontact_title, item.showName)

        val seliconV = helper.getView<ImageView>(R.id.seacontact_selicon)

        if (isShowSel == 1) {

            // For example, userID "u1" gives "u1". An empty userID with groupID "g1" gives "g1".
            var converID: String = ""

            if (item.userID != null && item.userID != "") {
                converID = item.userID
            } else {
                converID = ""
            }
            if (converID == "" && item.groupID != null && item.groupID != "") {
                converID = item.groupID
            }

            if (selConverList.contains(converID)) {
                seliconV.setImageResource(R.mipmap.icon_selection_selected_20)
            } else {
                seliconV.setImageResource(R.mipmap.icon_selection_unsel_20)
            }

            seliconV.visibility = View.VISIBLE

        } else {

            seliconV.visibility = View.GONE

        }


    }

    /**
     * Duplicates are not checked, and removeSelConver drops only one occurrence per call. An ID
     * added twice therefore stays selected after one removal.
     */
    public fun addSelConver(conId: String) {
        selConverList.add(conId)
    }

    public fun removeSelConver(conId: String) {
        selConverList.remove(conId)
    }

    /**
     * Only the value 1 turns selection mode on; any other value hides the selection icon.
     */
    public fun setSelState(isShowSel: Int) {
        this.isShowSel = isShowSel
    }
}
