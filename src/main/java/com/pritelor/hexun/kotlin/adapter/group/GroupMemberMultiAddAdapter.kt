/*
 * Binds friend contacts into rows for picking people to add to a group, with a letter heading on
 * the first row of each letter group. convert fills the avatar, remark name, created time and a
 * check icon chosen from isSel. It then calls getSectionForPosition and getPositionForSection to
 * decide whether this row starts a section. A section is the character code of the first character
 * of an item's index, so items with the same first letter must sit together and every index must
 * be non-empty.
 */
package com.pritelor.hexun.kotlin.adapter.group

import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.Contacts
import com.kproduce.roundcorners.RoundImageView
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

class GroupMemberMultiAddAdapter :
    BaseQuickAdapter<Contacts.UserFriendListDTO.ListDTO, BaseViewHolder>(R.layout.item_group_member_multi_deal), SectionIndexer {
    override fun convert(helper: BaseViewHolder, item: Contacts.UserFriendListDTO.ListDTO?) {

        item ?: return

        GlideEngine.loadImage(helper.getView<RoundImageView>(R.id.contact_avatar), item.avatar, null)

        helper.setText(R.id.contact_name, item.remarkName)

        helper.setText(R.id.contact_onlinetime, item.createdAt)

        // Only isSel 2 draws the greyed-selected icon and registers no click on cl_member; 1 and
        // every other value leave the row clickable.
        if (item.isSel == 1) {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_selected_20)
            helper.addOnClickListener(R.id.cl_member)
        } else if (item.isSel == 2) {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_20_selected_d)
        } else {
            helper.setImageResource(R.id.contact_issel, R.mipmap.icon_selection_unsel_20)
            helper.addOnClickListener(R.id.cl_member)
        }

        // Adapter positions run one ahead of mData indices, matching the i + 1 that
        // getPositionForSection returns. Example: indices A, A, B sit at positions 1, 2, 3. The
        // row at position 3 reads mData[2], giving section 'B' (66), and getPositionForSection(66)
        // returns 3, so the heading shows.
        val section = getSectionForPosition(helper.adapterPosition - 1)

        val textView = helper.getView<TextView>(R.id.tv_index)

        // Show the index letter only on the first item of its section
        if (helper.adapterPosition == getPositionForSection(section)) {
            textView.text = item.index!!

            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    override fun getSections(): Array<Any> {
        return arrayOf(0)
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        if (mData != null) {
            for (i in mData.indices) {
                val indexStr = mData[i].index

                // A null or empty index throws here, because !! and get(0) need a first character.
                val first = indexStr?.get(0)!!

                // The scan returns the first match, so the earliest item with that letter marks
                // the section start. It returns -1 when no item has that letter.
                if (first.toInt() == sectionIndex) {
                    return i + 1
                }
            }
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        if (mData != null) {
            if (position < mData.size) {
                val indexStr = mData[position].index

                val first = indexStr?.get(0)!!

                return first.toInt()
            }
        }
        return 0
    }

}
