package com.pritelor.hexun.kotlin.activity.group

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.adapter.group.MyGroupListPagerAdapter
import com.pritelor.hexun.kotlin.fragment.group.GroupJoinRecFragment
import com.pritelor.hexun.kotlin.fragment.group.GroupQuitRecFragment
import kotlinx.android.synthetic.main.activity_group_joinrec.*

/**
 * 进退群记录：入群记录、退群记录
 */
class GroupJoinRecActivity : BaseWithSupportBarActivity() {

    override fun setRes() {
        res = R.layout.activity_group_joinrec
    }

    override fun initView() {
        tv_bar_title.text = "进退群记录"
        val args = Bundle().apply { putString("groupId", intent.getStringExtra("groupId")) }
        val fragments = arrayListOf<Fragment>(
            GroupJoinRecFragment().apply { arguments = args },
            GroupQuitRecFragment().apply { arguments = args })
        view_pager.adapter = MyGroupListPagerAdapter(supportFragmentManager, fragments, arrayListOf("入群记录", "退群记录"))
        sliding_tab_layout.setViewPager(view_pager)
    }

    override fun initData() {}
}
