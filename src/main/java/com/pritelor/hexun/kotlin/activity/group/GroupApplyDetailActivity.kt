/*
 * Shows one group join request passed in by the caller and lets the user agree to it or refuse it.
 * The request record arrives as an Intent extra and fills in the views when initView runs. A click
 * sends the decision to GroupInfoViewModel and shows a dialog. The observer set up in
 * initObservers later gets the result, updates the record's status and the view, and posts an
 * AgreeGroupApplyEvent.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupApplyRecord
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.AgreeGroupApplyEvent
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

import kotlinx.android.synthetic.main.activity_group_apply_detail.*

import org.greenrobot.eventbus.EventBus

class GroupApplyDetailActivity : BaseWithSupportBarActivity() {

    companion object {
        /**
         * The extra key must match the one read by mGroupApplyRecord, and the record travels as a
         * Serializable.
         */
        fun actionStart(context: Context, groupApplyRecord: GroupApplyRecord) {
            val intent = Intent(context, GroupApplyDetailActivity::class.java)
            intent.putExtra("groupApplyRecord", groupApplyRecord)
            context.startActivity(intent)
        }
    }

    /**
     * Read on first use in initView. If the extra is missing, casting null to this non-null type
     * throws.
     */
    private val mGroupApplyRecord: GroupApplyRecord by lazy {
        intent.extras?.getSerializable("groupApplyRecord") as GroupApplyRecord
    }

    /**
     * Assigned at the start of initView, before initObservers and the click listeners use it.
     */
    private lateinit var mGroupInfoViewModel: GroupInfoViewModel

    override fun setRes() {
        res = R.layout.activity_group_apply_detail
    }

    override fun initView() {
        mGroupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        tv_bar_title.text = "加群申请"

        initObservers()
        initListener()

        GlideEngine.loadImage(iv_avatar, mGroupApplyRecord.groupAvatar, null)
        if (mGroupApplyRecord.beInviteNickname != null) {
            tv_name.text = mGroupApplyRecord.beInviteNickname
        }
        tv_content.text = "申请加入：" + mGroupApplyRecord.groupName
        if (mGroupApplyRecord.inviteNickname != null) {
            tv_from_type.text = mGroupApplyRecord.inviteNickname + "邀请加入"
        }
        setState(mGroupApplyRecord.status);
    }

    /**
     * Status 0 shows the agree/refuse buttons. Statuses 1, 2 and 3 hide them and show a result
     * label. Any other value leaves visibility as the layout set it.
     */
    private fun setState(status: Int) {
        when (status) {
            0 -> {
                ll_deal.visibility = View.VISIBLE
                tv_result.visibility = View.GONE
            }

            1 -> {
                ll_deal.visibility = View.GONE
                tv_result.text = "已同意"
                tv_result.visibility = View.VISIBLE
            }

            2 -> {
                ll_deal.visibility = View.GONE
                tv_result.text = "已拒绝"
                tv_result.visibility = View.VISIBLE
            }

            3 -> {
                ll_deal.visibility = View.GONE
                tv_result.text = "已过期"
                tv_result.visibility = View.VISIBLE
            }
        }
    }

    private fun initObservers() {
        mGroupInfoViewModel.getmGroupApplyResultData().observe(this, Observer {
            // Code 2000 counts as success. it.second holds the status sent by the clicked button
            // (1 for agree, 2 for refuse), so the local record mirrors that decision.
            if (it.third.code == 2000) {
                if (it.second == 1) {
                    mGroupApplyRecord.status = 1
                } else if (it.second == 2) {
                    mGroupApplyRecord.status = 2
                }

                setState(mGroupApplyRecord.status)
                // Other screens can match applyId to update their copy of this request.
                EventBus.getDefault().post(AgreeGroupApplyEvent(mGroupApplyRecord.applyId, mGroupApplyRecord.status))
            } else {
                showToastMsg(it.third.msg)
            }

            // Runs on both success and failure, closing the dialog opened by the click.
            hideDialog()
        })
    }

    private fun initListener() {
        // Both buttons call the same view model method and differ only in the status sent: 2 for
        // refuse here, 1 for agree below.
        btn_refuse.setOnClickListener {
            showDialog()
            mGroupInfoViewModel.agreeGroupApplyRecord(mGroupApplyRecord.applyId, 2)
        }

        btn_agree.setOnClickListener {
            showDialog()
            mGroupInfoViewModel.agreeGroupApplyRecord(mGroupApplyRecord.applyId, 1)
        }
    }

    override fun initData() {
    }
}
