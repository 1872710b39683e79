/*
 * Lists the group chats shared with a target user, whose id comes in the targetId extra, and opens
 * a payment screen for the group that is tapped. initView registers with EventBus, observes the
 * view model's sameGroupList results, and sets up the adapter and the search filter. initData uses
 * the groupInfoViewModel assigned in initView, so it must run after it. Results fill both the
 * members cache and the adapter, and search filters that cache by group name. A tap opens
 * SendPrivateRedPacketActivity when fromType is 1. Otherwise it looks up the target's profile
 * through the Tencent IM SDK and then opens SendChargeActivity.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.SameGroupList
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.FinishSameGroupPage
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.kotlin.activity.redpack.SendPrivateRedPacketActivity
import com.pritelor.hexun.kotlin.adapter.group.SameGroupListAdapter
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.kotlin.activity.wallet.SendChargeActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.android.synthetic.main.activity_samegroup_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 与目标用户共同所在的群聊列表
 *
 */
class SameGroupListActivity : BaseWithRightBarActivity() {

    private lateinit var groupInfoViewModel: GroupInfoViewModel

    companion object {
        fun actionStart(context: Context,targetId : String) {
            val intent =  Intent(context, SameGroupListActivity::class.java)
            intent.putExtra("targetId", targetId)
            context.startActivity(intent)
        }
    }

    override fun setRes() {
        res = R.layout.activity_samegroup_list
    }
    /**
     * This is null when the extra is missing, and in that case initData makes no request.
     */
    val targetId: String? by lazy {
        intent?.extras?.getString("targetId")
    }
    private val mMemberAdapter: SameGroupListAdapter by lazy { SameGroupListAdapter() }
    /**
     * This is the unfiltered result list, and every search filters from it.
     */
    private val members = ArrayList<SameGroupList>()
    /**
     * A FinishSameGroupPage event posted while this activity is registered closes the screen on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshForbiddenMember(finishSameGroupPage : FinishSameGroupPage) {
        finish()
    }
    override fun initView() {
        EventBus.getDefault().register(this)
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        groupInfoViewModel.sameGroupList.observe(this, Observer {
            // Only code 2000 with a non-empty list refreshes the adapter. An empty list clears the
            // cache and shows the message, but the adapter keeps showing its previous items.
            if (it.code == 2000){
                members.clear()
                if (!it.data.isNullOrEmpty()){
                    members.addAll(it.data!!)
                    mMemberAdapter.setNewData(it.data!!)
                }else{
                    showToastMsg(it.msg)
                }
            }else{
                showToastMsg(it.msg)
            }
            // The loading dialog is hidden on every result, whatever the code.
            hideDialog()
        })
        setTitleBar()

        mMemberAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as SameGroupList
            // fromType is read from the intent that started this activity. The local intent below
            // shadows it only inside this branch.
            if (this.intent.getIntExtra("fromType", 0) == 1){
                val intent = Intent(this, SendPrivateRedPacketActivity::class.java)
                // Both prefixes are stripped, with hxg_ removed first, so "hx_42" and "hxg_42"
                // both become "42".
                startActivity(intent.putExtra("targetId",targetId!!.replace("hxg_","").replace("hx_","")).putExtra("groupId","${data.groupId}"))
            }else{
                val list = java.util.ArrayList<String>()
                // The lookup id puts hx_ in front of targetId exactly as it was received.
                list.add("hx_$targetId")
                V2TIMManager.getInstance().getUsersInfo(list, object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                    override fun onSuccess(p0: List<V2TIMUserFullInfo>?) {
                        // If the lookup succeeds with a null or empty list, no screen is opened.
                        if (p0 != null && p0.isNotEmpty()){
                            if (p0[0] != null){
                                val imUser = p0[0]
                                startActivity(Intent(this@SameGroupListActivity, SendChargeActivity::class.java)
                                        .putExtra("targetId",targetId!!.replace("hxg_","").replace("hx_",""))
                                        .putExtra("targetAvatar",imUser.faceUrl)
                                        .putExtra("targetName",imUser.nickName).putExtra("groupId","${data.groupId}")
                                        .putExtra("fromType",1))
                            }
                        }
                    }

                    // On a lookup failure the charge screen still opens, with an empty avatar and
                    // the targetName extra from this activity's own intent.
                    override fun onError(p0: Int, p1: String) {
                        startActivity(Intent(this@SameGroupListActivity, SendChargeActivity::class.java)
                                .putExtra("targetId",targetId!!.replace("hxg_","").replace("hx_",""))
                                .putExtra("targetAvatar", "")
                                .putExtra("targetName", this@SameGroupListActivity.intent.getStringExtra("targetName")).putExtra("groupId","${data.groupId}")
                                .putExtra("fromType",1))
                    }

                })
            }

        }

        membersRcv.adapter = mMemberAdapter

        sear_edit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Clearing the box clears the highlight keyword and restores the full cached list.
                if (p0.isNullOrEmpty()){
                    mMemberAdapter.setKeyWord("")
                    mMemberAdapter.setNewData(members)
                }else{
                    mMemberAdapter.setKeyWord(p0.toString().trim())
                    val filter = members.filter {
                        // Both the group name and the keyword are trimmed before
                        // CommonUtils.containNoStict compares them. The same trimmed keyword is
                        // also given to the adapter.
                        CommonUtils.containNoStict(it.groupName.trim(),p0.toString().trim())
                    }
                    mMemberAdapter.setNewData(filter)
                }
            }

        })
    }

    private fun setTitleBar() {
        tv_bar_title.text = "所在的群聊"
        chat_more.hide()
        tv_bar_back.setOnClickListener { finish() }
    }

    override fun initData() {
        if (targetId != null) {
            showDialog()
            groupInfoViewModel.getSameGroup(targetId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register in initView, so the bus holds no reference to the activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
