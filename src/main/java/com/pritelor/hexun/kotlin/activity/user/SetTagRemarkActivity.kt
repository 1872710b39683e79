/*
 * Lets the user edit a friend's remark, description and tags, and save them to the server and the
 * IM friend profile. initView pre-fills the fields from intent extras, then adds text watchers.
 * Any edit, or a tag result arriving as a RefreshEditUserTag event from AddTagActivity, sets
 * isChanged to 1. The right button submits only after that, and the updateRemarkBack observer
 * handles the reply. On success it writes the remark to the Tencent IM friend entry, posts refresh
 * events for other screens and closes. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightBtnActivity
import com.pritelor.hexun.event.RefreshChatRec
import com.pritelor.hexun.event.RefreshChatUserInfo
import com.pritelor.hexun.event.RefreshContact
import com.pritelor.hexun.event.RefreshEditUserTag
import com.pritelor.hexun.event.RefreshUserRemarkInfo
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.MyLog
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.activity_settagreamark.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetTagRemarkActivity : BaseWithRightBtnActivity() {
    override fun setRes() {
        res = R.layout.activity_settagreamark // 设置备注
    }
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Change flag, 0 or 1. Every watcher and the tag event set it to 1, and no shown code resets
     * it, so once set the submit button stays highlighted.
     */
    private var isChanged = 0
    /**
     * Comma-joined tag names, first from the "tags" extra and later from RefreshEditUserTag. It is
     * sent both to AddTagActivity and to the update request.
     */
    private var tagRes = "" // 标签
    /**
     * Comma-joined tag ids, kept in step with tagRes. They are built the same way and submitted
     * alongside it.
     */
    private var tagIdRes = "" // 标签id
    /**
     * 标签赋值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshEditUserTag: RefreshEditUserTag) {
        // Runs on the main thread so views can be touched directly. Both tags and tagIds must be
        // non-null, because the !! operators throw otherwise.
        MyLog.print("RefreshEditUserTag tags:" + refreshEditUserTag.tags)
        isChanged = 1
        var temp = StringBuilder()
        refreshEditUserTag.tags!!.forEach {
            temp.append(it).append(",")
        }
        // Drops the trailing comma. For example, ["work","family"] builds "work,family," and
        // becomes "work,family". An empty list builds "", which stays "".
        if (temp.toString() != "") {
           tagRes = temp.toString().substring(0, temp.toString().length - 1)
        } else {
            tagRes = ""
        }
        // Non-empty tags show in dark text. Otherwise the grey placeholder label is restored.
        if(tagRes != ""){
            input_tag.setTextColor(Color.parseColor("#23272A"))
            input_tag.setText(tagRes)
        } else {
            input_tag.setTextColor(Color.parseColor("#9c9c9c"))
            input_tag.setText("添加标签")
        }
        var temp2 = StringBuilder()
        refreshEditUserTag.tagIds!!.forEach {
            temp2.append(it).append(",")
        }
        if (temp2.toString() != "") {
            tagIdRes = temp2.toString().substring(0, temp2.toString().length - 1)
        } else {
            tagIdRes = ""
        }
        // isChanged is already 1 here, so this always highlights the submit button.
        checkInfoIsPer()
    }
    override fun initData() {
    }
    override fun initView() {
        tv_bar_title.text = "设置备注" // 头部命名
        tv_right_btn.text = "完成" // 头部右侧按钮

        // The guard matters because EventBus throws if the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Called with the reply to postUpdateUserRemark. hideDialog closes the progress dialog
        // opened by the submit click.
        userInfoViewModel.updateRemarkBack.observe(this, { data ->
            hideDialog()
            // 2000 is the success code. Any other code shows the server message and keeps the
            // screen open.
            if (data.code == 2000) {
                if(data.data != null){
                    // All three branches push the saved remark to the IM friend entry: the remark
                    // itself when non-empty, and "" when it is empty or null. Each success posts
                    // RefreshChatRec. These calls are asynchronous, so finish() below does not
                    // wait for them.
                    if(data.data.remark != null) {
                        if(data.data.remark?.isNotEmpty()!!){
                            var friendInfo = V2TIMFriendInfo()
                            // The IM user id is the target id with an "hx_" prefix, so targetId
                            // "42" becomes "hx_42".
                            friendInfo.userID = "hx_${intent.getStringExtra("targetId")}"
                            friendInfo.friendRemark = data.data.remark
                            V2TIMManager.getFriendshipManager().setFriendInfo(
                               friendInfo,
                               object : V2TIMCallback {
                                   override fun onSuccess() {
                                       EventBus.getDefault().post(RefreshChatRec())
                                   }

                                   override fun onError(code: Int, desc: String) {
                                   }
                               }
                           )
                        } else {
                            var friendInfo = V2TIMFriendInfo()
                            friendInfo.userID = "hx_${intent.getStringExtra("targetId")}"
                            friendInfo.friendRemark = ""
                            V2TIMManager.getFriendshipManager().setFriendInfo(
                               friendInfo,
                               object : V2TIMCallback {
                                   override fun onSuccess() {
                                       EventBus.getDefault().post(RefreshChatRec())
                                   }

                                   override fun onError(code: Int, desc: String) {
                                   }
                               }
                           )
                        }
                    } else {
                        var friendInfo = V2TIMFriendInfo()
                        friendInfo.userID = "hx_${intent.getStringExtra("targetId")}"
                        friendInfo.friendRemark = ""
                        V2TIMManager.getFriendshipManager().setFriendInfo(
                           friendInfo,
                           object : V2TIMCallback {
                               override fun onSuccess() {
                                   EventBus.getDefault().post(RefreshChatRec())
                               }

                               override fun onError(code: Int, desc: String) {
                               }
                           }
                       )
                    }
                    // isHasRemark is 1 only for a non-empty remark. A null or empty remark sends
                    // remark "" with flag 0.
                    val refresh = RefreshUserRemarkInfo()
                    if(data.data.remark != null) {
                        if(data.data.remark?.isNotEmpty()!!){
                            refresh.remark = data.data.remark
                            refresh.setIsHasRemark(1)
                        } else {
                            refresh.remark = ""
                            refresh.setIsHasRemark(0)
                        }
                    } else {
                        refresh.remark = ""
                        refresh.setIsHasRemark(0)
                    }
                    refresh.des = data.data.des
                    refresh.tag = data.data.tag
                    refresh.tagId = data.data.tagId
                    refresh.targetId = intent.getStringExtra("targetId")
                    EventBus.getDefault().post(refresh)
                    // Contact and chat-name refreshes are posted only when a non-empty remark
                    // exists. With an empty remark the chat name is left unchanged.
                    if(data.data.remark != null) {
                        if (data.data.remark?.isNotEmpty()!!) {
                            EventBus.getDefault().post(RefreshContact())
                            EventBus.getDefault().post(RefreshChatUserInfo().apply {
                                name = data.data.remark
                            })
                        }
                    }
                }
                // The toast and finish happen on success even when data.data is null, in which
                // case none of the IM calls or events above run.
                showToastMsg("设置成功")// 响应消息
                finish()
            } else {
                showToastMsg(data.msg)
            }
        })
        // 标签
        if(intent.getStringExtra("tags") != null){
            tagRes = intent.getStringExtra("tags")!!.toString()
        }
        if(intent.getStringExtra("tagIds") != null){
            tagIdRes = intent.getStringExtra("tagIds")!!.toString()
        }
        // 备注
        if(intent.getStringExtra("remark") != null && intent.getStringExtra("remark")?.isNotEmpty()!!){
            input_remark.setText(intent.getStringExtra("remark"))
            if(input_remark.text.toString().length > 0){
                remark_del.visibility = View.VISIBLE
            } else {
                remark_del.visibility = View.GONE
            }
        } else {
            input_remark.setText(intent.getStringExtra("nickname"))
            if(input_remark.text.toString().length > 0){
                remark_del.visibility = View.VISIBLE
            } else {
                remark_del.visibility = View.GONE
            }
        }
        // Puts the cursor at the end of the pre-filled text.
        input_remark.setSelection(input_remark.text.toString().length)
        // 备注
        input_remark.filters = arrayOf(CommonUtils.lengthResult(24)!!)
        // Attached after pre-filling, so only user edits and the clear button reach it. Each of
        // them marks the screen changed.
        input_remark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isChanged = 1
                if(s.toString().isNotEmpty()){
                    remark_del.visibility = View.VISIBLE
                } else {
                    remark_del.visibility = View.GONE
                }
                checkInfoIsPer()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // 备注清空
        remark_del.setOnClickListener {
            it.visibility = View.GONE
            // Clearing fires the watcher, which sets isChanged to 1 and keeps the delete icon
            // hidden.
            input_remark.setText("")
            this.input_remark.requestFocus()
        }
        // The dark colour is set only for a non-empty tag string. The placeholder keeps the
        // layout's own colour here.
        if(intent.getStringExtra("tags") != null ){
            if(intent.getStringExtra("tags").equals("")){
                this.input_tag.text = "添加标签"
            } else {
                input_tag.setTextColor(Color.parseColor("#23272A"))
                input_tag.setText(intent.getStringExtra("tags"))
            }
        } else {
            this.input_tag.text = "添加标签"
        }
        // 标签
        settagremark_tag.setOnClickListener {
            // The tag editor gets the current joined strings. Its result comes back through the
            // RefreshEditUserTag subscriber, not as an activity result.
            startActivity(Intent(this,AddTagActivity::class.java)
                    .putExtra("tags",tagRes)
                    .putExtra("tagIds",tagIdRes)
                    .putExtra("targetId",intent.getStringExtra("targetId"))
            )
        }
        // 描述
        if(intent.getStringExtra("des") != null ){
            // Set before the description watcher is added, so pre-filling does not count as a
            // change.
            this.input_des.setText(intent.getStringExtra("des"))
        }
        input_des.setSelection(input_des.text.toString().length)
        input_des.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isChanged = 1
                checkInfoIsPer()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // 完成按钮
        rl_right_btn.setOnClickListener{
            // Without a change nothing is sent and the button stays plain. With a change it sends
            // the current remark and description text plus the joined tag strings.
            if(isChanged == 1){
                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                this.showDialog()
                userInfoViewModel.postUpdateUserRemark(intent.getStringExtra("targetId"),
                        input_remark.text.toString(),
                        input_des.text.toString(),
                        tagRes,
                        tagIdRes
                )
            } else {
                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
    }

    /**
     * Makes the button background mirror isChanged: highlighted for 1, plain otherwise.
     */
    private fun checkInfoIsPer() {
        if (isChanged == 1) {
            tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
        } else {
            tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in initView so the bus releases this activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
}
