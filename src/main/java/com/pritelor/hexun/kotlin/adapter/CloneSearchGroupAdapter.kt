/*
 * Fills group search results the same way as the plain group list, but highlights the search
 * keyword inside the "name(count)" label. setKeyWord only stores the keyword, and convert reads it
 * each time it binds a row. The caller therefore sets the keyword before asking the list to
 * rebind. If the keyword is empty, or containNoStict does not find it in the label, the row shows
 * the plain label.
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
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil

class CloneSearchGroupAdapter(layoutResId: Int, data: List<GroupData>?) : BaseQuickAdapter<GroupData, BaseViewHolder>(layoutResId, data) {



    /**
     * The current search keyword. An empty string turns highlighting off for every row.
     */
    private var searKeyWord = ""

    override fun convert(helper: BaseViewHolder, item: GroupData) {
        val gruopheader = helper.getView<ImageView>(R.id.group_avatar)
        // Avatar handling matches the plain group list: center crop, 12-pixel corners, and disk
        // caching of source and result.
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

        val organizationSelectedStatus = helper.getView<ImageView>(R.id.organization_selected_status)
        // The selection icon rule is the same as in the plain list: 1 and 2 get distinct selected
        // icons, and anything else shows unselected.
        when (item.isSel) {
            1 -> organizationSelectedStatus.setImageResource(R.mipmap.icon_selection_selected_20)
            2 -> organizationSelectedStatus.setImageResource(R.mipmap.icon_selection_20_selected_d)
            else -> organizationSelectedStatus.setImageResource(R.mipmap.icon_selection_unsel_20)
        }


        // The label given to the match test includes the member count. A keyword such as "5" is
        // therefore checked against "Team(5)" as a whole, not just against the name.
        if (searKeyWord != "") {
            if (CommonUtils.containNoStict(item?.groupNameStr + "(" + item?.groupMemberCount + ")", searKeyWord)) {
                // StringFormatUtil takes the full label, the keyword and the colour
                // R.color.sea_highlight. fillColor returns the util, and its result is the text
                // placed in the name view.
                val util = StringFormatUtil(
                    mContext,
                    item?.groupNameStr + "(" + item?.groupMemberCount + ")",
                    searKeyWord,
                    R.color.sea_highlight
                ).fillColor()
                helper.setText(R.id.group_name, util.result)

            } else helper.setText(
                R.id.group_name,
                item.groupNameStr + "(" + item.groupMemberCount + ")"
            )
        } else helper.setText(
            R.id.group_name,
            item.groupNameStr + "(" + item.groupMemberCount + ")"
        )
    }

    /**
     * Only stores the keyword. Rows already on screen keep their old text until the adapter binds
     * them again.
     */
    fun setKeyWord(seaKeyWordadd: String) {
        searKeyWord = seaKeyWordadd
    }

}
