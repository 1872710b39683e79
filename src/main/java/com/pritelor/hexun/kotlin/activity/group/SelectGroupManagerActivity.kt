/*
 * Lets a user pick group members to promote to group manager, then submits the chosen user ids to
 * the view model. Members load through GroupInfoViewModel into a pinyin-sorted main list, and a
 * typed query filters them into a second search list that holds the same GroupMember objects. Each
 * member's selected flag is the shared state: 0 is unselected, 1 is picked on this screen, and 2
 * is already a manager. Picking from either list toggles that flag, refreshes both adapters,
 * updates the bar of avatar chips and sets the finish button's count, which always reflects
 * members with selected == 1. The finish button sends those ids, and a successful reply posts a
 * refresh event and closes the screen.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.pritelor.hexun.event.RefreshGroupManager
import com.pritelor.hexun.kotlin.adapter.GroupMembeAddManagerAdapter
import com.pritelor.hexun.kotlin.adapter.group.GroupMemberMultiRemoveSearchAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithGroupMember
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import kotlinx.android.synthetic.main.activity_select_groupmanager.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * initView must run before initData, because the view model it assigns is needed to start the
 * member load in initData.
 */
class SelectGroupManagerActivity : BaseActivity() {

    private lateinit var groupInfoViewModel: GroupInfoViewModel
    /**
     * Assigned in initView after the members observer is registered, so it has to be set before
     * the first member result is delivered.
     */
    private lateinit var mPinyinComparator: PinyinComparatorWithGroupMember
    private val mAdapter by lazy {
        GroupMembeAddManagerAdapter()
    }
    private val mSearchAdapter by lazy {
        GroupMemberMultiRemoveSearchAdapter()
    }

    /**
     * Null when the intent has no "groupId" extra, and then initData never requests members.
     */
    private val mGroupId: String? by lazy {
        intent?.extras?.getString("groupId")
    }
    /**
     * The sorted list behind the main adapter, rebuilt on every successful member load; clicks
     * index into it by adapter position minus headers.
     */
    private val members = ArrayList<GroupMember>()
    /**
     * Filled from members by the search watcher, so its items are the same objects and a flag
     * change made here shows in members too.
     */
    private val searchMembers = ArrayList<GroupMember>()
    /**
     * User ids of existing managers taken from the intent; they mark rows as selected = 2 and
     * count against managerLimit.
     */
    private val managerIdsList: ArrayList<String> by lazy { ArrayList<String>() }
    /**
     * Falls back to 30 both here and when the intent lacks "managerLimit".
     */
    private var managerLimit = 30

    companion object {
        /**
         * Packs the group id, the current manager ids and the limit under the same keys that
         * initView and mGroupId read back.
         */
        fun actionStart(context: Context, groupId: String, list: ArrayList<String>, managerLimit: Int) {
            val intent: Intent = Intent(context, SelectGroupManagerActivity::class.java)
            intent.putExtra("groupId", groupId).putStringArrayListExtra("managerIds", list).putExtra("managerLimit", managerLimit)
            context.startActivity(intent)
        }
    }

    override fun setRes() {
        res = R.layout.activity_select_groupmanager
    }

    override fun initView() {
        ScreenUtil.observeKeyboardLayoutHideView(this, root_view, slide_bar)
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(root_view).init()
        if (intent.getStringArrayListExtra("managerIds") != null) {
            managerIdsList.addAll(intent.getStringArrayListExtra("managerIds")!!)
        }
        managerLimit = intent.getIntExtra("managerLimit", 30)
        groupInfoViewModel =
                ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        // Null results are ignored; any other result, success or not, ends with hideDialog.
        groupInfoViewModel.getGroupMembersData.observe(this) { t ->
            t ?: return@observe
            if (t.code == 2000) {
                val data = t.data
                // Members with groupRole 10 are never shown and never selectable.
                val filter = data.filter { it.groupRole != 10 } /*排除群主*/
                members.clear()
                filter.forEach {
                    // userId is compared as a string because managerIdsList holds strings, so a
                    // member whose id string matches is shown as already a manager.
                    if (managerIdsList.contains(it.userId.toString())) {
                        it.selected = 2
                    } else {
                        it.selected = 0
                    }
                    // The letter stored in index is what the side slide bar later matches against
                    // to jump to a section.
                    it.index = CommonUtils.getLetter(it.groupUserNickname)
                    members.add(it)
                }
                Collections.sort(members, mPinyinComparator)
                mAdapter.setNewData(members)
            }
            hideDialog()
        }

        groupInfoViewModel.addManager.observe(this) {
            // A null result goes to the else branch, and it.msg is read there as well.
            if (it != null && it.code == 2000) { //成功
                EventBus.getDefault().post(RefreshGroupManager())
                // The chip bar and button are reset before finish, so the screen is left in its
                // empty state.
                addmember_selusers.removeAllViews()
                sear_icon.visibility = View.VISIBLE
                btn_delete.text = "完成"
                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                finish()
            } else {
                val msg = it.msg
                msg.showToast(1)
            }
            hideDialog()
        }
        rl_close.setOnClickListener {
            finish()
        }

        mPinyinComparator = PinyinComparatorWithGroupMember.getInstance()


        // Rows already at selected == 2 cannot be toggled. Before a new pick, the limit check
        // counts current picks plus this one plus existing managers, so with managerLimit 30 and
        // 28 managers, one earlier pick gives 1 + 1 + 28 = 30 and is allowed, and two earlier
        // picks give 31 and are rejected.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cl_member -> {
                    if (members[position].selected == 2) { //已是管理员，无法选择
                        return@setOnItemChildClickListener
                    }
                    // This count is taken before the toggle below, which is why the button text
                    // later uses selects.size + 1 after a pick and selects.size - 1 after an
                    // unpick.
                    val selects = members.filter { it.selected == 1 }
                    if (members[position].selected == 0 && (selects.size + 1 + managerIdsList.size) > managerLimit) {
                        showToastMsg("群管理员最多可添加${managerLimit}个")
                        return@setOnItemChildClickListener
                    }
                    members[position].selected = if (members[position].selected == 1) {
                        0
                    } else {
                        1
                    }
                    // Adapter positions include header views, so the list index is shifted by
                    // headerLayoutCount.
                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + position)
                    if (members[position].selected == 1) {
                        if (selects.size + 1 > 0) {
                            sear_icon.visibility = View.GONE
                            btn_delete.text = "完成(${selects.size + 1})"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        } else {
                            sear_icon.visibility = View.VISIBLE
                            btn_delete.text = "完成"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                    } else {
                        if (selects.size - 1 > 0) {
                            sear_icon.visibility = View.GONE
                            btn_delete.text = "完成(${selects.size - 1})"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        } else {
                            sear_icon.visibility = View.VISIBLE
                            btn_delete.text = "完成"
                            btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                        }
                    }


                    // A newly picked member gets an avatar chip whose contentDescription holds its
                    // userId, and that id is how the chip is found and removed later.
                    if (members[position].selected == 1) {
                        val child: View =
                                LayoutInflater.from(this).inflate(R.layout.item_single_member, null)
                        child.contentDescription = members[position].userId.toString()
                        val imageView: ImageView = child.findViewById<ImageView>(R.id.member_avatar)
                        Glide.with(this).load(members[position].avatar).apply(
                                RequestOptions()
                                        .transforms(CenterCrop(), RoundedCorners(11))
                        ).skipMemoryCache(false).diskCacheStrategy(
                                DiskCacheStrategy.ALL
                        ).into(imageView)

                        // Tapping a chip clears the same user in both lists, removes the chip and
                        // recounts picks from members rather than using a stored count.
                        child.setOnClickListener { v1 ->
                            /* 此view取消选择
                             * 1. 搜索列表取消
                             * 2. 全部列表取消
                             * 3. 已选列表去除
                             * */
                            for (size in 0 until members.size) {
                                if (members[size].userId.toString() == v1.contentDescription.toString()) {

                                    members[size].selected = 0
                                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + size)
                                }
                            }
                            for (size in 0 until searchMembers.size) {
                                if (searchMembers[size].userId.toString() == v1.contentDescription.toString()) {

                                    searchMembers[size].selected = 0
                                    mSearchAdapter.notifyItemChanged(size)
                                }
                            }
                            addmember_selusers.removeView(child)
                            val filter1 = members.filter { it.selected == 1 }
                            if (filter1.isNotEmpty()) {
                                sear_icon.visibility = View.GONE
                                btn_delete.text = "完成(${filter1.size})"
                                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            } else {
                                sear_icon.visibility = View.VISIBLE
                                btn_delete.text = "完成"
                                btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                            }
                        }
                        // The scroll is posted so that it runs after the new chip has been laid
                        // out and the scroll width includes it.
                        addmember_selusers.addView(child)
                        //添加后滚动到最右侧
                        addmember_selusers_parent.post {
                            addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                        }
                    } else {
                        //取消选择，直接根据id去数图涂找到并去除
                        val rootView: LinearLayout = addmember_selusers ?: return@setOnItemChildClickListener
                        // On unpick, the chip bar is scanned for the first chip whose
                        // contentDescription equals this user's id, and that single chip is
                        // removed.
                        val count = rootView.childCount
                        for (index in 0 until count) {
                            if (rootView.getChildAt(index).contentDescription.toString() == members[position].userId.toString()) {
                                rootView.removeViewAt(index)
                                break
                            }
                            if (index == count) {
                                return@setOnItemChildClickListener
                            }
                        }
                        return@setOnItemChildClickListener
                    }
                }
            }
        }
        // Attaching the adapter after the click listener is set means the first displayed rows
        // already respond to taps.
        membersRemoveRcv.adapter = mAdapter


        // Follows the same limit and toggle rules as the main list, but positions here are plain
        // search-list indices with no header offset.
        mSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (searchMembers[position].selected == 2) { //已是管理员，无法选择
                return@setOnItemChildClickListener
            }
            val selects = members.filter { it.selected == 1 }
            if (searchMembers[position].selected == 0 && (selects.size + 1 + managerIdsList.size) > managerLimit) {
                // The keyboard is shown again before the limit toast, so the user stays in the
                // search field.
                KeyBordUtils.showSoftInput(this, sear_edit)
                showToastMsg("群管理员最多可添加${managerLimit}个")
                return@setOnItemChildClickListener
            }

            // searchMembers items are the same objects as in members, so this toggle also changes
            // the main list's data.
            searchMembers[position].selected = if (searchMembers[position].selected == 1) {
                0
            } else {
                1
            }
            mSearchAdapter.notifyItemChanged(position)
            //操作变相操作members
            for (i in members.indices) {
                if (members[i].userId == searchMembers[position].userId) {
                    members[i].userId = searchMembers[position].userId
                    mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + i)
                }
            }


            // The counts here come from members filtered before the toggle, so the shown total is
            // again selects.size plus or minus one.
            if (searchMembers[position].selected == 1) {
                if (selects.size + 1 > 0) {
                    sear_icon.visibility = View.GONE
                    btn_delete.text = "完成(${selects.size + 1})"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    sear_icon.visibility = View.VISIBLE
                    btn_delete.text = "完成"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            } else {
                if (selects.size - 1 > 0) {
                    sear_icon.visibility = View.GONE
                    btn_delete.text = "完成(${selects.size - 1})"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                } else {
                    sear_icon.visibility = View.VISIBLE
                    btn_delete.text = "完成"
                    btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }
            if (searchMembers[position].selected == 1) {
                val child: View =
                        LayoutInflater.from(this).inflate(R.layout.item_single_member, null)
                child.contentDescription = searchMembers[position].userId.toString()
                val imageView: ImageView = child.findViewById<ImageView>(R.id.member_avatar)
                Glide.with(this).load(searchMembers[position].avatar).apply(
                        RequestOptions()
                                .transforms(CenterCrop(), RoundedCorners(11))
                ).skipMemoryCache(false).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                ).into(imageView)
                // Same chip removal as in the main list, clearing the user in both lists and
                // recounting from members.
                child.setOnClickListener { v1 ->
                    for (size in 0 until members.size) {
                        if (members[size].userId.toString() == v1.contentDescription.toString()) {
                            members[size].selected = 0
                            mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + size)
                        }
                    }
                    for (size in 0 until searchMembers.size) {
                        if (searchMembers[size].userId.toString() == v1.contentDescription.toString()) {
                            searchMembers[size].selected = 0
                            mSearchAdapter.notifyItemChanged(size)
                        }
                    }
                    addmember_selusers.removeView(child)
                    val filter1 = members.filter { it.selected == 1 }
                    if (filter1.isNotEmpty()) {
                        sear_icon.visibility = View.GONE
                        btn_delete.text = "完成(${filter1.size})"
                        btn_delete.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {
                        sear_icon.visibility = View.VISIBLE
                        btn_delete.text = "完成"
                        btn_delete.setBackgroundResource(R.drawable.bg_loginbtn)
                    }
                }
                addmember_selusers.addView(child)
                //添加后滚动到最右侧
                addmember_selusers_parent.post {
                    addmember_selusers_parent.fullScroll(View.FOCUS_RIGHT)
                }
            } else {
                //取消选择，直接根据id去数图涂找到并去除
                val rootView: LinearLayout? = addmember_selusers
                if (rootView != null) {
                    val count = rootView.childCount
                    for (index in 0 until count) {
                        if (rootView.getChildAt(index).contentDescription.toString() == searchMembers[position].userId.toString()) {
                            rootView.removeViewAt(index)
                            break
                        }
                        if (index == count) {
                            break
                        }

                    }
                }

            }


            // Clearing the text triggers afterTextChanged with an empty query, which hides the
            // search list and points the search adapter back at members.
            membersRemoveSearchRcv.visibility = View.GONE
            sear_edit.setText("")
        }
        membersRemoveSearchRcv.adapter = mSearchAdapter


        // Jumps to the first member whose index letter equals the tapped letter, with a -48 dp
        // offset; any exception raised while scrolling is caught and ignored.
        slide_bar.setOnSelectIndexItemListener {
            try {
                for (i in members.indices) {
                    if (members[i].index == it) {
                        membersRemoveRcv.layoutManager?.let {layoutManager->
                            (layoutManager as LinearLayoutManager)
                                    .scrollToPositionWithOffset(i, ScreenUtil.dpToPx(this, -48))
                        }
                        break
                    }
                }
            } catch (e: Exception) {
            }
        }

        sear_edit.addTextChangedListener(object : TextWatcher {
            // For a non-empty query, each member's trimmed nickname is matched against the trimmed
            // query through CommonUtils.containNoStict, and searchMembers is replaced by the
            // matches.
            override fun afterTextChanged(mute: Editable?) {
                if (mute != null && mute.toString()
                                .isNotEmpty()
                ) {
                    // The copy is shallow, so filtering it yields the original GroupMember
                    // objects, and selection flags stay shared between the two lists.
                    val begin = ArrayList<GroupMember>(members)
                    val afterSearch = begin.filter {
                        CommonUtils.containNoStict(
                                it.groupUserNickname.trim(),
                                mute.trim().toString()
                        )
                    }
                    searchMembers.clear()
                    searchMembers.addAll(afterSearch)
                    mSearchAdapter.setNewData(searchMembers)
                    membersRemoveSearchRcv.visibility = View.VISIBLE
                } else {
                    // An empty or null query hides the search list and gives its adapter the full
                    // members list.
                    membersRemoveSearchRcv.visibility = View.GONE
                    mSearchAdapter.setNewData(members)
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }
        })

        // Only members with selected == 1 are sent; existing managers with selected == 2 are left
        // out.
        btn_delete.setOnClickListener {
            val filter = members.filter { it.selected == 1 }
            if (filter.isNotEmpty()) {
                var ids: String = ""
                filter.forEach { it ->
                    ids += "${it.userId},"
                }
                // Drops the trailing comma, so picks with ids 5 and 9 build "5,9," and send "5,9";
                // the non-empty check above keeps this substring in range.
                ids = ids.substring(0, ids.length - 1)
                // The loading dialog is hidden again by the addManager observer once a result
                // arrives.
                showDialog()
                groupInfoViewModel.addManager(mGroupId, ids)
            } else {
                "请先选择需要添加的群成员".showToast()
            }
        }
    }

    override fun initData() {
        mGroupId?.let {
            // The string group id is converted to Int for the member request, whose result reaches
            // the getGroupMembersData observer registered in initView.
            groupInfoViewModel.getGroupMembers(it.toInt())
        }
    }

}
