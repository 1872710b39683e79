/*
 * Shows a group's administrators and lets the user open a member's profile, remove an
 * administrator by swiping, or open a picker to add more. initView builds the list with a header
 * that holds the add button, then observes two LiveData streams from GroupInfoViewModel.
 * Group-info results refill the list, the count text and the add-button state. Delete results
 * remove the row and post RefreshGroupManager, which this activity also receives, so a successful
 * delete reloads the group info. initData uses the view model assigned in initView, so it needs
 * initView to run first.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshGroupManager
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.adapter.GroupManagerAddAdapter
import com.pritelor.hexun.kotlin.bean.GroupManager
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.chauthai.swipereveallayout.SwipeRevealLayout
import kotlinx.android.synthetic.main.activity_group_addmanager.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 群管理员添加
 */
class GroupManagerAddActivity : BaseActivity() {

    companion object {
        /**
         * Only "groupId" is put in the intent, so a screen started here reads "isManager" as 0
         * when it forwards that value to the profile page.
         */
        fun actionStart(context: Context, groupId: String) {
            val intent = Intent(context, GroupManagerAddActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    /**
     * Must hold a decimal integer, because the click handlers call toInt() on it when building the
     * profile intent.
     */
    private var groupId: String = "0"
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var groupManagerAddAdapter: GroupManagerAddAdapter
    private lateinit var add_btn: RelativeLayout
    /**
     * User ids of the current managers, rebuilt on every successful group-info response and handed
     * to SelectGroupManagerActivity by the add button.
     */
    private var managerIds = ArrayList<String>()

    override fun setRes() {
        res = R.layout.activity_group_addmanager
    }


    /**
     * Receives the event that the delete observer posts, and reloads group info so the count and
     * add button reflect the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGroupManager(refreshGroupManager: RefreshGroupManager) {
        groupInfoViewModel.getGroupInfo(groupId)
    }

    override fun initView() {
        // EventBus throws if a subscriber registers twice, so registration is skipped when
        // initView runs on an already registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val bar = mImmersionBar?.titleBarMarginTop(group_addmanager_header)
        bar?.init()
        groupId = intent.getStringExtra("groupId") ?: "0"
        val context = this
        // The header is inflated without a parent and kept only by the adapter, so add_btn has to
        // be looked up in the header view rather than through the activity's synthetic views.
        val header: View = View.inflate(context, R.layout.item_groupmanager_header, null)
        add_btn = header.findViewById(R.id.add_btn)
        groupManagerAddAdapter = GroupManagerAddAdapter(R.layout.item_group_manageradd, null)
        groupManagerAddAdapter.addHeaderView(header)
        // Keeps the header, and with it the add button, visible while the list is empty.
        groupManagerAddAdapter.setHeaderAndEmpty(true)
        rv_managerlist.layoutManager = LinearLayoutManager(
            context,
            androidx.recyclerview.widget.RecyclerView.VERTICAL,
            false
        )
        rv_managerlist.setHasFixedSize(true)
        rv_managerlist.adapter = groupManagerAddAdapter
        groupManagerAddAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        groupManagerAddAdapter.disableLoadMoreIfNotFullPage(rv_managerlist)

        // A row tap and a tap on item_click open the same profile, with remarkSource 7 and the
        // "isManager" value copied from this activity's own intent.
        groupManagerAddAdapter.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as GroupManager
            startActivity(
                Intent(this@GroupManagerAddActivity, UserHomeActivity::class.java)
                    .putExtra(
                        "targetId",
                        item.userId.toString()
                    )
                    .putExtra("remarkSource", 7)
                    .putExtra("groupId", groupId.toInt())
                    .putExtra(
                        "isManager",
                        intent.getIntExtra("isManager", 0)
                    )
            )
        }
        groupManagerAddAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GroupManager

            when (view.id) {
                R.id.item_click -> {
                    startActivity(
                        Intent(this@GroupManagerAddActivity, UserHomeActivity::class.java)
                            .putExtra(
                                "targetId",
                                item.userId.toString()
                            )
                            .putExtra("remarkSource", 7)
                            .putExtra("groupId", groupId.toInt())
                            .putExtra(
                                "isManager",
                                intent.getIntExtra("isManager", 0)
                            )
                    )
                }
                R.id.item_delete -> {
                    // The progress dialog opened here is closed by the delManager observer when
                    // the response arrives.
                    showDialog()
                    // position + 1 skips the header view
                    val revealLayout = adapter.getViewByPosition(
                        rv_managerlist,
                        position + 1,
                        R.id.swipe_container
                    ) as SwipeRevealLayout
                    // Closes the swiped row at once instead of waiting for the list to refresh.
                    revealLayout.close(true)
                    groupInfoViewModel.delManager(
                        groupId,
                        item.userId.toString()
                    )
                }
            }
        }
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        groupInfoViewModel.groupInfoData.observe(this,
            androidx.lifecycle.Observer {
                val groupData = it as HttpWithData<GroupData>
                // 2000 is the success code; any other non-zero code shows its message, and code 0
                // is ignored.
                if (groupData.code == 2000) {
                    groupData.data?.let { groupInfoData ->

                        managerIds.clear()
                        val members = it.data.groupMembers
                        // The branch depends on groupMembers, not on the manager list. With
                        // members present and no managers, the first branch still runs and shows
                        // "0/limit".
                        val boolean = when {
                            members.isNullOrEmpty() -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                        if (!boolean) {//有数据
                            it.data.groupManagerViewList.forEach {
                                managerIds.add(it.userId.toString())
                            }
                            manager_num.text =
                                "${it.data.groupManagerViewList.size}/${it.data.groupManagerLimit}"
                            groupManagerAddAdapter.setNewData(it.data.groupManagerViewList)

                            // With a limit of 3, two managers leave the button shown, and three
                            // hide it.
                            if (managerIds.size < it.data.groupManagerLimit) {

                                // The listener passes the managerIds list object itself, which
                                // later responses clear and refill.
                                add_btn.setOnClickListener {
                                    SelectGroupManagerActivity.actionStart(
                                        this@GroupManagerAddActivity,
                                        groupId,
                                        managerIds,
                                        groupInfoData.groupManagerLimit
                                    )
                                }

                                add_btn.show()
                            } else {
                                add_btn.hide()
                            }

                        } else {//空数据
                            // In this branch the button is always shown and the picker gets an
                            // empty id list, whatever the limit.
                            manager_num.text = "0/${it.data.groupManagerLimit}"
                            groupManagerAddAdapter.setNewData(null)

                            add_btn.setOnClickListener {
                                val list = arrayListOf<String>()
                                SelectGroupManagerActivity.actionStart(
                                    this@GroupManagerAddActivity,
                                    groupId,
                                    list,
                                    groupInfoData.groupManagerLimit
                                )
                            }

                            add_btn.show()
                        }


                    }
                } else {
                    if (groupData.code != 0) showToastMsg(groupData.msg)
                }
            }
        )

        //删除管理员
        groupInfoViewModel.delManager.observe(this, Observer {
            val delManager = it as HttpWithData<String>
            hideDialog()
            if (delManager.code == 2000) {
                // Searches for the row whose userId string equals the response data and removes
                // only the first match.
                for (i in 0 until groupManagerAddAdapter.data.size) {
                    val item = groupManagerAddAdapter.data[i] as GroupManager
                    if (item.userId.toString() == delManager.data) {
                        groupManagerAddAdapter.remove(i)
                        groupManagerAddAdapter.notifyDataSetChanged()
                        break
                    }
                }
                // The local removal does not update manager_num or add_btn. The reload triggered
                // by this event does.
                EventBus.getDefault().post(RefreshGroupManager())
                showToastMsg("删除群管理员成功")
            } else {
                showToastMsg(it.msg)
            }
        })

        group_manager_back.setOnClickListener {
            this@GroupManagerAddActivity.finish()
        }
    }

    override fun initData() {
        // Runs the first load. Later loads come only from RefreshGroupManager events.
        groupInfoViewModel.getGroupInfo(groupId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so a destroyed activity no longer receives
        // refresh events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
