/*
 * Lists group members with avatar, nickname and creation time, grouped under index headers through
 * SectionIndexer. A section is the character code of the first character of a member's index, and
 * adapter positions equal the data index plus one. A header appears only on the first member of
 * each section, and taps on the item content go to the adapter's child-click listener.
 */
package com.pritelor.hexun.kotlin.adapter

import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class ChargeToMemberAdapter : BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_group_chargeto),SectionIndexer {

    private var canSwipe: Boolean = false

    override fun convert(helper: BaseViewHolder, item: GroupMember?) {
        item?.let { member ->
            GlideEngine.loadImage(helper.getView<RoundImageView>(R.id.iv_member_avatar), member.avatar,null)
            helper.setText(R.id.tv_member_name, member.groupUserNickname)
            helper.setText(com.tencent.qcloud.tim.uikit.R.id.tv_time, member.createdAt)

            // Subtracts one to turn the adapter position into a data index. At adapter position 3
            // it reads mData[2], and the header shows if the first member sharing that character
            // is also mData[2].
            val section = getSectionForPosition(helper.adapterPosition - 1)
            val tv = helper.getView<TextView>(R.id.tv_index)
            if (helper.adapterPosition == getPositionForSection(section)) {
                tv.text = member.index!!
                tv.visibility = View.VISIBLE
            } else {
                tv.visibility = View.GONE
            }
            helper.addOnClickListener(R.id.item_content)
        }
    }

    fun setCanSwipe(canSwipe : Boolean){
        this.canSwipe = canSwipe
    }

    override fun getSections(): Array<Any> {
        return arrayOf(0)
    }

    /**
     * Scans linearly for the first member whose index starts with the section's character and
     * returns its position plus one, or -1 when nothing matches or there is no data.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        mData?.run {
            val count: Int = this.size
            for (i in 0 until count) {
                if (this[i].index!![0].code == sectionIndex) {
                    return i + 1
                }
            }
        }
        return -1
    }

    /**
     * Returns 0 when the position is past the end of the list or there is no data.
     */
    override fun getSectionForPosition(position: Int): Int {
        mData?.run {
            if (position < this.size) {
                return this[position].index!![0].code
            }
        }
        return 0
    }
}
