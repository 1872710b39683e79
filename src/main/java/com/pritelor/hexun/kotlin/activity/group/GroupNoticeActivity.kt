/*
 * Shows a group's announcement and lets permitted members edit and publish it. The activity gets
 * the view model and registers its observers, then requests the notice and the group info, and
 * each response lands in an observer. The notice observer fills the editor and records the loaded
 * text as the baseline for change checks. The group-info observer builds the title bar, whose
 * right button switches between an edit state and a done state. Saving goes through a confirm
 * dialog to the view model; on success an @all text message is sent to the group, an
 * UpdateGroupNoticeEvent is posted and the screen closes.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.GroupNotice
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.UpdateGroupNoticeEvent
import com.pritelor.hexun.ui.dialog.EditGroupNoticeConfirmDialog
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import kotlinx.android.synthetic.main.activity_group_notice.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat

class GroupNoticeActivity : BaseWithRightTxtActivity() {

    /**
     * Read lazily from the launching intent under "groupId"; initData and the save path force it
     * non-null and parse it as an Int, so a missing or non-numeric id throws there.
     */
    private val mGroupId by lazy {
        intent?.extras?.getString("groupId")
    }
    private var mGroupNotice: GroupNotice? = null
    /**
     * Notice text as loaded; the text watcher and the done button compare the editor against it to
     * detect an unsaved change. It stays "" until the notice loads, and also when the loaded
     * content is null.
     */
    private var orginNotice = ""
    private var mGroupInfo: GroupData? = null
    lateinit var groupInfoViewModel: GroupInfoViewModel


    companion object {
        /**
         * Puts the group id under the same "groupId" key that mGroupId reads.
         */
        fun actionStart(context: Context, groupId: String) {
            val intent = Intent(context, GroupNoticeActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    override fun setRes() {
        res = R.layout.activity_group_notice
    }

    override fun initView() {
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        initObserves()
        // The editor starts non-focusable, so the notice is read-only until the edit button or an
        // empty notice enables it.
        et_notice.isFocusable = false
        et_notice.isFocusableInTouchMode = false
        et_notice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Grey button text means nothing changed and blue means a pending edit; loading "Hi"
            // then typing "Hi!" turns it blue, and deleting back to "Hi" turns it grey again.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() == orginNotice) {
                    tv_right.setTextColor(resources.getColor(R.color.color_ffa4a4a4))
                } else {
                    tv_right.setTextColor(resources.getColor(R.color.color_ff4a51f0))
                }
            }
        })
    }

    override fun initData() {
        showDialog()
        // The notice is fetched by the numeric id, the group info by the string id; only the
        // notice observer hides the loading dialog.
        groupInfoViewModel.getGroupNotice(mGroupId!!.toInt())
        groupInfoViewModel.getGroupInfo(mGroupId)
    }

    private fun initObserves() {
        groupInfoViewModel.getGroupNoticeData.observe(this) {
            val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm")
            if (it != null) {
                if (it.code == 2000) {
                    mGroupNotice = it.data
                    orginNotice = it.data?.content ?: ""
                    it.data?.apply {
                        // The author row is shown only when createdAt exists; createdAt is
                        // multiplied by 1000 before formatting, so 1700000000 becomes
                        // 1700000000000 milliseconds.
                        if (this.createdAt != null) {
                            GlideEngine.loadImage(iv_group_avatar, this.userAvatar)
                            tv_group_name.text = this.groupUserNickName
                            tv_time.text = sdf.format(this.createdAt!! * 1000)
                            group_top_info.visibility = View.VISIBLE
                        } else {
                            group_top_info.visibility = View.GONE
                        }
                        // Empty content leaves the editor text as it is and puts the cursor at 0;
                        // otherwise the cursor goes to the end of the loaded text.
                        if (this.content.isNullOrEmpty()) {
                            et_notice.setSelection(0)
                        } else {
                            et_notice.setText(this.content)
                            et_notice.setSelection(this.content.length)
                        }
                    }
                }
            }
            // Runs for every response, including null or non-2000 codes, so a failed load still
            // clears the spinner.
            hideDialog()
        }

        groupInfoViewModel.saveGroupNoticeData.observe(this) {
            hideDialog()
            if (it != null && it.code == 2000) {
                // On a successful save the editor is locked again and the label reset before the
                // group message goes out.
                et_notice.isFocusable = false
                et_notice.isFocusableInTouchMode = false
                tv_right.setText("编辑")

                //发送一条群通知文本消息
                val list: MutableList<String> = arrayListOf("__kImSDK_MesssageAtALL__")
                val messageText: V2TIMMessage =
                    V2TIMManager.getMessageManager().createTextAtMessage("@所有人 " + et_notice.text, list)
                // A local MessageInfo is built from the same message and marked as sent and group,
                // so it can be inserted into the open chat on success.
                val info = MessageInfoUtil.TIMMessage2MessageInfo(messageText)
                info.status = MessageInfo.MSG_STATUS_SEND_SUCCESS
                info.isGroup = true
                // Sent as a group message to the conversation "hxg_" plus the group id, with no
                // single receiver and no offline push info.
                V2TIMManager.getMessageManager().sendMessage(
                    messageText,
                    null,
                    "hxg_${mGroupId}",
                    0,
                    false,
                    null,
                    object : V2TIMSendCallback<V2TIMMessage?> {
                        override fun onProgress(i: Int) {}
                        // Adds the local message to the current chat provider, posts the new text
                        // with the group id, then closes.
                        override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                            GroupChatManagerKit.getInstance().getmCurrentProvider()
                                .addMessageInfo(info, false)
                            GroupChatManagerKit.getInstance().getmCurrentProvider()
                                .updateMessageInfo(info)
                            EventBus.getDefault()
                                .post(UpdateGroupNoticeEvent(mGroupId!!, et_notice.text.toString()))
                            finish()
                        }

                        // A send failure also closes the screen; the notice was already saved, but
                        // no update event is posted.
                        override fun onError(i: Int, s: String) {
                            finish()
                        }
                    })
            }
        }

        groupInfoViewModel.groupInfoData.observe(this) {
            // The title bar is built only after group info arrives with code 2000; initTitleBars
            // relies on mGroupInfo being set just before.
            if (it.code == 2000) {
                mGroupInfo = it.data
                initTitleBars()
            }
        }
    }

    private fun initTitleBars() {
        tv_bar_title.text = "群公告"
        tv_right.text = "编辑"
        tv_right.setTextColor(resources.getColor(R.color.color_ff4a51f0))
        // The button is a two-state toggle keyed on its own label text.
        rl_right_btn.setOnClickListener {
            if (tv_right.text.toString() == "编辑") {
                tv_right.text = "完成"
                tv_right.setTextColor(resources.getColor(R.color.color_ffa4a4a4))
                et_notice.isFocusableInTouchMode = true
                et_notice.isFocusable = true
                et_notice.requestFocus()
            } else {
                // Unchanged text does nothing, so the same notice is never re-published.
                if (et_notice.text.toString() == orginNotice) {
                    return@setOnClickListener
                }
                // Empty text asks whether to clear with a clear button; any other text asks
                // whether to publish to all members.
                val confirm = EditGroupNoticeConfirmDialog(
                    this,
                    if (et_notice.text.toString() == "") "确定清空公告?" else "该公告会通知全部群成员，是否发布？",
                    "取消",
                    if (et_notice.text.toString() == "") "清空" else "发布",
                    object : EditGroupNoticeConfirmDialog.SecondSureCallBack {
                        override fun sure() {
                            showDialog()
                            // The result arrives in the saveGroupNoticeData observer, which hides
                            // this dialog.
                            groupInfoViewModel.postSaveGroupNotice(mGroupId!!.toInt(), et_notice.text.toString())
                        }
                        override fun cancel() {}
                    })
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(confirm)
                    .show()
            }
        }
        // For groupRole 1 the edit button is hidden and the bottom tip shown, so the notice stays
        // read-only.
        if (mGroupInfo!!.groupRole == 1) {
            tv_right.visibility = View.GONE
            tv_bottom_tip.visibility = View.VISIBLE
        } else {
            tv_right.visibility = View.VISIBLE
            tv_bottom_tip.visibility = View.GONE
            // With no notice in the group info, the screen opens straight into edit mode with the
            // done label grey.
            if (mGroupInfo!!.groupNotice.isNullOrEmpty()) {
                tv_right.text = "完成"
                tv_right.setTextColor(resources.getColor(R.color.color_ffa4a4a4))
                et_notice.isFocusableInTouchMode = true
                et_notice.isFocusable = true
                et_notice.requestFocus()
            }
        }
    }
}
