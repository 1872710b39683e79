/*
 * Works the same way as GroupMembeAddManagerAdapter, sharing its layout, bindings and selection
 * rules. Each GroupMember row shows the avatar, group nickname and createdAt, plus a selection
 * icon whose opacity depends on selected. Sections are the character codes of each index's first
 * character. A header shows only on the first row of each section, which only groups correctly
 * when items with the same index sit together in mData. Every bind scans mData again from the top.
 */
package com.pritelor.hexun.kotlin.adapter

import android.view.View
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

/**
 * No constructor arguments: the item layout is fixed, and data is supplied later through
 * BaseQuickAdapter.
 */
class GroupMemberForbiddenRedAdapter : BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_group_member_multi_deal), SectionIndexer {

    override fun convert(helper: BaseViewHolder, item: GroupMember?) {
        if (item != null) {
            GlideEngine.loadImage(
                helper.getView<RoundImageView>(R.id.contact_avatar),
                item.avatar,
                null
            )

            helper.setText(R.id.contact_name, item.groupUserNickname)
            helper.setText(R.id.contact_onlinetime, item.createdAt)
            val anImageView = helper.getView<ImageView>(R.id.contact_issel)
            // 1 means checked and fully opaque, 2 means the same checked icon at half opacity, and
            // any other value means unchecked. Alpha is reset in every branch so recycled views do
            // not keep a faded look.
            if (item.selected == 1) {
                helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_selected_20)
                anImageView.alpha = 1.0f
            } else if (item.selected == 2) {
                helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_selected_20)
                anImageView.alpha = 0.5f
            } else {
                helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_unsel_20)
                anImageView.alpha = 1.0f
            }
            // Example: with index values "B", "C", "C", rows 1 and 2 both get section 67.
            val section = getSectionForPosition(helper.adapterPosition)//获取对应的组值
            val textView = helper.getView<TextView>(R.id.tv_index)
            // getPositionForSection(67) returns 1, so row 1 shows the "C" header and row 2 hides
            // its header.
            if (helper.adapterPosition == getPositionForSection(section)) {//当前item是该组的第一个item时显示索引
                // Relies on a non-null, non-empty index, just as the two section helpers do.
                textView.text = item.index!!
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
            helper.addOnClickListener(R.id.cl_member)
        }
    }

    /**
     * Returns a one-element array holding 0. convert does not use it.
     */
    override fun getSections(): Array<Any> {
        return arrayOf(0)
    }

    /**
     * 根据组名的section 获取列表中该组第一个item的position
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        // Linear scan that returns the first row whose index starts with the character whose code
        // is sectionIndex. It returns -1 when nothing matches or mData is null.
        if (mData != null) {
            for (i in mData.indices) {
                val name = mData[i].index
                val firstChar = name?.get(0)
                // Throws if an item reached before the match has a null or empty index.
                if (firstChar!!.toInt() == sectionIndex) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Maps a row to the character code of the first character of its index. Positions at or past
     * the list size return 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        if (mData != null && position < mData.size) {
            val section = mData[position].index
            val sectionIndex = if (section != null) {
                section[0].toInt()
            } else {
                null
            }
            // A null index at a valid position throws here instead of returning a section.
            return sectionIndex!!
        }
        return 0
    }

}
