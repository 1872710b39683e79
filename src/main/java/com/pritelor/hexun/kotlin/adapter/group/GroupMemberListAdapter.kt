/*
 * Binds GroupMember rows into a list item with avatar, name, join time, an optional letter header
 * and an optional swipe menu. convert decides whether to show the header by passing the row
 * through getSectionForPosition and then getPositionForSection, both of which read the first
 * character of each member's index. When a keyword is set with setKeyWord, convert takes the first
 * of remark, group nickname, nickname and username that matches, then highlights it in the name or
 * the subtitle. Without a keyword it shows the best available name. setCanSwipe and setKeyWord
 * only store state, which takes effect on the next bind.
 */
package com.pritelor.hexun.kotlin.adapter.group

import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.StringUtils.StringFormatUtil
import com.kproduce.roundcorners.RoundImageView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import java.util.Locale

/**
 * Its section values are character codes of each member's first index character, not positions in
 * the getSections array.
 */
class GroupMemberListAdapter : BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_group_member_list), SectionIndexer {
    /**
     * Read in convert to decide whether the swipe menu is enabled and whether the delete button's
     * click is registered.
     */
    private var canSwipe = false
    /**
     * Current search keyword; the empty string means no search, and convert then shows the plain
     * display name.
     */
    private var searKeyWord = ""
    override fun convert(helper: BaseViewHolder, item: GroupMember?) {
        if (item != null) {
            GlideEngine.loadImage(helper.getView<RoundImageView>(R.id.iv_member_avatar),item.avatar,null)
            helper.setText(R.id.tv_member_name,item.groupUserNickname)
            // This id comes from the TIM UI kit's R class, not the app's; here it shows createdAt.
            helper.setText(com.tencent.qcloud.tim.uikit.R.id.tv_time,item.createdAt)
            val position = helper.adapterPosition
            // Adapter positions are treated as one ahead of mData indexes, so position - 1 is this
            // item's index and getPositionForSection adds the 1 back. Example: indexes A, A, B sit
            // at adapter positions 1, 2, 3; for position 3, mData[2] starts with 'B' (66), the
            // first 'B' is at i = 2, which is returned as 3, so the header shows.
            val section = getSectionForPosition(position - 1)
            val tvIndex: TextView = helper.getView(R.id.tv_index)
            // The header shows only on the first row of each letter: for position 2 in the
            // example, mData[1] is 'A', whose first row is 1, so the header is hidden.
            if (helper.adapterPosition == getPositionForSection(section)) {
                tvIndex.text = item.index!!
                tvIndex.visibility = View.VISIBLE
            } else {
                tvIndex.visibility = View.GONE
            }
            // Both branches register item_content, so row taps always reach the click listener;
            // item_delete is registered only when the swipe menu is enabled.
            if (canSwipe){
                helper.getView<SwipeMenuLayout>(R.id.swipe_container).isSwipeEnable = true
                helper.addOnClickListener(R.id.item_delete)
                helper.addOnClickListener(R.id.item_content)
            }else{
                helper.getView<SwipeMenuLayout>(R.id.swipe_container).isSwipeEnable = false
                helper.addOnClickListener(R.id.item_content)
            }
            val to_nickname_tv = helper.getView<TextView>(R.id.tv_member_name)
            val subtitle_tv = helper.getView<TextView>(R.id.tv_member_subtitle)
            // Fields are tried in the order remark, group nickname, nickname, username, and only
            // the first match is rendered. If none matches, the name keeps the groupUserNickname
            // set at the top of convert.
            if (searKeyWord != ""){
                if (CommonUtils.containNoStict(item.remarkName,searKeyWord)){
                    // fillColor may return null; the code then retries with the keyword lowercased
                    // and finally shows the plain remark. Every highlighted branch below uses the
                    // same three-step fallback.
                    val stringFormatUtil = StringFormatUtil(mContext, item.remarkName,searKeyWord,R.color.sea_highlight).fillColor()
                    if (stringFormatUtil != null) {
                        subtitle_tv.visibility = View.GONE
                        helper.setText(R.id.tv_member_name, stringFormatUtil.getResult())
                    }else{
                        val stringFormatUtil1 = StringFormatUtil(mContext, item.remarkName, searKeyWord.lowercase(Locale.getDefault()),R.color.sea_highlight).fillColor()
                        if (stringFormatUtil1 != null) {
                            subtitle_tv.visibility = View.GONE
                            helper.setText(R.id.tv_member_name, stringFormatUtil1.getResult())
                        }else{
                            subtitle_tv.visibility = View.GONE
                            helper.setText(R.id.tv_member_name, item.remarkName)
                        }
                    }
                    to_nickname_tv.visibility = View.VISIBLE
                }else if (CommonUtils.containNoStict(item.groupUserNickname,searKeyWord)){//次级筛选提供是否是代替属性
                    if (item.remarkName != ""){
                        to_nickname_tv.text = item.remarkName
                        to_nickname_tv.visibility = View.VISIBLE
                        val stringFormatUtil = StringFormatUtil(mContext, ("群昵称:" + item.groupUserNickname),searKeyWord,R.color.sea_highlight).fillColor()
                        if (stringFormatUtil != null) {
                            helper.setText(R.id.tv_member_subtitle, stringFormatUtil.getResult())
                        }else{
                            val stringFormatUtil1 = StringFormatUtil(mContext, ("群昵称:" + item.groupUserNickname), searKeyWord.lowercase(Locale.getDefault()),R.color.sea_highlight).fillColor()
                            if (stringFormatUtil1 != null) {
                                helper.setText(R.id.tv_member_subtitle, stringFormatUtil1.getResult())
                            }else{
                                helper.setText(R.id.tv_member_subtitle, "群昵称:" + item.groupUserNickname)
                            }
                        }
                        subtitle_tv.visibility = View.VISIBLE
                    }else{//次级筛选不渲染
                        subtitle_tv.visibility = View.GONE
                        val stringFormatUtil = StringFormatUtil(mContext, item.groupUserNickname,searKeyWord,R.color.sea_highlight).fillColor()
                        if (stringFormatUtil != null) {
                            helper.setText(R.id.tv_member_name, stringFormatUtil.getResult())
                        }else{
                            val stringFormatUtil1 = StringFormatUtil(mContext, item.groupUserNickname, searKeyWord.lowercase(Locale.getDefault()),R.color.sea_highlight).fillColor()
                            if (stringFormatUtil1 != null) {
                                helper.setText(R.id.tv_member_name, stringFormatUtil1.getResult())
                            }else{
                                helper.setText(R.id.tv_member_name, item.groupUserNickname)
                            }
                        }
                        to_nickname_tv.visibility = View.VISIBLE
                    }
                }else if (CommonUtils.containNoStict(item.nickname,searKeyWord)){
                    if (item.remarkName != ""){//如果有备注用备注替
                        to_nickname_tv.text = item.remarkName
                        to_nickname_tv.visibility = View.VISIBLE
                        val stringFormatUtil = StringFormatUtil(mContext, ("昵称:" + item.nickname),searKeyWord,R.color.sea_highlight).fillColor()
                        if (stringFormatUtil != null) {
                            helper.setText(R.id.tv_member_subtitle, stringFormatUtil.getResult())
                        }else{
                            val stringFormatUtil1 = StringFormatUtil(mContext, ("昵称:" + item.nickname), searKeyWord.lowercase(Locale.getDefault()),R.color.sea_highlight).fillColor()
                            if (stringFormatUtil1 != null) {
                                helper.setText(R.id.tv_member_subtitle, stringFormatUtil1.getResult())
                            }else{
                                helper.setText(R.id.tv_member_subtitle, "昵称:" + item.nickname)
                            }
                        }
                        subtitle_tv.visibility = View.VISIBLE
                    }else{
                        subtitle_tv.visibility = View.GONE
                        val stringFormatUtil = StringFormatUtil(mContext, item.nickname,searKeyWord,R.color.sea_highlight).fillColor()
                        if (stringFormatUtil != null) {
                            helper.setText(R.id.tv_member_name, stringFormatUtil.getResult())
                        }else{
                            val stringFormatUtil1 = StringFormatUtil(mContext, item.nickname, searKeyWord.lowercase(Locale.getDefault()),R.color.sea_highlight).fillColor()
                            if (stringFormatUtil1 != null) {
                                helper.setText(R.id.tv_member_name, stringFormatUtil1.getResult())
                            }else{
                                helper.setText(R.id.tv_member_name, item.nickname)
                            }
                        }
                        to_nickname_tv.visibility = View.VISIBLE
                    }
                }else if (CommonUtils.containNoStict(item.username,searKeyWord)){
                    //有备注替备注
                    if (item.remarkName != ""){
                        // For a username match the name shows the remark, else the group nickname,
                        // else the nickname; the username appears only in the highlighted
                        // subtitle.
                        helper.setText(R.id.tv_member_name, item.remarkName)
                    }else{//之后判断群昵称，肯定另一个是昵称
                        if (item.groupUserNickname != ""){
                            helper.setText(R.id.tv_member_name, item.groupUserNickname)
                        }else{
                            helper.setText(R.id.tv_member_name, item.nickname)
                        }
                    }
                    to_nickname_tv.visibility = View.VISIBLE
                    val stringFormatUtil = StringFormatUtil(mContext, ("何讯号:" + item.username),searKeyWord,R.color.sea_highlight).fillColor()
                    if (stringFormatUtil != null) {
                        helper.setText(R.id.tv_member_subtitle, stringFormatUtil.getResult())
                    }else{
                        val stringFormatUtil1 = StringFormatUtil(mContext, ("何讯号:" + item.username), searKeyWord.lowercase(Locale.getDefault()),R.color.sea_highlight).fillColor()
                        if (stringFormatUtil1 != null) {
                            helper.setText(R.id.tv_member_subtitle, stringFormatUtil1.getResult())
                        }else{
                            helper.setText(R.id.tv_member_subtitle, "何讯号:" + item.username)
                        }
                    }
                    subtitle_tv.visibility = View.VISIBLE
                }
            }else{
                // Without a keyword the name is the remark, else the group nickname, else the
                // nickname, with null and empty both counting as absent. For example, remark null,
                // group nickname "" and nickname "abc" show "abc".
                var displayName: String? = item.nickname
                //前面存的displayName目前没有用处
                if (item.remarkName.isNullOrEmpty()){
                    displayName = if (item.groupUserNickname.isNullOrEmpty()){
                        item.nickname
                    }else{
                        item.groupUserNickname
                    }
                }else{
                    displayName = item.remarkName
                }
                helper.setText(R.id.tv_member_name,displayName)
                subtitle_tv.hide()
            }
        }

    }
    /**
     * Only stores the flag; rows bound afterwards pick it up.
     */
    fun setCanSwipe(canSwipe: Boolean){
        this.canSwipe = canSwipe
    }
    /**
     * Returns one placeholder entry; the section values convert works with are character codes and
     * do not index this array.
     */
    override fun getSections(): Array<Any> {
        return  arrayOf<Any>(0)
    }

    /**
     * Scans mData from the start and returns i + 1 for the first item whose index begins with the
     * character code sectionIndex, or -1 when none does. Each scanned item's index must be
     * non-null and non-empty, or the !! throws. The scan is linear and runs once per bound row.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        if (mData != null) {
            for(i in mData.indices) {
                if (mData[i].index?.get(0)!!.code == sectionIndex) {
                    return i + 1
                }
            }
        }
        return -1
    }

    /**
     * Maps an mData index to the character code of its index's first character. Indexes at or
     * beyond the list size give 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return if (mData != null && position < mData.size) {
            mData[position].index?.get(0)!!.code
        } else 0

    }
    /**
     * Stores the keyword read by convert; an empty string turns search rendering off.
     */
    fun setKeyWord(keyWord: String){
        searKeyWord = keyWord
    }
}
