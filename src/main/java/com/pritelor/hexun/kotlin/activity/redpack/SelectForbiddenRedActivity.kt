package com.pritelor.hexun.kotlin.activity.redpack

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshRedForbiddenList
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import kotlinx.android.synthetic.main.activity_select_forbiddenmember.*
import org.greenrobot.eventbus.EventBus

/**
 * 选择禁领红包成员（模板：SelectForbiddenMemberActivity）
 */
class SelectForbiddenRedActivity : BaseActivity() {
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private val mAdapter by lazy { SelectForbiddenRedAdapterFactory() }
    private val mSearchAdapter by lazy { SelectForbiddenRedSearchAdapterFactory() }
    private val mGroupId: String? by lazy { intent?.getStringExtra("groupId") }
    private val members = arrayListOf<GroupMember>()
    private val searchMembers = arrayListOf<GroupMember>()
    private val forbiddenIds by lazy { intent.getIntegerArrayListExtra("userIds") ?: arrayListOf<Int>() }   //已禁领成员id列表

    override fun setRes() {
        this.res = R.layout.activity_select_forbiddenmember
    }

    override fun initView() {
        ScreenUtil.observeKeyboardLayoutHideView(this, root_view, slide_bar)
        mImmersionBar.statusBarColor(android.R.color.white)
            .titleBarMarginTop(root_view)
            .init()
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        groupInfoViewModel.getGroupMembersData.observe(this, Observer {
            if (it != null) {
                if (it.code == 2000) {
                    //排除掉群主和管理员
                    members.clear()
                    for (i in it.data.filter { item -> !(item.groupRole == 10 || item.groupRole == 5) }) {
                        i.selected = if (forbiddenIds.contains(i.userId)) 2 else 0
                        i.index = CommonUtils.getLetter(i.groupUserNickname)
                        members.add(i)
                    }
                    members.sortWith(PinyinComparatorWithGroupMember.getInstance())
                    mAdapter.setNewData(members)
                }
                hideDialog()
            }
        })

        groupInfoViewModel.selectRedForbidden.observe(this, Observer {
            hideDialog()
            if (it != null && it.code == 2000) {
                EventBus.getDefault().post(RefreshRedForbiddenList())
                finish()
            } else {
                it.msg.showToast(Toast.LENGTH_LONG)
            }
        })

        rl_close.setOnClickListener {
            finish()
        }

        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cl_member) {
                toggle(members[position])
            }
        }
        membersRemoveRcv.adapter = mAdapter
        mSearchAdapter.setOnItemChildClickListener { _, _, position ->
            toggle(searchMembers[position])
            membersRemoveSearchRcv.visibility = View.GONE
            sear_edit.setText("")
        }
        membersRemoveSearchRcv.adapter = mSearchAdapter

        slide_bar.setOnSelectIndexItemListener {
            val i = members.indexOfFirst { m -> m.index == it }
            if (i >= 0) {
                (membersRemoveRcv.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(i, ScreenUtil.dpToPx(this, -48))
            }
        }

        sear_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.toString().isNotEmpty()) {
                    searchMembers.clear()
                    searchMembers.addAll(members.filter {
                        CommonUtils.containNoStict(it.groupUserNickname.trim(), s.trim().toString())
                    })
                    mSearchAdapter.setNewData(searchMembers)
                    membersRemoveSearchRcv.visibility = View.VISIBLE
                } else {
                    membersRemoveSearchRcv.visibility = View.GONE
                    mSearchAdapter.setNewData(members)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        btn_delete.setOnClickListener {
            val selected = members.filter { it.selected == 1 }
            if (selected.isNotEmpty()) {
                showDialog()
                groupInfoViewModel.selectRedForbidden(mGroupId, selected.joinToString(",") { it.userId.toString() })
            } else {
                "请先选择需要禁领红包的群成员".showToast()
            }
        }
    }

    /** 切换选中状态 0/1，同步列表、搜索列表和已选头像 */
    private fun toggle(member: GroupMember) {
        if (member.selected == 2) {
            return
        }
        member.selected = if (member.selected == 1) 0 else 1
        mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + members.indexOf(member))
        mSearchAdapter.notifyDataSetChanged()
        val tag = member.userId.toString()
        if (member.selected == 1) {
            val v = LayoutInflater.from(this).inflate(R.layout.item_single_member, null)
            //使用contentDescription存储用户id
            v.contentDescription = tag
            Glide.with(this).load(member.avatar)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(11)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(v.findViewById<ImageView>(R.id.member_avatar))
            v.setOnClickListener { toggle(member) }
            addmember_selusers.addView(v)
            addmember_selusers_parent.post {
                addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
            }
        } else {
            for (i in 0 until addmember_selusers.childCount) {
                if (addmember_selusers.getChildAt(i).contentDescription.toString() == tag) {
                    addmember_selusers.removeViewAt(i)
                    break
                }
            }
        }
        val count = members.count { it.selected == 1 }
        sear_icon.visibility = if (count > 0) View.GONE else View.VISIBLE
        btn_delete.text = if (count > 0) "完成($count)" else "完成"
        btn_delete.setBackgroundResource(if (count > 0) R.drawable.bg_loginbtn_highlight else R.drawable.bg_loginbtn)
    }

    override fun initData() {
        mGroupId?.let {
            groupInfoViewModel.getGroupMembers(it.toInt())
        }
    }
}
