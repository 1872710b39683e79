/*
 * Lists the user's blacklisted contacts, sorted by pinyin letter, with a side letter bar for
 * jumping. initData shows a loading dialog and requests the list. The observer set in initView
 * refills the shared contacts list, tags each entry with an upper-cased letter, sorts it and hands
 * it to the adapter, or shows an empty view. A RefreshBlackList event posted on EventBus reloads
 * the list while this screen is registered, from initView until onDestroy. Tapping an entry opens
 * UserHomeActivity, and the side bar scrolls to the first entry whose letter matches.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.BlackList
import com.pritelor.hexun.common.BaseWithGrayBarActivity
import com.pritelor.hexun.event.RefreshBlackList
import com.pritelor.hexun.java.adapter.BlackListAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithBlack
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.gjiazhe.wavesidebar.WaveSideBar
import kotlinx.android.synthetic.main.activity_blacklist.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Collections

class BlackListActivity : BaseWithGrayBarActivity() {

    private var blackListAdapter: BlackListAdapter?= null
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * The adapter is built with this same list and the observer refills it in place, so the
     * adapter and the index search always see the same entries.
     */
    private var contacts: MutableList<BlackList.DataBean> = ArrayList()
    private lateinit var mPinyinComparator: PinyinComparatorWithBlack

    /**
     * Runs on the main thread; the reload happens without the loading dialog, and the result
     * arrives through the same observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshBlackList: RefreshBlackList) {
        userInfoViewModel.getBlackList()
    }

    override fun setRes() {
        res = R.layout.activity_blacklist
    }

    override fun initView() {
        // The check keeps a repeated initView from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tv_bar_title.text = "黑名单"

        mImmersionBar?.statusBarColor(R.color.gray_titlebar)?.init()

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.blacklistCalllBack.observe(this, androidx.lifecycle.Observer {
            hideDialog()
            // Only code 2000 rebuilds the list; any other code shows msg and keeps the current
            // entries.
            if (it.code != null && it.code == 2000) {
                // Clearing first makes every reload replace the old entries instead of adding
                // duplicates.
                contacts.clear()
                if (it.data != null && it.data.size > 0) {
                    for (item in it.data) {
                        // The stored index is the only key the side bar matches against, so it
                        // must be upper case like the bar's letters.
                        val index = CommonUtils.getLetter(item.nickName).toUpperCase()
                        item.index = index
                        contacts.add(item)
                    }
                }

                // mPinyinComparator is assigned further down in initView, so it must be set before
                // the first response reaches this observer.
                Collections.sort(contacts, mPinyinComparator)
                if (contacts.isNotEmpty()) {

                    blackListAdapter?.setNewData(contacts)
                    blackListAdapter?.notifyDataSetChanged()
                } else {
                    // An empty result clears the adapter data and swaps in an empty view instead
                    // of showing an empty list.
                    blackListAdapter?.setNewData(null)
                    val emptyView = View.inflate(
                        this,
                        R.layout.empty_layout,
                        null
                    )
                    emptyView.findViewById<TextView>(R.id.empty_title).text = "暂无联系人"
                    blackListAdapter?.setEmptyView(emptyView)
                }
            } else {
                showToastMsg(it.msg)
            }
        })

        mPinyinComparator = PinyinComparatorWithBlack.getInstance()
        rv_blacklist.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_blacklist.setHasFixedSize(true)
        blackListAdapter = BlackListAdapter(
            R.layout.item_blacklist,
            contacts
        )
        rv_blacklist.adapter = blackListAdapter
        blackListAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Load-more stays disabled while the rows do not fill the screen.
        blackListAdapter?.disableLoadMoreIfNotFullPage(rv_blacklist)

        blackListAdapter?.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, _: View?, i: Int ->
            val item =
                baseQuickAdapter.getItem(i) as BlackList.DataBean
            // Navigation only happens when CommonUtils.isFragmentExist(this) returns true;
            // otherwise the tap is ignored.
            if (CommonUtils.isFragmentExist(this)) {

                val intent = Intent(this@BlackListActivity, UserHomeActivity::class.java)
                // The user id is sent as a string together with remarkSource 0.
                intent.putExtra(
                    "targetId",
                    item.userId.toString()
                ).putExtra("remarkSource", 0)
                startActivity(intent)
            }
        }


        // Linear search for the first contact with the selected letter; the list is sorted, so
        // that is the top of the letter's group.
        blacklist_slide_bar.setOnSelectIndexItemListener(WaveSideBar.OnSelectIndexItemListener { index: String? ->
            try {
                for (i in contacts.indices) {
                    if (contacts[i].index == index) {
                        if (!isDestroyed) {
                            val linearLayoutManager =
                                rv_blacklist.layoutManager as LinearLayoutManager
                            // The -48 dp offset shifts the target row relative to the top instead
                            // of aligning it exactly.
                            linearLayoutManager.scrollToPositionWithOffset(
                                i,
                                ScreenUtil.dpToPx(
                                    this@BlackListActivity,
                                    -48
                                )
                            )
                        }
                        // Stops at the first match, so later entries with the same letter are
                        // never targeted.
                        return@OnSelectIndexItemListener
                    }
                }
            } catch (e: java.lang.Exception) {

            }
        })
    }

    override fun initData() {
        // The first load shows the dialog, which the observer hides whether the request succeeded
        // or not.
        showDialog()
        userInfoViewModel.getBlackList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops RefreshBlackList events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
