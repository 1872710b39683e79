package com.pritelor.hexun.kotlin.activity.group

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.helper.InviteRequestMessage
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import kotlinx.android.synthetic.main.activity_group_invite_request.*

/**
 * 群邀请详情：被邀请人确认加入群聊
 */
class GroupInviteRequestActivity : BaseWithSupportBarActivity() {

    companion object {
        @JvmStatic
        fun actionStart(activity: Activity?, data: InviteRequestMessage, isSelf: Boolean) {
            activity?.startActivity(
                Intent(activity, GroupInviteRequestActivity::class.java)
                    .putExtra("inviteRequestId", data.inviteRequestId)
                    .putExtra("isSelf", isSelf)
            )
        }
    }

    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private val mInviteRequestId: Int by lazy { intent.getIntExtra("inviteRequestId", 0) }

    override fun setRes() {
        res = R.layout.activity_group_invite_request
    }

    override fun initView() {
        tv_bar_title.text = "群聊邀请"
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        groupInfoViewModel.groupInviteInfoData.observe(this) {
            hideDialog()
            if (it.code == 2000 && it.data != null) {
                GlideEngine.loadImage(iv_group_avatar, it.data.groupAvatar)
                tv_group_name.text = it.data.groupName + "(" + it.data.groupMemberCount + ")"
                tv_invite_content.text = it.data.content
                //邀请状态：11：邀请中；12 邀请完成；13 已拒绝
                btn_join.visibility = if (it.data.status == 11 && !intent.getBooleanExtra("isSelf", false)) View.VISIBLE else View.GONE
                tv_invite_state.text = when (it.data.status) {
                    12 -> "已加入群聊"
                    13 -> "邀请已被拒绝"
                    else -> ""
                }
            } else {
                showToastMsg(it.msg)
            }
        }
        groupInfoViewModel.agreeGroupInviteData.observe(this) {
            hideDialog()
            if (it.code == 2000) {
                showToastMsg("已加入群聊")
                finish()
            } else {
                showToastMsg(it.msg)
            }
        }
        btn_join.setOnClickListener {
            showDialog()
            groupInfoViewModel.agreeGroupInvite(mInviteRequestId)
        }
    }

    override fun initData() {
        showDialog()
        groupInfoViewModel.groupInviteInfo(mInviteRequestId)
    }
}
