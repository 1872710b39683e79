/*
 * Shows the members of one group so the user can pick a single recipient, then opens
 * SendPrivateRedPacketActivity when the launching intent has fromType 1, or SendChargeActivity
 * with fromType 2 otherwise. initData asks GroupInfoViewModel for the members of the groupId
 * extra. The observer set up in initView fills the header view with the master row and the
 * groupRole 5 rows, and loads the adapter with the remaining members sorted by pinyin. The search
 * box and the WaveSideBar both work from the shared members list and headView. A
 * FinishChargeBackPage event on the EventBus closes the screen; the subscription is registered in
 * initView and released in onDestroy.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.FinishChargeBackPage
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.kotlin.activity.redpack.SendPrivateRedPacketActivity
import com.pritelor.hexun.kotlin.activity.wallet.SendChargeActivity
import com.pritelor.hexun.kotlin.adapter.ChargeToMemberAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.gjiazhe.wavesidebar.WaveSideBar
import com.kproduce.roundcorners.RoundImageView
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendChargeFromGroupActivity: BaseWithRightBarActivity() {

    /**
     * Inflated without a parent and added to the adapter as its header. The observer and the
     * search watcher both find the master, manager and index views through it, so they all change
     * this one instance.
     */
    private val headView: View by lazy {
        layoutInflater.inflate(R.layout.view_group_member_mutil_deal_header, null, false)
    }
    /**
     * Null when the extra is missing, and then initData requests nothing.
     */
    private val mGroupId: String? by lazy { intent?.getExtras()?.getString("groupId") }
    private val mMemberAdapter: ChargeToMemberAdapter by lazy { ChargeToMemberAdapter() }
    /**
     * The full sorted list with the master and the current user removed. Search filters from it
     * and the side bar scans it, so it must only be replaced through the observer.
     */
    private val members = mutableListOf<GroupMember>()
    private lateinit var mPinyinComparator: PinyinComparatorWithGroupMember
    /**
     * Set to 1 only when the current user is the master, and never set back to 0.
     */
    private var isManager: Int = 0
    private var groupMaster: GroupMember? = null
    private var canRefreshMember = true
    /**
     * 1 when the last response left no one to show in the header. Clearing the search reads it to
     * decide whether contact_parent stays hidden.
     */
    private var isHideHeader = 0
    /**
     * Lateinit and assigned in initView, so initData depends on initView having run first.
     */
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel

    override fun setRes() {
        res = R.layout.activity_group_member_list
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // mPinyinComparator is only assigned further down in initView, so the sort inside this
        // observer relies on no data arriving before that assignment.
        groupInfoViewModel.getGroupMembersData.observe(this, { groupMemberInfoResponse ->
            groupMemberInfoResponse?: return@observe
            // Only a response with code 2000 updates the list and header. Any other non-null
            // response still reaches hideDialog below.
            if (groupMemberInfoResponse.code == 2000) {
                groupMaster = groupMemberInfoResponse.masterInfo
                if (groupMemberInfoResponse.masterInfo.userId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                    isManager = 1
                }
                //群成员列表，除了群主和自己
                val list = groupMemberInfoResponse.data.filter {
                    // The master and the current user are both dropped here. The master gets its
                    // own header row, and the current user is never offered as a recipient.
                    it.userId != groupMemberInfoResponse.masterInfo.userId
                            && it.userId != MMKV.defaultMMKV().decodeInt("user_id", 0)
                }
                //群成员是否存在
                val tvIndex = headView.findViewById<TextView>(R.id.tv_index)
                //群主layout
                val groupMaster = headView.findViewById<ConstraintLayout>(R.id.group_master)
                //群成员父layout
                val memberParent = headView.findViewById<LinearLayout>(R.id.contact_parent)
                //群管理layout
                val managerParent = headView.findViewById<LinearLayout>(R.id.member_manager)
                // Clearing the views and the list first lets a repeated response rebuild the
                // header and list rather than add rows to them.
                managerParent.removeAllViews()
                members.clear()
                for (member in list) {
                    // Stores the nickname's index letter on the member. The side bar later matches
                    // this value against the letter the user touches.
                    member.index = CommonUtils.getLetter(member.groupUserNickname)
                    members.add(member)
                    // Each member with groupRole 5 gets an extra row in the header while also
                    // staying in members, so it can appear in both places.
                    if (member.userId != MMKV.defaultMMKV().decodeInt("user_id", 0) && member.groupRole == 5) {
                        val v = LayoutInflater.from(this).inflate(R.layout.item_single_manager, null)
                        GlideEngine.loadImage(v.findViewById<RoundImageView>(R.id.contact_avatar), member.avatar)
                        val nickname = v.findViewById<TextView>(R.id.contact_name)
                        val onlineTime = v.findViewById<TextView>(R.id.contact_onlinetime)
                        nickname.text = member.groupUserNickname
                        onlineTime.text = member.createdAt
                        val iconFlag = v.findViewById<View>(R.id.contact_flag)
                        iconFlag.show()
                        // The nickname is stored as contentDescription so the search watcher can
                        // match header rows without holding a reference to each member.
                        v.contentDescription = member.groupUserNickname
                        v.setOnClickListener {
                            // fromType is read from the intent at click time, so every row follows
                            // the mode the screen was opened with.
                            if (intent.getIntExtra("fromType", 0) == 1){
                                startActivity(Intent(this, SendPrivateRedPacketActivity::class.java)
                                    .putExtra("targetId", member.userId.toString())
                                    .putExtra("groupId", mGroupId)
                                )
                            }else{
                                startActivity(Intent(this, SendChargeActivity::class.java)
                                    .putExtra("targetId", member.userId.toString())
                                    .putExtra("targetAvatar", member.avatar)
                                    .putExtra("targetName", member.groupUserNickname)
                                    .putExtra("groupId", mGroupId)
                                    .putExtra("fromType", 2)
                                )
                            }
                        }
                        managerParent.addView(v)
                    }
                }
                // Swiping is allowed only when the current user is the master, because isManager
                // is set to 1 in that case alone.
                mMemberAdapter.setCanSwipe(groupMemberInfoResponse.masterInfo.userId == MMKV.defaultMMKV().decodeInt("user_id", 0) || isManager == 1)
                Collections.sort(members, mPinyinComparator)
                mMemberAdapter.setNewData(members)
                // Unlike list, this keeps the master but drops the current user and every
                // groupRole 1 row. It decides whether the header has anything to show.
                val memberTemp = groupMemberInfoResponse.data.filter {
                    it.userId != MMKV.defaultMMKV().decodeInt("user_id", 0) && it.groupRole != 1
                }
                // Example: when the response holds only the current user and groupRole 1 rows,
                // memberTemp is empty. The whole header is hidden and isHideHeader becomes 1.
                if (memberTemp.isEmpty()) {
                    isHideHeader = 1
                    tvIndex.hide()
                    groupMaster.hide()
                    memberParent.hide()
                    managerParent.hide()
                } else {
                    //群成员
                    isHideHeader = 0
                    tvIndex.show()
                    // The master row is filled in and made clickable only when someone else is the
                    // master. If the current user is the master, the row is hidden.
                    if (groupMemberInfoResponse.masterInfo.userId != MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                        headView.findViewById<TextView>(R.id.contact_name).text =
                            groupMemberInfoResponse.masterInfo.groupUserNickname
                        headView.findViewById<TextView>(R.id.contact_onlinetime).text =
                            groupMemberInfoResponse.masterInfo.createdAt
                        GlideEngine.loadImage(headView.findViewById<RoundImageView>(R.id.contact_avatar), groupMemberInfoResponse.masterInfo.avatar)
                        val chatIsBan = headView.findViewById<ImageView>(R.id.contact_flag)
                        chatIsBan.show()
                        headView.findViewById<ConstraintLayout>(R.id.group_master).setOnClickListener {
                            if (intent.getIntExtra("fromType", 0) == 1){
                                startActivity(Intent(this, SendPrivateRedPacketActivity::class.java)
                                    .putExtra("targetId", groupMemberInfoResponse.masterInfo.userId.toString())
                                    .putExtra("groupId", mGroupId)
                                )
                            }else{
                                startActivity(Intent(this, SendChargeActivity::class.java)
                                    .putExtra("targetId", groupMemberInfoResponse.masterInfo.userId.toString())
                                    .putExtra("targetAvatar", groupMemberInfoResponse.masterInfo.avatar)
                                    .putExtra("targetName", groupMemberInfoResponse.masterInfo.groupUserNickname)
                                    .putExtra("groupId", mGroupId)
                                    .putExtra("fromType", 2)
                                )
                            }
                        }
                        groupMaster.show()
                    } else {
                        groupMaster.hide()
                    }
                    // Checked against memberTemp rather than the views added above, so the manager
                    // block shows only if some row other than the current user has groupRole 5.
                    val managersTemp = memberTemp.filter {
                        it.groupRole == 5
                    }
                    if (managersTemp.isNotEmpty()) {
                        managerParent.show()
                    } else {
                        managerParent.hide()
                    }
                    memberParent.show()
                }
            }
            // A null response returns before this line, so the dialog stays up in that case.
            hideDialog()
        })
        setTitleBar()
        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()
        mMemberAdapter.addHeaderView(headView)
        // Uses the same targets as the header rows. If getItem returns null, the target fields are
        // sent as empty strings rather than skipped.
        mMemberAdapter.setOnItemClickListener { adapter, view, position ->
            if (intent.getIntExtra("fromType", 0) == 1){
                startActivity(Intent(this, SendPrivateRedPacketActivity::class.java)
                    .putExtra("targetId", mMemberAdapter.getItem(position)?.userId?.toString() ?: "")
                    .putExtra("groupId", mGroupId)
                )
            }else{
                startActivity(Intent(this, SendChargeActivity::class.java)
                    .putExtra("targetId", mMemberAdapter.getItem(position)?.userId?.toString() ?: "")
                    .putExtra("targetAvatar", mMemberAdapter.getItem(position)?.avatar ?: "")
                    .putExtra("targetName", mMemberAdapter.getItem(position)?.groupUserNickname ?: "")
                    .putExtra("groupId", mGroupId)
                    .putExtra("fromType", 2)
                )
            }
        }
        // Only taps on item_content are handled. Other child views with click handling do nothing
        // here.
        mMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_content -> {
                    if (intent.getIntExtra("fromType", 0) == 1){
                        startActivity(Intent(this, SendPrivateRedPacketActivity::class.java)
                            .putExtra("targetId", mMemberAdapter.getItem(position)?.userId?.toString() ?: "")
                            .putExtra("groupId", mGroupId)
                        )
                    }else{
                        startActivity(Intent(this, SendChargeActivity::class.java)
                            .putExtra("targetId", mMemberAdapter.getItem(position)?.userId?.toString() ?: "")
                            .putExtra("targetAvatar", mMemberAdapter.getItem(position)?.avatar ?: "")
                            .putExtra("targetName", mMemberAdapter.getItem(position)?.groupUserNickname ?: "")
                            .putExtra("groupId", mGroupId)
                            .putExtra("fromType", 2)
                        )
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.membersRcv).adapter = mMemberAdapter
        findViewById<WaveSideBar>(R.id.slide_bar).setOnSelectIndexItemListener {
            // Finds the first member whose index equals the letter, compared case-sensitively,
            // scrolls to that position with a -48dp offset, and stops. Any exception is swallowed,
            // so a failed lookup leaves the list where it was.
            try {
                for (i in 0 until this.members.size) {
                    if (this.members[i].index.equals(it, false)) {
                        (findViewById<RecyclerView>(R.id.membersRcv).layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(i, ScreenUtil.dpToPx(this, -48))
                        break
                    }
                }
            } catch (e: Exception) {
            }
        }
        //搜索文本监听
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object : TextWatcher {
            // The query and the names are compared as trimmed substrings with case kept. Example:
            // typing " Li " becomes "Li", which matches "Lily" but not "lily".
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.toString().isNotEmpty()) {
                    //搜索结果不为空,关闭搜索结果为空时的非群成员显示的内容
                    var searchIsEmpty = false
                    //群主
                    if (groupMaster!=null&&groupMaster!!.groupUserNickname.trim().contains(s.toString().trim())
                        && groupMaster!!.userId != MMKV.defaultMMKV().decodeInt("user_id", 0)
                    ) {
                        headView.findViewById<View>(R.id.group_master).show()
                        searchIsEmpty = true
                    } else {
                        headView.findViewById<View>(R.id.group_master).hide()
                    }
                    //群管理
                    val linearLayout = headView.findViewById<LinearLayout>(R.id.member_manager)
                    if (linearLayout.childCount > 0) {
                        // The range runs up to childCount inclusive. getChildAt returns null for
                        // the last index, and the null checks below cover that case.
                        for (i in 0..linearLayout.childCount) {
                            val v = linearLayout.getChildAt(i)
                            // Manager rows match on their stored contentDescription, which is not
                            // trimmed, so only the query side is trimmed here.
                            if (null != v && v.contentDescription != null
                                && v.contentDescription.toString()
                                    .contains(s.toString().trim())
                            ) {
                                v.show()
                                searchIsEmpty = true
                            } else {
                                v?.hide()
                            }
                        }
                    }
                    // searchIsEmpty turns true when the master or any manager row matched.
                    // contact_parent is shown only in that case.
                    if (!searchIsEmpty){
                        headView.findViewById<View>(R.id.contact_parent).hide()
                    }else{
                        headView.findViewById<View>(R.id.contact_parent).show()
                    }
                    //群成员
                    val mTempMembers = members.filter {
                        val isContain =
                            it.groupUserNickname.trim().contains(s.toString().trim())
                        isContain
                    }
                    mMemberAdapter.setNewData(mTempMembers)
                } else {
                    // With an empty query the full list comes back and every header row is shown
                    // again. Only contact_parent follows isHideHeader.
                    mMemberAdapter.setNewData(members)
                    headView.findViewById<View>(R.id.group_master).show()
                    val linearLayout = headView.findViewById<LinearLayout>(R.id.member_manager)
                    if (linearLayout.childCount > 0) {
                        for (i in 0..linearLayout.childCount) {
                            linearLayout.getChildAt(i)?.show()
                        }
                    }
                    if (isHideHeader == 1){
                        headView.findViewById<View>(R.id.contact_parent).hide()
                    }else{
                        headView.findViewById<View>(R.id.contact_parent).show()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun setTitleBar() {
        tv_bar_title.text = "指定收取人"
        chat_more.hide()
        findViewById<LinearLayout>(R.id.tv_bar_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        mGroupId?.let {
            // toInt throws NumberFormatException if the extra is not a number.
            groupInfoViewModel.getGroupMembers(it.toInt())
        }
    }

    override fun onDestroy() {
        // Unregistering here matches the register call in initView, so no event reaches the
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Any FinishChargeBackPage posted while this activity is
     * registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupEvent(finishChargeBackPage: FinishChargeBackPage) {
        finish()
    }
}
