/*
 * Shows a group's members, minus the current master, and lets the user pick one to take over the
 * master role. actionStart passes the group id as an extra, and initData asks GroupInfoViewModel
 * for the member list. The first observer in initView fills the shared members list, sorts it and
 * hands it to the adapter. The side bar and the search box then work from that list. Tapping a row
 * opens a confirmation dialog, and confirming asks the view model to transfer the role. The second
 * observer reacts to the result by posting TransferGroupMasterEvent and closing the screen.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.bean.GroupMemberListResponse
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.TransferGroupMasterEvent
import com.pritelor.hexun.kotlin.adapter.group.GroupManagerChangeAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.gjiazhe.wavesidebar.WaveSideBar
import com.lxj.xpopup.XPopup
import java.util.Collections
import org.greenrobot.eventbus.EventBus

/**
 * 选择群主
 */
class GroupManagerChangeActivity : BaseWithSupportBarActivity() {

    /**
     * Null when the extra is missing. Callers parse it with toInt(), so a non-numeric id throws
     * NumberFormatException there.
     */
    val mGroupId by lazy {
        intent?.extras?.getString("groupId")
    }

    val mMemberAdapter : GroupManagerChangeAdapter by lazy {
        GroupManagerChangeAdapter()
    }

    lateinit var groupInfoViewModel: GroupInfoViewModel
    /**
     * Holds the full sorted list. Search results are filtered copies of it, and the empty-search
     * case gives the adapter this same instance back.
     */
    private val members = mutableListOf<GroupMember>()
    private lateinit var mPinyinComparator : PinyinComparatorWithGroupMember

    override fun setRes() {
        res = R.layout.activity_group_manager_change
    }

    override fun initView() {
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        // A null response returns before hideDialog, so the loading dialog stays up in that case.
        groupInfoViewModel.getGroupMembersData.observe(this, { response: GroupMemberListResponse? ->
            response?: return@observe
            // The list is rebuilt only when code equals 2000.
            if (response.code == 2000) {
                // Drops the member whose userId equals masterInfo.userId, so the current master
                // cannot be chosen.
                val removeMasters = response.data.filter { member ->
                    member.userId != response.masterInfo.userId
                }
                // Clearing first keeps a repeated response from adding duplicate rows.
                members.clear()
                removeMasters.forEach {
                    // Sets each member's index letter from its nickname; the side bar matches
                    // against this letter.
                    it.index = CommonUtils.getLetter(it.groupUserNickname)
                    members.add(it)
                }
                // Uses mPinyinComparator, which is assigned later in initView. A response must
                // therefore arrive after that assignment.
                Collections.sort(members, mPinyinComparator)
                mMemberAdapter.setNewData(members)
            }
            hideDialog()
        })

        groupInfoViewModel.transeferGroupMasterData.observe(this){ it: HttpNoData ->
            if(it.code == 2000){
                "已经成功转让群主身份".showToast()
                val event = TransferGroupMasterEvent()
                // The event carries the group id as an Int. A null id throws here.
                event.groupId = mGroupId!!.toInt()
                EventBus.getDefault().post(event)
                finish()
            }else{
                "群主身份转让失败".showToast()
            }
            hideDialog()
        }
        setTitleBar()
        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()
        // The position i refers to the adapter's current data, which may be a filtered search
        // result, so the member is read through getItem(i).
        mMemberAdapter.setOnItemChildClickListener { adapter, view, i ->
            if(view.id == R.id.rl_member) {
                //转让
                val builder = XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)

                val dialog = CommonSecondSureDialog(this,
                    "",
                    "确定选择${mMemberAdapter.getItem(i)?.groupUserNickname}为群主， 你将自动放弃群主身份",
                    "取消",
                    "确认", "#FE474C", object : CommonSecondSureDialog.SecondSureCallBack {
                        override fun sure() {
                            showDialog()
                            // The member is looked up again when the user confirms, using the same
                            // position.
                            groupInfoViewModel.postTranseferGroupMaster(mGroupId!!.toInt(),
                                mMemberAdapter.getItem(i)!!.userId)
                        }

                        override fun cancel() {

                        }
                    })
                builder.asCustom(dialog).show()
            }
        }

        findViewById<RecyclerView>(R.id.membersRcv).adapter = mMemberAdapter
        // Scans the full members list for the first entry whose letter matches the touched letter,
        // then scrolls it to the top with a -48dp offset. For example, with letters A, A, B,
        // touching B scrolls to position 2. Any exception is swallowed.
        findViewById<WaveSideBar>(R.id.slide_bar).setOnSelectIndexItemListener {
            //滑动右边的A~Z
            //看一下集合中各项的首字母index是否一致，如果一致则将此项滚动至顶部
            try {
                for (index in 0 until members.size) {
                    val p = members[index]
                    if (p.index == it) {
                        //通知列表滚动至顶部
                        (findViewById<RecyclerView>(R.id.membersRcv).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            index,
                            ScreenUtil.dpToPx(this, -48)
                        )
                        break
                    }
                }
            } catch (e: Exception) {

            }
        }
        //搜索
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(it: Editable?) {
                // A non-empty query keeps members whose nickname contains the trimmed text, so "li
                // " matches as "li". The match is case-sensitive. Empty text restores the full
                // list.
                if (it != null && it.toString().length > 0) {
                    //按照输入的值搜索筛选
                    val list = members.filter { member ->
                        member.groupUserNickname.contains(it.trim().toString())
                    }
                    mMemberAdapter.setNewData(list)
                } else {
                    //恢复默认
                    mMemberAdapter.setNewData(members)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    private fun setTitleBar() {
        tv_bar_title.text = "选择新群主"
    }

    override fun initData() {
        //查询群成员
        mGroupId?.run {
            // The member request goes out only when a group id was supplied.
            groupInfoViewModel.getGroupMembers(this.toInt())
        }
    }

    companion object {
        /**
         * This is the intended entry point, because it puts the groupId extra that mGroupId reads.
         */
        fun actionStart(context: Context,
                        groupId : String) {
            val intent = Intent(context,
                GroupManagerChangeActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
