/*
 * Shows a group found by an openId taken from the launching intent, and lets the user ask to join
 * it. initData asks GroupInfoViewModel for the group. The first observer in initView fills in the
 * name, member count and avatar, or shows the server message. The add button sends the stored
 * group's ids to joinGroup, and a second observer acts on the result code. initView must have run
 * before initData, because initData uses the lateinit view model.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupSimpleData
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_confirm_add_group.*

class ConfirmAddGroupActivity : BaseActivity() {

    companion object {
        /**
         * The extra is stored under the key "openId", which mOpenId reads back.
         */
        fun actionStart(context: Context, openId: String) {
            context.startActivity(
                Intent(
                    context,
                    ConfirmAddGroupActivity::class.java
                ).apply { putExtra("openId", openId) })
        }
    }

    private lateinit var groupInfoViewModel: GroupInfoViewModel
    // The cast throws if the intent has no "openId" extra; this happens on first use, in initData.
    private val mOpenId by lazy { intent?.getStringExtra("openId") as String }
    // Only a successful lookup (code 2000) sets this; the join button and the 2003 branch read it.
    private var groupSimpleData: GroupSimpleData? = null

    override fun setRes() {
        res = R.layout.activity_confirm_add_group
    }

    override fun initView() {
        mImmersionBar.statusBarColor(android.R.color.white)
            .titleBarMarginTop(root_view).init()
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        // Only the first element of the pair is used.
        groupInfoViewModel.groupInfoByOpenIdForAppData.observe(this) {
            if (it.first.code == 2000) {
                groupSimpleData = it.first.data
                tv_group_name.text =
                    it.first.data.name + "(" + it.first.data.groupMemberCount + ")"
                GlideEngine.loadImage(iv_group_avatar, it.first.data.avatar)
                // Each successful lookup replaces this listener. The showDialog here is matched by
                // the hideDialog in the join observer.
                btn_add.setOnClickListener {
                    groupSimpleData?.let { data ->
                        showDialog()
                        groupInfoViewModel.joinGroup(
                            data.groupId,
                            data.inviteUserId
                        )
                    }
                }
                group_info.visibility = View.VISIBLE
                tv_err_msg.visibility = View.GONE
            } else {
                group_info.visibility = View.GONE
                tv_err_msg.text = it.first.msg
                tv_err_msg.visibility = View.VISIBLE
            }
            // Runs for both outcomes.
            hideDialog()
        }

        // Any code other than these four only hides the dialog.
        groupInfoViewModel.joinGroupData.observe(this) {
            when (it.code) {
                2000 -> finish()
                2001 -> {
                    "该群人数已满".showToast()
                }
                2002 -> {
                    "等待群主确认".showToast()
                }
                2003 -> {
                    // Already a member: open the group chat directly
                    val chatInfo = ChatInfo()
                    chatInfo.type = V2TIMConversation.V2TIM_GROUP
                    chatInfo.groupType = ""
                    // The chat id is the group id with a "hxg_" prefix, so group id 42 gives
                    // "hxg_42".
                    chatInfo.id = "hxg_" + groupSimpleData?.groupId
                    chatInfo.chatName = groupSimpleData?.name
                    ChatActivity.actionStart(chatInfo)
                    finish()
                }
            }
            hideDialog()
        }

        rl_close.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        groupInfoViewModel.getGroupInfoByOpenIdForApp(mOpenId)
    }
}
