/*
 * Shows one category of the user's group chats as a paged list with pull-to-refresh and load-more,
 * selected by the "type" argument. initView wires everything: the refresh listener calls
 * GroupInfoViewModel.getGroupList with a mode flag, and the observer reads that flag back from the
 * result pair to choose between replacing or appending rows. mPageNum is the shared page cursor,
 * moved by the listener and rolled back by the observer on failure. A second adapter on a separate
 * RecyclerView holds keyword matches taken from the rows already loaded. EventBus events for group
 * changes trigger a fresh reload.
 */
package com.pritelor.hexun.kotlin.fragment.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.event.QuitGroupEvent
import com.pritelor.hexun.event.TransferGroupMasterEvent
import com.pritelor.hexun.event.UpdateGroupNameEvent
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.kotlin.adapter.group.MyGroupListAdapter
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyGroupListFragment : Fragment() {
    private var mBaseView: View? = null
    /**
     * Stays 0 unless the "type" argument is non-zero; with 0, the list is requested with type 0
     * and the empty view keeps its layout's default text.
     */
    private var mType = 0
    private var mPageNum = 1
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var mAdapter: MyGroupListAdapter
    private lateinit var mSearchAdapter : MyGroupListAdapter
    /**
     * Public copy of the last successful totalCount, readable by the hosting screen.
     */
    var mGroupCount = 0
    private val emptyView: View by lazy {
        val view: View = this.layoutInflater.inflate(R.layout.layout_empty_my_group_list, null, false)
        view
    }
    /**
     * Same layout as emptyView, with a different image and text, shown when a keyword matches
     * nothing.
     */
    private val searchEmptyView : View by lazy {
        val view : View =this.layoutInflater.inflate(R.layout.layout_empty_my_group_list, null, false)
        view.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.pic_stature_notfoud)
        view.findViewById<TextView>(R.id.desTv).text = "暂无匹配群聊"
        view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBaseView = inflater.inflate(R.layout.fragment_my_group_list, container, false)
        return mBaseView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }
    private fun initView() {
        // onViewCreated can run again on the same instance when the view is recreated, and
        // unregistering happens only in onDestroy, so this check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        //观察者
        groupInfoViewModel.groupListData.observe(viewLifecycleOwner, Observer {
            // The pair's second value is the mode flag passed to getGroupList: 1 for refresh, 2
            // for load-more.
            if (it.first.data != null) {
                mGroupCount = it.first.data.totalCount
                // Assigns the empty view only once, on the first successful response.
                if(mAdapter.emptyViewCount == 0){
                    mAdapter.emptyView = emptyView
                }
                when (it.second) {
                    1 -> {
                        mAdapter.setNewData(it!!.first.data.list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
                        // Load-more is turned off when the total fits in 20 rows: totalCount 15
                        // disables it, totalCount 45 keeps it on.
                        if (it.first.data.totalCount <= 20) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(false)
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
                        }
                    }
                    2 -> {
                        val dataList = it.first.data.list
                        // An empty or null page ends paging with a no-more-data footer instead of
                        // appending nothing.
                        if(dataList == null || dataList.isEmpty()) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMoreWithNoMoreData()
                        }else{
                            mAdapter.addData(it.first.data.list)
                            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
                        }
                    }
                    else -> {
                    }
                }
            } else {
                val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                if (it.second == 2) {
                    // Undoes the increment made in onLoadMore, so a failed page is asked for
                    // again: a failed page 3 resets the cursor to 2, and the next load-more
                    // requests 3 again.
                    mPageNum--
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishRefresh()
                }
            }

        })

        getArgs()
        val emptyTv: TextView = emptyView.findViewById(R.id.desTv)
        // Picks the empty-list message that matches the category.
        when (mType) {
            1 -> emptyTv.text = "暂无我创建的群聊"
            2 -> emptyTv.text = "暂无我管理的群聊"
            3 -> emptyTv.text = "暂无我加入的群聊"
            else -> {
            }
        }
        mAdapter = MyGroupListAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let {
                onItemClicked(it)
            }
        }
        // The main list gets a LinearLayoutManager here; the search list's layout manager is not
        // set in this method.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        mSearchAdapter = MyGroupListAdapter()
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            mSearchAdapter.getItem(position)?.let {
                onItemClicked(it)
            }
        }
        mSearchAdapter.emptyView = searchEmptyView

        requireView().findViewById<RecyclerView>(R.id.search_recycler_view).adapter = mSearchAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh always restarts from the first page and replaces the adapter data
                    // through mode 1.
                    mPageNum = 1
                    groupInfoViewModel.getGroupList(mPageNum, mType, 1)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPageNum++
                    groupInfoViewModel.getGroupList(mPageNum, mType, 2)
                }
            })
        // Starts the first load through the refresh listener, so the initial fetch follows the
        // same path as a pull-to-refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)

    }

    private fun getArgs() {
        if (arguments != null && requireArguments().getInt("type") != 0) {
            mType = requireArguments().getInt("type")
        }
    }
    /**
     * Searches only the rows already loaded into mAdapter, not the server. A group on a page not
     * yet fetched cannot match.
     */
    fun searchByKeyWords(key : String){
        if(requireView().findViewById<RecyclerView>(R.id.search_recycler_view) == null) return
        // An empty key hides the search list and shows the full list again. The old matches stay
        // in mSearchAdapter until the next search.
        if(key.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.GONE
        }
        else{
            val list = mAdapter.data.filter {
                // Uses a case-sensitive substring match on the group name.
                it.groupNameStr.contains(key)
            }
            mSearchAdapter.setNewData(list)
            if(requireView().findViewById<RecyclerView>(R.id.search_recycler_view).visibility == View.GONE){
                requireView().findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.VISIBLE
            }

        }
    }

    private fun onItemClicked(groupData: GroupData) {
        //跳转群聊
        val chatInfo = ChatInfo()
        chatInfo.type = 2
        chatInfo.groupType = ""
        // Builds the chat id by putting "hxg_" in front of the group id, so groupId 42 opens
        // conversation "hxg_42". Type 2 marks it as a group chat in ChatInfo.
        chatInfo.id = "hxg_${groupData.groupId}"
        chatInfo.chatName = groupData.groupNameStr
        ChatActivity.actionStart(chatInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupNameEvent(updateGroupNameEvent: UpdateGroupNameEvent) {
        // Events can arrive while the fragment has no view, so the view lookup is null-safe.
        // autoRefresh runs onRefresh, which reloads from page 1.
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferGroupMaster(transferGroupMasterEvent: TransferGroupMasterEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(quitGroupEvent: QuitGroupEvent){
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.autoRefresh()
    }
    companion object {
        //1：我创建的群聊、2：我管理的群聊、3：我加入的群聊
        fun newInstance(type: Int): MyGroupListFragment {
            // The type goes into the arguments bundle rather than a field, so getArgs can read it
            // again if the system recreates the fragment.
            val fragment = MyGroupListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        // Unregisters in onDestroy, not onDestroyView, so events received while the fragment has
        // no view are dropped by the null-safe view lookups.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
