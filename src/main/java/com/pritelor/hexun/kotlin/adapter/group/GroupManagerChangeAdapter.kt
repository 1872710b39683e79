/*
 * Binds group members in the list for changing group managers, grouped by the first character of
 * each item's index. The SectionIndexer methods compare that character's code and treat adapter
 * positions and data indices as equal. As a result, convert shows tv_index only on the first row
 * of each letter group.
 */
package com.pritelor.hexun.kotlin.adapter.group

import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class GroupManagerChangeAdapter : BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_group_manager_change),
    SectionIndexer {

    override fun convert(helper: BaseViewHolder, item: GroupMember?) {
        if (item != null) {
            GlideEngine.loadImage(helper.getView<RoundImageView>(R.id.iv_member_avatar), item.avatar, null)

            // Only groupUserNickname is shown, with no fallback to the other names.
            helper.setText(R.id.tv_member_name, item.groupUserNickname)


            helper.setText(com.tencent.qcloud.tim.uikit.R.id.tv_time, item.createdAt)
            // Take indexes "C", "C", "D". Position 1 gives code 67, whose first match is 0, so the
            // header is hidden. Position 2 gives 68, whose first match is 2, so the header shows.
            val section = getSectionForPosition(helper.adapterPosition )
            val tvIndex = helper.getView<TextView>(R.id.tv_index)
            if (helper.adapterPosition == getPositionForSection(section)) {
                tvIndex.text = item.index!!
                tvIndex.visibility = View.VISIBLE
            } else {
                tvIndex.visibility = View.GONE
            }

            helper.addOnClickListener(R.id.rl_member)

        }
    }

    override fun getSections(): Array<Any> {
        return arrayOf(0)
    }

    /**
     * Scans from the top and returns the first match, or -1 when no index starts with that code.
     * Every index must be non-null and non-empty, or the !! and [0] throw.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        if (mData != null) {
            for (i in 0 until mData.size) {
                val sortStr = mData[i].index!![0]
                if (sortStr.code == sectionIndex) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Positions at or past the end of the data give 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        if ((mData != null) && (position < mData.size)) {
            return mData[position].index!![0].code
        }
        return 0
    }


}
