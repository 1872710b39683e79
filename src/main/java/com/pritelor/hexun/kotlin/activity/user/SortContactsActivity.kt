/*
 * Shows a paged list of contacts that the server sorts by online time or by add time. initView
 * reads the title and sort type from the intent, builds a header with a tappable sort title, and
 * wires up the list, the click handlers and a scroll listener. initData then loads the first page.
 * getSortContacts reads the shared type and page fields and appends each result to the list,
 * re-registering load-more while more pages remain. Picking a sort in the bottom dialog resets
 * page to 1, clears the rows and fetches again. A copy of the sort title pinned at the top fades
 * in once the list has scrolled past the header's title.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.Contacts
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.adapter.SortContactAdapter
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SortContactsActivity : BaseWithSupportBarActivity() {

    private lateinit var sort_title: LinearLayout

    private lateinit var sort_titletxt: TextView

    private var loadingPopup: BasePopupView? = null

    /**
     * After initView runs, only 2 or 3 is ever stored here, and it is sent as the server's sort
     * type.
     */
    private var type = 2 // 2 在线时间排序 3 添加时间排序，默认在线时间排序
    /**
     * The 1-based page for the next request: it goes up by one on load-more, back down after a
     * failed later page, and back to 1 on a sort change.
     */
    private var page = 1

    /**
     * The running total of vertical scroll deltas, used as the list's offset when deciding whether
     * to show the pinned sort bar.
     */
    private var currScrollheight = 0

    override fun setRes() {
        res = R.layout.activity_sort_contacts
    }

    private lateinit var contactAdapter: SortContactAdapter

    override fun initView() {
        tv_bar_title.text = intent.getStringExtra("title")
        // An intent type of 1 picks add-time sorting below; any other value, including the default
        // 0, falls back to online time.
        type = intent.getIntExtra("type", 0)

        // One loading popup is built here and reused by every request, so its show and dismiss
        // calls must stay paired across pages.
        loadingPopup = XPopup.Builder(AppManager.currentActivity()).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true).dismissOnBackPressed(true)
            .asLoading("正在加载中")

        // The header is inflated without a parent, and its sort_title serves both as the sort
        // button and as the scroll threshold.
        val headerview = View.inflate(this, R.layout.item_sortcontact_header, null)
        sort_title = headerview.findViewById(R.id.sort_title)
        sort_titletxt = headerview.findViewById(R.id.sort_titletxt)

        if (type == 1) {//切换按添加时间排序
            type = 3
            findViewById<TextView>(R.id.sort_title_toptxt).text = "添加时间排序"
            sort_titletxt.text = "添加时间排序"
        } else {
            type = 2
            findViewById<TextView>(R.id.sort_title_toptxt).text = "在线时间排序"
            sort_titletxt.text = "在线时间排序"
        }

        // The dialog's index 0 maps to type 2 and index 1 to type 3, following the order of
        // sortList.
        sort_title.setOnClickListener {
            val sortList: MutableList<String> = ArrayList()
            sortList.add("在线时间")
            sortList.add("添加时间")
            XPopup.Builder(this)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true)
                .asCustom(
                    BottomSelectDialog(
                        this, sortList,
                        "排序方式"
                    ) { which: Int ->
                        when (which) {
                            0 -> {
                                page = 1
                                type = 2
                                findViewById<TextView>(R.id.sort_title_toptxt).text = "在线时间排序"
                                sort_titletxt.text = "在线时间排序"
                                // Clearing the rows before fetching makes page 1 of the new order
                                // replace the old rows instead of being appended to them.
                                contactAdapter.setNewData(null)
                                getSortContacts()
                            }
                            1 -> {
                                page = 1
                                type = 3
                                findViewById<TextView>(R.id.sort_title_toptxt).text = "添加时间排序"
                                sort_titletxt.text = "添加时间排序"
                                contactAdapter.setNewData(null)
                                getSortContacts()
                            }

                        }
                    })
                .show()
        }

        findViewById<RecyclerView>(R.id.rv_contact).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_contact).setHasFixedSize(true)
        // The adapter starts with no data; rows arrive only through addData in getSortContacts.
        contactAdapter = SortContactAdapter(R.layout.item_sort_contact, null)
        contactAdapter.addHeaderView(headerview)
        // The header stays visible next to the empty view, so the sort title can still be tapped
        // when there are no contacts.
        contactAdapter.setHeaderAndEmpty(true)
        findViewById<RecyclerView>(R.id.rv_contact).adapter = contactAdapter
        contactAdapter.openLoadAnimation(1)
        contactAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_contact))

        // Both a row click and a child-view click open the same user page, passing the contact's
        // userId and remarkSource 5.
        contactAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as Contacts.UserFriendListDTO.ListDTO
                if (CommonUtils.isFragmentExist(this@SortContactsActivity)) {
                    startActivity(
                        Intent(
                            this@SortContactsActivity,
                            UserHomeActivity::class.java
                        ).putExtra("targetId", bean.userId.toString())
                            .putExtra(
                                "remarkSource",
                                5
                            )
                    )//查看用户主页
                }
            }

        contactAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as Contacts.UserFriendListDTO.ListDTO
                if (CommonUtils.isFragmentExist(this@SortContactsActivity)) {
                    startActivity(
                        Intent(
                            this@SortContactsActivity,
                            UserHomeActivity::class.java
                        ).putExtra("targetId", bean.userId.toString())
                            .putExtra(
                                "remarkSource",
                                5
                            )
                    )//查看用户主页
                }
            }

        findViewById<RecyclerView>(R.id.rv_contact).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, if the title's top is 0 and its height is 120, a total scroll of
                // 130 fades the bar in, and scrolling back under 120 fades it out.
                currScrollheight += dy
                if (currScrollheight >= sort_title.top + sort_title.height) {
                    findViewById<LinearLayout>(R.id.sort_title_top).animate().alpha(1f).start()
                } else {
                    findViewById<LinearLayout>(R.id.sort_title_top).animate().alpha(0f).start()
                }
            }
        })
    }

    override fun initData() {
        getSortContacts()
    }

    private fun getSortContacts() {
        // The popup is shown for every request, including load-more pages.
        loadingPopup?.show()
        RetrofitClient.api()
            .getContactsNew(type, page)//2 在线时间排序 3 添加时间排序
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Contacts>() {
                override fun onSuccess(data: Contacts) {
                    // Only code 2000 counts as success; any other code dismisses the popup and
                    // shows the server's msg.
                    if (data.code == 2000) {
                        // The title shows the server's total, e.g. a totalCount of 37 becomes
                        // 联系人(37).
                        tv_bar_title.text =
                            "联系人(" + data.userFriendList.totalCount.toInt() + ")"
                        val noData = data.userFriendList.list == null || data.userFriendList.list.isNullOrEmpty()
                        if (!noData) {
                            contactAdapter.addData(data.userFriendList.list)
                            // Example: with totalPage 3, pages 1 and 2 keep load-more active,
                            // while page 3 calls loadMoreEnd. The listener is registered again on
                            // each page that has more.
                            if (page < data.userFriendList.totalPage) {
                                contactAdapter.setOnLoadMoreListener(
                                    {
                                        // page is raised before the fetch; if that fetch fails,
                                        // onError lowers it again.
                                        page++
                                        getSortContacts()
                                    }, findViewById<RecyclerView>(
                                        R.id.rv_contact
                                    )
                                )
                                contactAdapter.loadMoreComplete()
                            } else {
                                contactAdapter.loadMoreEnd()
                            }
                        } else {
                            // An empty or null list also ends load-more, including when a later
                            // page comes back empty.
                            val empty = View.inflate(
                                this@SortContactsActivity, R.layout.empty_layout,
                                null
                            )
                            contactAdapter.emptyView = empty
                            contactAdapter.loadMoreEnd()
                        }
                    } else {
                        loadingPopup?.dismiss()
                        showToastMsg(data.msg)
                    }
                    // The popup is dismissed again here, so it closes on every success path.
                    loadingPopup?.dismiss()
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    //错误处理
                    loadingPopup?.dismiss()
                    // Only a failed load-more rolls back. For example, if page 2 fails, page
                    // returns to 1 and loadMoreFail lets the user retry, while a failure on page 1
                    // only shows a toast.
                    if (page > 1) {
                        page--
                        contactAdapter.loadMoreFail()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }
}
