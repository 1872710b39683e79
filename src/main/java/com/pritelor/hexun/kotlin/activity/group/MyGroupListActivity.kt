/*
 * Shows three tabbed lists of group chats, each a MyGroupListFragment built with type 1, 2 or 3,
 * in a view pager tied to a sliding tab bar. initView sets up the toolbar, the tab listener and
 * the fragments before it builds the pager adapter, because the adapter takes the fragments list
 * as it exists at that moment. Text typed in the search box is passed to every page. The toolbar's
 * right button opens contact selection to start a group.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.kotlin.activity.user.SelectContactActivity
import com.pritelor.hexun.kotlin.adapter.group.MyGroupListPagerAdapter
import com.pritelor.hexun.kotlin.fragment.group.MyGroupListFragment
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.activity_my_group_list.*

/**
 *　我的群聊：我创建的、我管理的、我加入的群聊
 */
class MyGroupListActivity : BaseWithRightTxtActivity() {

    // initFragments reassigns this list, so the adapter only sees the list that exists when
    // initView builds it.
    private var fragments = ArrayList<Fragment>()
    private val mFragmentManager: FragmentManager by lazy {
        supportFragmentManager
    }

    // Titles are passed to the adapter in the same order as the fragments, so tab 0 pairs with the
    // type 1 fragment.
    val titles = arrayListOf("我创建的群聊","我管理的群聊","我加入的群聊")

    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var createGroupListFragment: MyGroupListFragment
    private lateinit var managerGroupListFragment: MyGroupListFragment
    private lateinit var addedGroupListFragment: MyGroupListFragment
    // Only tab clicks update this, so a swipe between pages leaves it unchanged.
    var mPosition = 0

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MyGroupListActivity::class.java))
        }
    }

    override fun setRes() {
        res = R.layout.activity_my_group_list
    }

    override fun initData() {}

    override fun initView() {
        setToolBar()
        initSlideBar()
        initFragments()
        val adapter = MyGroupListPagerAdapter(mFragmentManager, fragments, titles)
        view_pager.adapter = adapter
        // With only three pages, a limit of 3 keeps every page retained while another is on
        // screen.
        view_pager.offscreenPageLimit = 3
        view_pager.currentItem = 0
        sliding_tab_layout.setViewPager(view_pager)
        sliding_tab_layout.onPageSelected(0)
        sear_edit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Every page gets the keyword, not just the visible one, so switching tabs shows
                // lists that are already filtered. The cast assumes each page is a
                // MyGroupListFragment.
                for (i in 0 until adapter.count) {
                    (adapter.instantiateItem(view_pager, i) as MyGroupListFragment).searchByKeyWords(p0.toString())
                }
            }

        })
    }

    private fun initSlideBar() {
        sliding_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view_pager.currentItem = position
                mPosition = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    private fun initFragments() {
        // The list is empty on the first call. On any later call, the old fragments are removed in
        // one transaction before new ones are made, and commitAllowingStateLoss lets that commit
        // go through even after state has been saved.
        if (fragments.isNotEmpty()) {
            val transaction = mFragmentManager.beginTransaction()
            for (fragment in fragments) {
                transaction.remove(fragment)
            }
            transaction.commitAllowingStateLoss()
        }
        createGroupListFragment = MyGroupListFragment.newInstance(1)
        managerGroupListFragment = MyGroupListFragment.newInstance(2)
        addedGroupListFragment = MyGroupListFragment.newInstance(3)
        fragments = arrayListOf(createGroupListFragment,managerGroupListFragment, addedGroupListFragment)
    }


    private fun setToolBar() {
        tv_right.text = "发起群聊"
        tv_right.setTextColor(resources.getColor(R.color.color_ff23272a))
        rl_right_btn.setOnClickListener {
            // The picker gets an empty id list, so no one starts out selected, along with a title
            // and type createGroup.
            val mSelContactList: ArrayList<String> = arrayListOf()
            val intent = Intent(this,SelectContactActivity::class.java)
            intent.putStringArrayListExtra("selUserIds", mSelContactList)
            intent.putExtra("title","选择联系人")
            intent.putExtra("type","createGroup")
            startActivity(intent)
        }
        tv_bar_title.text = "我的群聊"
    }

    // With no argument the title shows a count of 0.
    fun reSetTitle(groupCount : Int = 0) {
        tv_bar_title.text="我的群聊（$groupCount）"
    }
}
