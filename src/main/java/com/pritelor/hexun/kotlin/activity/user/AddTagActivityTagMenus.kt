package com.pritelor.hexun.kotlin.activity.user

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.pritelor.hexun.R
import com.superleeq.libimpopupmenu.ImPopupMenu
import kotlinx.android.synthetic.main.activity_addtag.*

/**
 * 已输入标签的弹框菜单：删除该标签
 */
open class InitialTagClickMenu(
    private val activity: AddTagActivity,
    private val view: View,
    private val tagView: View
) : ImPopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(position: Int, item: String) {
        if (position != 0) return
        val tag = tagView.findViewById<TextView>(R.id.tag_txt).contentDescription.toString()
        activity.input_tag.removeView(tagView)
        val index = activity.tagList.indexOf(tag)
        if (index >= 0) {
            activity.tagList.removeAt(index)
            if (index < activity.tagIdList.size) activity.tagIdList.removeAt(index)
        }
        for (itemposi in 0 until activity.all_tag.childCount) {
            val tv_tag = activity.all_tag.getChildAt(itemposi).findViewById<TextView>(R.id.tag_txt)
            if (tv_tag.text == tag) {
                tv_tag.setBackgroundResource(R.drawable.bg_tag_inputed_def)
                tv_tag.setTextColor(Color.parseColor("#A4A4A4"))
                break
            }
        }
        activity.isChanged = 1
        activity.tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
    }
}

class InitialTagLongClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class ObserverTagClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class ObserverTagLongClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class BackTagClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class BackTagLongClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class SearchTagClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class SearchTagLongClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class EditorTagClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)

class EditorTagLongClickMenu(activity: AddTagActivity, view: View, tagView: View) : InitialTagClickMenu(activity, view, tagView)
