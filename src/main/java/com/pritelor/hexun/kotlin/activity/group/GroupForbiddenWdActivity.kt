/*
 * Shows a group's muted members and lets the user unmute one, open a member's profile, pick more
 * members to mute, or turn mute-all on and off. Requests go through GroupInfoViewModel, and their
 * results come back to three LiveData observers registered in initView: the member list, the
 * unmute result and the group-update result. forbiddenUserIds holds the ids of the rows the list
 * observer last loaded, minus any unmuted since. groupInfoViewModel is a lateinit set in initView,
 * which initData and the refresh event handler both use. The EventBus registration made in
 * initView is undone in onDestroy.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.ForbiddenWdMember
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshForbiddenMember
import com.pritelor.hexun.event.RefreshGroupForbidden
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.adapter.ForbiddenMemberAdapter
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.activity_group_forbiddenwd.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupForbiddenWdActivity : BaseWithSupportBarActivity() {
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var forbiddenMemberAdapter: ForbiddenMemberAdapter
    /**
     * Lives in the adapter's header view rather than the synthetic layout, so initView assigns it
     * with findViewById before initForbiddenAllSwitch can use it.
     */
    private lateinit var switch_btn_forbid_chat: Switch
    /**
     * Every request in this class asks for this page, and refresh resets it to 1.
     */
    private var pageNum = 1
    /**
     * 0 means not everyone is muted and 1 means mute-all, read from the intent extra.
     */
    private var isForbiddenAll = 0

    /**
     * User ids of the listed muted members as strings, copied into the list handed to the member
     * picker.
     */
    private val forbiddenUserIds: MutableList<String> = ArrayList()

    override fun setRes() {
        res = R.layout.activity_group_forbiddenwd
    }

    /**
     * Runs on the main thread; reloads page 1, and the list observer then rebuilds
     * forbiddenUserIds and the adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)public fun onRefreshForbiddenMember(refreshForbiddenMember: RefreshForbiddenMember){
        pageNum = 1
        groupInfoViewModel.getGroupForbiddenMember(intent.getStringExtra("groupId"),pageNum)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        tv_bar_title.text = "群内禁言"
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        /**
         * 群内禁言列表
         */
        groupInfoViewModel.getForbiddenMemberList().observe(this, Observer{
            hideDialog()
            // 2000 is the success code; any other code shows the response message.
            if (it.code == 2000) {
                // Cleared before refilling so the ids match only the latest response.
                forbiddenUserIds.clear()
                val forbiddenMember = it.data
                if (forbiddenMember!=null&&forbiddenMember.isNotEmpty()) {
                    for ( bean in forbiddenMember){
                        forbiddenUserIds.add(bean.userId.toString())
                    }
                    forbiddenMemberAdapter.setNewData(forbiddenMember)
                }else {
                    // Because setHeaderAndEmpty(true) is set below, the empty view appears under
                    // the header, keeping the add button and switch usable.
                    forbiddenMemberAdapter.setEmptyView(View.inflate(this, R.layout.empty_member_layout, null))
                }
            }else{
                showToastMsg(it.msg)
            }
        })

        /**
         * 解除禁言
         */
        groupInfoViewModel.getDelForbiddenMember().observe(this, Observer {
           hideDialog()
           if (it.code == 2000) {
               // it.data is the unmuted user's id; the first row with that id is removed from both
               // the ids and the adapter, then the loop breaks so no index is read after the
               // removal shifts the list.
               val size = forbiddenMemberAdapter.data.size
               for (i in 0 until size) {
                   if (forbiddenMemberAdapter.data[i].userId.toString() == it.data) {
                       forbiddenUserIds.remove(it.data)
                       forbiddenMemberAdapter.remove(i)
                       forbiddenMemberAdapter.notifyDataSetChanged()
                       break
                   }
               }

               val data = forbiddenMemberAdapter.data
               // Once the last row is gone, the data is reset and the empty view shown under the
               // header.
               if (data==null||data.isEmpty()){
                   forbiddenMemberAdapter.setNewData(null)
                   forbiddenMemberAdapter.setEmptyView(View.inflate(this, R.layout.empty_member_layout, null))
               }
               showToastMsg("解禁成功")
           }else{
               showToastMsg(it.msg)
           }
        })


        /**
         * 设置全员禁言
         */
        groupInfoViewModel.getUpdateGroupInfoData().observe(this,Observer{
            // it.first carries the server response; the posted state copies the switch, 1 if
            // checked and 0 if not.
            if (it.first.code == 2000) {
                var refreshGroupForbidden = RefreshGroupForbidden()
                if (switch_btn_forbid_chat.isChecked){
                    refreshGroupForbidden.state = 1
                }else{
                    refreshGroupForbidden.state = 0
                }
                EventBus.getDefault().post(refreshGroupForbidden)
                "设置成功".showToast()
            }else{
                // On failure the switch is put back: if the user had just turned it on (checked),
                // initForbiddenAllSwitch(0) unchecks it without sending another request.
                if (switch_btn_forbid_chat.isChecked){

                    initForbiddenAllSwitch(0)

                }else{

                    initForbiddenAllSwitch(1)

                }
                it.first.msg?.let { it1 -> it1.showToast() }

            }

            // Runs on both success and failure, closing the dialog opened by the switch listener.
            hideDialog()
        })


        val headerView = View.inflate(this,R.layout.item_group_forbiddenwdheader,null)
        val add_btn = headerView.findViewById<RelativeLayout>(R.id.add_btn)
         switch_btn_forbid_chat = headerView.findViewById<Switch>(R.id.switch_btn_forbid_chat)


        add_btn.setOnClickListener {
            val list: ArrayList<String> = ArrayList()
            list.addAll(forbiddenUserIds)
            // A fresh copy is passed, so the picker never holds this activity's own list.
            SelectForbiddenMemberActivity.actionStart(this,intent.getStringExtra("groupId")!!,list)
        }

        forbiddenMemberAdapter = ForbiddenMemberAdapter(R.layout.item_forbiddenwd_member,null)
        forbiddenMemberAdapter.addHeaderView(headerView)
        forbiddenMemberAdapter.setHeaderAndEmpty(true)
        rv_group_forbiddenwd.layoutManager = LinearLayoutManager(this)
        rv_group_forbiddenwd.setHasFixedSize(true)
        rv_group_forbiddenwd.adapter = forbiddenMemberAdapter
        forbiddenMemberAdapter.openLoadAnimation(1)
        forbiddenMemberAdapter.disableLoadMoreIfNotFullPage(rv_group_forbiddenwd)




        forbiddenMemberAdapter.setOnItemClickListener { adapter, view, position ->
            var forbiddenWdMember = adapter.getItem(position) as ForbiddenWdMember.DataBean
            val userId = forbiddenWdMember.userId.toString()
           // Opens the tapped member's profile, passing remarkSource 7, the group id as an Int and
           // this screen's manager flag.
           startActivity( Intent(this,UserHomeActivity::class.java)
                .putExtra("targetId",userId)
                .putExtra("remarkSource",7)
                .putExtra("groupId",Integer.parseInt(intent.getStringExtra("groupId")!!))
                .putExtra("isManager",intent.getIntExtra("isManager",0))
            )

        }


        forbiddenMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
            var forbiddenWdMember = adapter.getItem(position) as ForbiddenWdMember.DataBean
            when(view.id){
                R.id.disable_forbidden->{
                    showDialog()
                    // The dialog opened here is closed by the unmute observer above.
                    groupInfoViewModel.postDelForbiddenMember(intent.getStringExtra("groupId"),forbiddenWdMember.userId.toString())
                }
            }

        }
        isForbiddenAll = intent.getIntExtra("isForbiddenAll", 0)  //默认0不是全员禁言 1全员禁言
        initForbiddenAllSwitch(isForbiddenAll)

    }


    /**
     * Detaches the listener before setting isChecked so a programmatic change, such as the revert
     * on failure, does not send an update; the real listener is attached afterwards.
     */
    private fun initForbiddenAllSwitch( allForbiddenWords: Int) {
        switch_btn_forbid_chat.setOnCheckedChangeListener{_,_->}
        switch_btn_forbid_chat.isChecked = allForbiddenWords == 1
        switch_btn_forbid_chat.setOnCheckedChangeListener { compoundButton, b ->
            showDialog()
            // Server-side update of the "forbid_chat" field, 1 for on and 0 for off; its result
            // reaches the observer in initView.
            groupInfoViewModel.updateGroupInfo(intent.getStringExtra("groupId"), null, null,if (b) 1 else 0,  null,null,null, "forbid_chat")

            // Also sets the IM group's all-muted flag, using the group id with "hxg_" in front;
            // its callbacks are empty, so only the server response can revert the switch.
            val v2TIMGroupInfo = V2TIMGroupInfo()
            v2TIMGroupInfo.groupID = "hxg_"+intent.getStringExtra("groupId")
            v2TIMGroupInfo.isAllMuted = b

            V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, object : V2TIMCallback {
                override fun onSuccess() {

                }

                override fun onError(code: Int, desc: String) {

                }


            })

        }

    }


    override fun initData() {
        // The dialog is closed by the list observer when the first page arrives.
        showDialog()
        groupInfoViewModel.getGroupForbiddenMember(intent.getStringExtra("groupId"),pageNum)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so this destroyed activity gets no more refresh
        // events.
        EventBus.getDefault().unregister(this)
    }
}
