/*
 * Shows a paged list of group join-application notices, grouped under day header rows, and lets
 * the user approve pending ones or open their detail screen. Pull-to-refresh and load-more call
 * getGroupApplyRecord with a page number and a mode (1 replaces the list, 2 appends to it). The
 * LiveData observers send the results to setListData, which also closes the refresh widget.
 * mPageNum and bannerList are kept across requests: the page counter moves forward on load-more
 * and back on failure, and bannerList records which day types already have a header. An
 * AgreeGroupApplyEvent reloads page one.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupApplyRecord
import com.pritelor.hexun.bean.GroupApplyRecordResponse
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.AgreeGroupApplyEvent
import com.pritelor.hexun.kotlin.adapter.group.GroupNotifyListAdapter
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupNotifyListActivity  : BaseWithRightTxtActivity() {

    private val mAdapter: GroupNotifyListAdapter by lazy {
        GroupNotifyListAdapter()
    }

    /**
     * Reset to 1 on refresh and incremented before a load-more request, so when the response
     * arrives it already holds the page that was fetched.
     */
    private var mPageNum : Int = 1
    /**
     * dayType values that already have a header row in the list; cleared only on a full reload so
     * appended pages don't repeat a header for a day already shown.
     */
    private val bannerList = ArrayList<Int>()

    /**
     * Created lazily and shown only when a refresh returns no records; its description text is
     * replaced with the screen's own label.
     */
    private val emptyView: View by lazy {
        layoutInflater.inflate(
            R.layout.layout_empty_my_group_list,
            null,
            false
        ).apply {
            findViewById<TextView>(R.id.desTv).text = "暂无群通知"
        }
    }
    override fun setRes() {
        res = R.layout.activity_group_notify_list

    }

    /**
     * Reloads from the first page when an approval is posted on the EventBus; it is delivered on
     * the main thread because it touches the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupEvent(agreeGroupApplyEvent: AgreeGroupApplyEvent) {
        mPageNum = 1
        showDialog()
        groupInfoViewModel.getGroupApplyRecord(mPageNum, 1)
    }

    override fun initView() {
        // The guard keeps a repeated initView from registering twice, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        groupInfoViewModel = ViewModelProviders.of(this).get(
            GroupInfoViewModel::class.java
        )
        initToolBar()
        initObservers()

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn -> {
                    // Only rows with status 0 react to the button; a successful approval sets
                    // status to 1 in the result observer, so later taps on that row do nothing.
                    if (mAdapter.getItem(position)?.status == 0) {
                        mAdapter.getItem(position)?.apply {

                            showDialog()
                            groupInfoViewModel.agreeGroupApplyRecord(applyId, 1)
                        }
                    }

                }

                R.id.root_view->{
                    GroupApplyDetailActivity.actionStart(this, mAdapter.getItem(position)!!)
                }
            }

        }

        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this request fails, the record observer decrements the page again, so the
                // next load-more retries the same page.
                mPageNum++
                showDialog()
                groupInfoViewModel.getGroupApplyRecord(mPageNum, 2)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                showDialog()
                groupInfoViewModel.getGroupApplyRecord(mPageNum, 1)
            }
        })

        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // Marks the one-to-one conversation with the "hx_group" peer as read when the screen
        // opens; both callbacks ignore the outcome.
        V2TIMManager.getMessageManager().markC2CMessageAsRead("hx_group", object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })
    }

    private fun initObservers() {
        // result.first is the response and result.second the load mode sent with the request; on
        // failure the widget is closed in the way that matches the mode, and a failed load-more
        // rolls back mPageNum. hideDialog runs in every branch.
        groupInfoViewModel.getmGroupApplyRecordData().observe(this, Observer { result ->
            if (result.first.code == 2000) {
                setListData(result.first.data as GroupApplyRecordResponse, result.second)
            } else if (result.second == 1) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
            } else {
                mPageNum--
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
            }
            hideDialog()
        })

        // result.first holds the applyId and result.third the response; on success every row with
        // that applyId is set to status 1 and redrawn in place, without reloading the list.
        groupInfoViewModel.getmGroupApplyResultData().observe(this, Observer { result ->
            if (result.third.code == 2000) {
                for (i in 0 until mAdapter.data.size) {
                    if ( (mAdapter.data[i] as GroupApplyRecord).applyId == result.first) {
                        (mAdapter.data[i] as GroupApplyRecord).status = 1
                        mAdapter.notifyItemChanged(i)
                    }
                }
            } else {
                showToastMsg(result.third.msg)
            }
            hideDialog()
        })

        // On a successful clear the adapter is emptied directly; no page is fetched again.
        groupInfoViewModel.clearGroupApplyRecordData.observe(this, Observer {
            if(it.code==2000){
                mAdapter.setNewData(null)
            }
            hideDialog()
        })
    }

    private fun initToolBar() {
        tv_bar_title.text = "群通知"
        tv_right.text = "清空"
        tv_right.setTextColor(resources.getColor(R.color.color_ff484848))
        // Asks for confirmation first; only sure() shows the progress dialog and sends the clear
        // request.
        rl_right_btn.setOnClickListener {
            XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(
                    CommonSecondSureDialog(
                        this,
                        "提示",
                        "是否确认清空所有群通知消息，一旦清除将无法恢复。",
                        "取消",
                        "清空",
                        "#FE474C",
                        object : CommonSecondSureDialog.SecondSureCallBack {
                            override fun sure() {
                                showDialog()
                                groupInfoViewModel.clearGroupApplyRecord()
                            }

                            override fun cancel() {
                            }

                        }
                    )
                )
                .show()
        }
        rl_right_btn.visibility = View.GONE
    }

    /**
     * Example: with bannerList empty and a page whose records have day types A, A, B, the rows
     * become header A, A1, A2, header B, B1 and bannerList becomes A, B; a next page with B, C
     * appends B2, header C, C1.
     */
    private fun setListData(information: GroupApplyRecordResponse, lodeMode: Int) {
        if (lodeMode == 1) bannerList.clear()
        val mList: ArrayList<GroupApplyRecord> = ArrayList<GroupApplyRecord>()
        // An empty page changes the adapter only on refresh, where it shows the empty view; an
        // empty load-more leaves the rows alone and still reaches the widget handling below.
        if (information.list == null || information.list.isEmpty()) {
            if (lodeMode == 1)
                mAdapter
                    .apply {
                        setEmptyView(emptyView)
                        setNewData(null)
                    }

        } else {

            for (it in information.list) {
                if (bannerList.contains(it.dayType)) {
                    // Record rows get item_type 1; header rows built from dayType alone keep
                    // GroupApplyRecord's default item_type.
                    it.item_type = 1
                    mList.add(it)
                } else {
                    // first record of a day type: insert a header row before it
                    mList.add(
                        GroupApplyRecord(
                            dayType = it.dayType
                        )
                    )
                    it.item_type = 1
                    mList.add(it)
                    bannerList.add(it.dayType)
                }

            }
            if (lodeMode == 1) mAdapter.setNewData(mList) else mAdapter.addData(mList)
        }

        if (lodeMode == 1) {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        } else {
            // Example: on page 2 of 3 loading stays enabled; on page 3 the footer switches to the
            // no-more-data state.
            if (mPageNum < information.totalPage) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
            } else {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun initData() {
        // autoRefresh fires the onRefresh listener set in initView, which loads page 1 in replace
        // mode.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in initView.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Assigned in initView; reading it before then throws, as with any lateinit property.
     */
    lateinit var groupInfoViewModel: GroupInfoViewModel

    companion object {
        /**
         * Starts the screen with no extras.
         */
        @JvmStatic
        fun actionStart(context: Context) {
            val intent = Intent(context, GroupNotifyListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
