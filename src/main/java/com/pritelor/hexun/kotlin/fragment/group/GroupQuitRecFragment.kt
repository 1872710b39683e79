/*
 * Shows a paged list of group quit records for the group id passed in the "groupId" argument, with
 * pull-to-refresh and load-more. initView registers one observer on the view model's quitGroupRec,
 * builds the adapter, and ends with autoRefresh, which sends the first request. Each response
 * comes back through that observer, which updates the adapter and the refresh layout. pageNum is
 * the shared state: refresh resets it, load-more raises it, and the observer reads it to choose
 * between replacing and appending. Tapping a row opens UserHomeActivity for that user.
 */
package com.pritelor.hexun.kotlin.fragment.group

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.QuitGroupRec
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.adapter.GroupQuitRecAdapter
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import me.yokeyword.fragmentation.SupportFragment

class GroupQuitRecFragment : SupportFragment() {
    private var mBaseView: View? = null
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var mAdapter:GroupQuitRecAdapter
    /**
     * Holds the page most recently requested. It is 1 for a refresh, grows with each load-more,
     * and drops back when a later page fails.
     */
    private var pageNum:Int=1
    /**
     * Shown only before load-more requests, but dismissed on every response, including refresh
     * responses.
     */
    private var loadingPopup: BasePopupView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBaseView = inflater.inflate(R.layout.fragment_group_joinrec, container, false)
        return mBaseView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        loadingPopup = XPopup.Builder(activity)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).asLoading("正在加载中")
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        // This observer uses mAdapter, which is assigned further down in initView, so these steps
        // must stay before the autoRefresh call that sends the first request.
        groupInfoViewModel.quitGroupRec.observe(viewLifecycleOwner) {
            loadingPopup?.dismiss()
            if(it.code!=null&&it.code==2000){
                // An empty page at pageNum 1 clears the list and shows the empty view. On a later
                // page it only ends load-more.
                if(it.data.list.isNullOrEmpty()){
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishLoadMoreWithNoMoreData()
                    if(pageNum==1){
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishRefresh()
                        mAdapter.setNewData(null)
                        mAdapter.setEmptyView(View.inflate(activity, R.layout.empty_wallet_cost, null))
                    }else{
                        mAdapter.loadMoreEnd()
                    }
                }else{
                    // Page 1 replaces the adapter data, while later pages append to it.
                    if(pageNum==1){
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishRefresh()
                        mAdapter.setNewData(it.data.list)
                    }else{
                        mAdapter.addData(it.data.list)
                    }
                    // With totalPage 3, a response for page 3 stops load-more. A response for page
                    // 2 re-arms the listener so page 3 can be fetched.
                    if(pageNum>=it.data.totalPage){
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishLoadMoreWithNoMoreData()
                        mAdapter.loadMoreEnd()
                    }else{
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishLoadMore()
                        // The listener is set again on every non-final page. It raises pageNum
                        // before requesting, so the response is treated as an append.
                        mAdapter.setOnLoadMoreListener({
                            pageNum++
                            loadingPopup?.show()
                            groupInfoViewModel.getGroupQuitRec(arguments?.getString("groupId")?:"",pageNum,2)
                        },requireView().findViewById(R.id.rv_group_joinrec))
                        mAdapter.loadMoreComplete()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishLoadMore()
                    }
                }
            }else{
                if(pageNum==1) requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).finishLoadMoreWithNoMoreData()
                // Stepping pageNum back makes a retry ask for the same page. Page 1 is never
                // decremented, so pageNum stays at least 1.
                if(pageNum>1){
                    pageNum--
                    mAdapter.loadMoreFail()
                }
                ToastUtil.toastShortMessage(it.msg)
            }
        }
        mAdapter= GroupQuitRecAdapter(R.layout.item_group_joinrec,arrayListOf())
        // The position indexes the adapter's current data, which holds every page loaded so far.
        mAdapter.setOnItemClickListener { _, _, position -> onItemClicked(mAdapter.data[position]) }
        requireView().findViewById<RecyclerView>(R.id.rv_group_joinrec).layoutManager=LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_group_joinrec).adapter = mAdapter
        // 1 = alpha-in load animation
        mAdapter.openLoadAnimation(1)
        mAdapter.disableLoadMoreIfNotFullPage(requireView().findViewById(R.id.rv_group_joinrec))
        // Load-more fires when five items remain before the end of the list.
        mAdapter.setPreLoadNumber(5)

        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).setOnRefreshListener {
            // Resetting to 1 makes the next response replace the whole list instead of appending.
            pageNum=1
            groupInfoViewModel.getGroupQuitRec(arguments?.getString("groupId")?:"",pageNum,2)
        }
        // Triggers the refresh listener above, which issues the page 1 request.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_group_joinrec).setEnableLoadMore(true)
    }

    private fun onItemClicked(quitGroupRec: QuitGroupRec.DataBean.ListBean) {
        startActivity(
            Intent(activity, UserHomeActivity::class.java)
                .putExtra("targetId", quitGroupRec.userId.toString())
                .putExtra("remarkSource", 7)
                .putExtra("groupId",(arguments?.getString("groupId")?:"0").toInt())
                .putExtra("isManager",1)
        )
    }
}
