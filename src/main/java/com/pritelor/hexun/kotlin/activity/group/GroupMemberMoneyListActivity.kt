/*
 * Shows a group's members with their balances and opens a member's wallet cost page when a row is
 * tapped. initData asks GroupInfoViewModel for the member list. The getGroupMembersData observer
 * then splits the result. The master and the admins (role 5) become rows in the adapter's header
 * view. The remaining members fill the shared members list, which is pinyin-sorted and shown by
 * the adapter. The search box and the wave side bar both work from that members list. An
 * UpdateGroupEvent for this group clears the list and requests it again.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupMember
import com.pritelor.hexun.common.BaseWithRightBarActivity
import com.pritelor.hexun.event.OpenGroupProtect
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.kotlin.activity.wallet.GroupWalletCostActivtiy
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMoneyListAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.GroupMemberMoneyDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.gjiazhe.wavesidebar.WaveSideBar
import com.kproduce.roundcorners.RoundImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupMemberMoneyListActivity : BaseWithRightBarActivity() {
    /**
     * Inflated without a parent and added to the adapter as its header. It holds the master row
     * (group_master), the admin container (member_manager) and their wrapper (contact_parent),
     * which the search logic shows or hides.
     */
    private val headView by lazy {
        layoutInflater.inflate(
            R.layout.view_group_member_mutil_deal_header,
            null, false
        )
    }
    /**
     * Read lazily so the Intent extras are taken on first use rather than at construction. This is
     * null when the activity was started without a "groupId" extra.
     */
    private val mGroupId by lazy { intent?.extras?.getString("groupId") }
    private val mMemberAdapter: GroupMemberMoneyListAdapter by lazy(GroupMemberMoneyListAdapterFactory)
    /**
     * The full, sorted list of ordinary members. The adapter may be given a filtered copy during
     * search, but side-bar scrolling and clearing the search both go back to this list.
     */
    private val members = arrayListOf<GroupMember>()
    private var isManager = 0
    private var groupMaster: GroupMember? = null
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    private var isOpenProtect = 0

    companion object {
        /**
         * The extra keys written here must match the ones read back: "groupId" in mGroupId and
         * "isOpenProtect" in initView.
         */
        fun actionStart(context: Context, groupId: String, isOpenProtect: Int, isManager: Int) {
            val intent = Intent(context, GroupMemberMoneyListActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("isOpenProtect", isOpenProtect)
            intent.putExtra("isManager", isManager)
            context.startActivity(intent)
        }
    }

    private var mPinyinComparator: PinyinComparatorWithGroupMember? = null

    override fun setRes() {
        res = R.layout.activity_group_member_list
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        isOpenProtect = intent.getIntExtra("isOpenProtect", 0)
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Runs once per member-list result, including after an UpdateGroupEvent reload. The header
        // rows and members are rebuilt from scratch each time.
        groupInfoViewModel.getGroupMembersData.observe(this, {
            if (it != null) {
                if (it.code == 2000) {
                    groupMaster = it.masterInfo
                    // The logged-in user's id comes from MMKV with a default of 0, so with no
                    // stored id this comparison only matches a master whose id is 0.
                    if (it.masterInfo.userId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                        // 群主
                        isManager = 1
                    }

                    // Drops the master from the member data because the master is shown separately
                    // in the header.
                    val iterator = it.data.filter { member ->
                        member.userId != it.masterInfo.userId
                    }

                    val memberLayout = headView.findViewById<LinearLayout>(R.id.member_manager)
                    // Clearing both the admin rows and the list here keeps repeated results from
                    // stacking duplicate entries.
                    memberLayout.removeAllViews()
                    members.clear()

                    iterator.forEach { member ->
                        member.index = CommonUtils.getLetter(member.groupUserNickname)
                        // Only members whose role is neither 10 nor 5 go into the scrolling list.
                        // Role-5 members are rendered as header rows below instead.
                        if (member.groupRole != 10 && member.groupRole != 5)
                            members.add(member)


                        // When the current user is an admin, their row prefers remarkName, then
                        // groupUserNickname, then nickname. Other admins' rows below show only
                        // groupUserNickname.
                        if (member.userId == MMKV.defaultMMKV().decodeInt("user_id", 0) && member.groupRole == 5) {
                            // 管理员
                            isManager = 1
                            val managerItem =
                                LayoutInflater.from(this)
                                    .inflate(R.layout.item_single_managermoney, null)
                            val img =
                                managerItem.findViewById<RoundImageView>(R.id.contact_avatar)
                            GlideEngine.loadImage(img, member.avatar)
                            val nickTv = managerItem.findViewById<TextView>(R.id.contact_name)
                            val statusTv =
                                managerItem.findViewById<TextView>(R.id.contact_onlinetime)
                            if (!member.remarkName.isNullOrEmpty()) {
                                nickTv.text = member.remarkName
                            } else if (!member.groupUserNickname.isNullOrEmpty()) {
                                nickTv.text = member.groupUserNickname
                            } else {
                                nickTv.text = member.nickname
                            }
                            statusTv.text = "余额:" + member.amount + "元"
                            val flagTv = managerItem.findViewById<View>(R.id.contact_flag)
                            show(flagTv)
                            // contentDescription carries the group nickname so the search box can
                            // match admin rows with a plain contains check.
                            managerItem.contentDescription = member.groupUserNickname
                            // The tap handler captures this member, so it opens that member's
                            // wallet cost page with the group id and the member's userId as a
                            // string.
                            managerItem.setOnClickListener {
                                startActivity(
                                    Intent(
                                        this,
                                        GroupWalletCostActivtiy::class.java
                                    ).putExtra("groupId", mGroupId).putExtra(
                                        "targetId",
                                        member.userId.toString()
                                    )
                                )
                            }

                            memberLayout.addView(managerItem)
                        } else if (member.groupRole == 5) {
                            val managerItem =
                                LayoutInflater.from(this)
                                    .inflate(R.layout.item_single_managermoney, null)
                            val img =
                                managerItem.findViewById<RoundImageView>(R.id.contact_avatar)
                            GlideEngine.loadImage(img, member.avatar)
                            val nickTv = managerItem.findViewById<TextView>(R.id.contact_name)
                            val statusTv =
                                managerItem.findViewById<TextView>(R.id.contact_onlinetime)
                            nickTv.text = member.groupUserNickname
                            statusTv.text = "余额:" + member.amount + "元"
                            val flagTv = managerItem.findViewById<View>(R.id.contact_flag)
                            show(flagTv)
                            managerItem.contentDescription = member.groupUserNickname
                            managerItem.setOnClickListener {
                                startActivity(
                                    Intent(
                                        this,
                                        GroupWalletCostActivtiy::class.java
                                    ).putExtra("groupId", mGroupId).putExtra(
                                        "targetId",
                                        member.userId.toString()
                                    )
                                )
                            }

                            memberLayout.addView(managerItem)
                        }
                    }

                    // Sorts with the comparator assigned further down in initView, so members come
                    // out in pinyin order before reaching the adapter.
                    Collections.sort(members, mPinyinComparator)
                    mMemberAdapter.setNewData(members)

                    // The master's display name falls back from remarkName to groupUserNickname to
                    // nickname, in that order.
                    if (!it.masterInfo.remarkName.isNullOrEmpty()) {
                        headView.findViewById<TextView>(R.id.contact_name).text =
                            it.masterInfo.remarkName
                    } else if (!it.masterInfo.groupUserNickname.isNullOrEmpty()) {
                        headView.findViewById<TextView>(R.id.contact_name).text =
                            it.masterInfo.groupUserNickname
                    } else {
                        headView.findViewById<TextView>(R.id.contact_name).text =
                            it.masterInfo.nickname
                    }
                    headView.findViewById<TextView>(R.id.contact_onlinetime).text =
                        "余额:" + it.masterInfo.amount + "元"
                    GlideEngine.loadImage(
                        headView.findViewById<RoundImageView>(
                            R.id.contact_avatar
                        ), it.masterInfo.avatar
                    )
                    val flagTv = headView.findViewById<View>(R.id.contact_flag)
                    show(flagTv)

                    // The listener captures this result's masterInfo. Each reload installs a new
                    // listener holding the fresh master.
                    headView.findViewById<ConstraintLayout>(R.id.group_master)
                        .setOnClickListener { _ ->
                            startActivity(
                                Intent(
                                    this,
                                    GroupWalletCostActivtiy::class.java
                                ).putExtra("groupId", mGroupId).putExtra(
                                    "targetId",
                                    it.masterInfo.userId.toString()
                                )
                            )
                        }
                }
            }
            // Runs for every emission, including a null result or a code other than 2000, so the
            // loading dialog is always dismissed.
            hideDialog()
        })
        // Opens the wallet cost page for the user in the returned home-page info, after dismissing
        // the loading dialog.
        userInfoViewModel.userHomePageInfo.observe(this, {
            hideDialog()
            startActivity(
                Intent(this, GroupWalletCostActivtiy::class.java).putExtra(
                    "groupId",
                    mGroupId
                ).putExtra(
                    "targetId", it.data.userId.toString()
                )
            )
        })
        setTitleBar()

        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()

        // The header must be attached before the adapter is set on the RecyclerView so it renders
        // above the member rows.
        mMemberAdapter.addHeaderView(headView)
        // Both a row tap and a child-view tap open the same wallet cost page for the member at
        // that position.
        mMemberAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    this@GroupMemberMoneyListActivity,
                    GroupWalletCostActivtiy::class.java
                ).putExtra("groupId", mGroupId).putExtra(
                    "targetId",
                    mMemberAdapter.getItem(position)?.userId.toString()
                )
            )
        }
        mMemberAdapter.setOnItemChildClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    this@GroupMemberMoneyListActivity,
                    GroupWalletCostActivtiy::class.java
                ).putExtra("groupId", mGroupId).putExtra(
                    "targetId",
                    mMemberAdapter.getItem(position)?.userId.toString()
                )
            )
        }
        findViewById<RecyclerView>(R.id.membersRcv).adapter = mMemberAdapter

        // Scans members for the first entry whose index equals the chosen letter. It scrolls to
        // that position with an offset of -48dp converted to pixels. Example: indexes [A, A, B]
        // and letter B give position 2. The return stops the scan at the first match, which is the
        // start of that letter's group because the list is sorted.
        findViewById<WaveSideBar>(R.id.slide_bar).setOnSelectIndexItemListener { letter ->
            try {
                for (i in 0 until members.size) {
                    if (members[i].index == letter) {
                        val manager = findViewById<RecyclerView>(R.id.membersRcv).layoutManager
                        (manager!! as LinearLayoutManager).scrollToPositionWithOffset(
                            i,
                            ScreenUtil.dpToPx(
                                this, -48
                            )
                        )
                        return@setOnSelectIndexItemListener
                    }
                }
            } catch (e: Exception) {
            }
        }
        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The emptiness check happens before trimming. An entry of only spaces therefore
                // trims to an empty word, and String.contains with an empty word matches every
                // admin row.
                if (editable != null && editable.toString().isNotEmpty()) {

                    val word = editable.toString().trim()
                    var isAnyFinded = false

                    // 是否创建人
                    val isMaster = groupMaster?.let {
                        CommonUtils.containNoStict(it.groupUserNickname.trim(), word) ||
                                CommonUtils.containNoStict(it.nickname.trim(), word) ||
                                CommonUtils.containNoStict(it.remarkName.trim(), word) ||
                                CommonUtils.containNoStict(it.username.trim(), word)
                    } ?: false

                    if (isMaster) {
                        isAnyFinded = true
                        show(headView.findViewById<View>(R.id.group_master))
                    } else {
                        hide(headView.findViewById<View>(R.id.group_master))
                    }

                    val memberLayout = headView.findViewById<LinearLayout>(R.id.member_manager)
                    if (memberLayout.childCount > 0) {
                        // The range includes childCount itself. getChildAt gives null for that
                        // index, so the null checks make that last pass do nothing.
                        for (i in 0..memberLayout.childCount) {
                            val itemView = memberLayout.getChildAt(i)
                            // Admin rows are matched with String.contains on their stored group
                            // nickname, not with the four-field containNoStict test used for the
                            // master and the list.
                            if (itemView?.contentDescription != null && itemView.contentDescription.toString()
                                    .contains(word)
                            ) {
                                isAnyFinded = true
                                show(itemView)
                            } else if (itemView != null) {
                                hide(itemView)
                            }
                        }
                    }

                    // The whole master-and-admins block is hidden only when neither the master nor
                    // any admin row matched the word.
                    if (!isAnyFinded) {
                        hide(headView.findViewById<View>(R.id.contact_parent))
                    } else {
                        show(headView.findViewById<View>(R.id.contact_parent))
                    }

                    // Passes the word to the adapter before giving it the filtered data.
                    mMemberAdapter.setKeyWord(word)

                    // 在列表中查找
                    members.filter {
                        CommonUtils.containNoStict(it.groupUserNickname.trim(), word) ||
                                CommonUtils.containNoStict(it.nickname.trim(), word) ||
                                CommonUtils.containNoStict(it.remarkName.trim(), word) ||
                                CommonUtils.containNoStict(it.username.trim(), word)
                    }.let { it1 ->
                        mMemberAdapter.setNewData(
                            it1
                        )
                    }
                } else {
                    // An empty box restores the full list and shows the master, every admin row
                    // and their wrapper again.
                    mMemberAdapter.setKeyWord("")
                    mMemberAdapter.setNewData(members)
                    show(headView.findViewById<View>(R.id.group_master))

                    val memberLayout = headView.findViewById<LinearLayout>(R.id.member_manager)
                    if (memberLayout.childCount > 0) {
                        for (i in 0..memberLayout.childCount) {
                            val itemView = memberLayout.getChildAt(i)
                            if(itemView!=null) {
                                show(itemView)
                            }
                        }
                    }
                    show(headView.findViewById<View>(R.id.contact_parent))
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    private fun setTitleBar() {
        // Sets the title and wires the top-right button to open a GroupMemberMoneyDialog anchored
        // to that button, with a shadow background.
        tv_bar_title.text = "群成员余额"

        chat_more.setOnClickListener {
            val bar = XPopup.Builder(this).hasShadowBg(true)
                .popupAnimation(PopupAnimation.values()[2])
                .atView(chat_more)
                .offsetX(4).offsetY(7)
                .asCustom(GroupMemberMoneyDialog(this, mGroupId, GroupMemberMoneyClickCallBack()))
            bar.show()
        }
        show(chat_more)
        findViewById<LinearLayout>(R.id.tv_bar_back).setOnClickListener {
            this@GroupMemberMoneyListActivity.finish()
        }
    }

    override fun initData() {
        // The group id is carried as a String in the Intent but the request takes an Int. Nothing
        // is requested when there is no id.
        mGroupId?.let { groupInfoViewModel.getGroupMembers(it.toInt()) }
    }

    override fun onDestroy() {
        // Unregisters from EventBus, matching the registration at the start of initView, before
        // the base teardown runs.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupEvent(updateGroupEvent: UpdateGroupEvent) {
        // Only events for this group are handled. The list and adapter are emptied and the loading
        // dialog is shown, then the member request is sent again. The observer rebuilds everything
        // when the result arrives.
        if (updateGroupEvent.groupId == mGroupId!!) {
            members.clear()
            mMemberAdapter.setNewData(null)
            mGroupId?.let {
                showDialog()
                groupInfoViewModel.getGroupMembers(it.toInt())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenGroupProtect(openGroupProtect: OpenGroupProtect) {
        // Records the new protect state for this group only.
        if (openGroupProtect.groupId == mGroupId!!) {
            isOpenProtect = openGroupProtect.isOpen
        }
    }
}
