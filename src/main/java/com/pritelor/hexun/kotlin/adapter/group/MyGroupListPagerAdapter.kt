/*
 * Supplies a fixed list of fragments and their tab titles to a ViewPager, with
 * FragmentStatePagerAdapter saving and restoring page state.
 */
package com.pritelor.hexun.kotlin.adapter.group

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 *  Description :我的群列表fragments的adapter
 */
class MyGroupListPagerAdapter(
    fragmentManager: FragmentManager,
    private var fragments: ArrayList<Fragment>,
    titles: ArrayList<String>
) :
    FragmentStatePagerAdapter(fragmentManager) {

    private var mTitles: ArrayList<String>? = titles

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Titles are indexed by the same position as fragments, so the list needs at least as many
     * entries as getCount reports.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles?.get(position)
    }


}
