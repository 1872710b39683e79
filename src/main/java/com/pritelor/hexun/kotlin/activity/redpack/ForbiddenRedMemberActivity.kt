/*
 * Shows the paged list of group members barred from claiming red packets, and lets a manager lift
 * a bar or open a member's home page. initView registers for EventBus, sets up the title bar,
 * builds a loading popup, observes two LiveData streams from RedPacketViewModel and wires the
 * adapter and click handlers; initData then shows the popup and requests the first page. The
 * groupId extra from the launching intent goes into every request and every screen opened from
 * here. Each list response fills or extends the adapter, re-arms load-more while pages remain and
 * rebinds the add button, while each removal response drops the matching row.
 */
package com.pritelor.hexun.kotlin.activity.redpack

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.View.OnClickListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.RedForbiddenList
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.RefreshRedForbiddenList
import com.pritelor.hexun.event.RefreshRedForbiddenNum
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.adapter.ForbiddenRedMemberAdapter
import com.pritelor.hexun.viewmodel.RedPacketViewModel
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.android.synthetic.main.activity_forbiddenred_member.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 被禁员列表页面
 */
class ForbiddenRedMemberActivity : BaseWithRightTxtActivity() {

    /**
     * initData uses this lateinit field, so initView must have created it before initData runs.
     */
    private lateinit var redPacketViewModel: RedPacketViewModel

    /**
     * Assigned further down initView than the observers that read it, so those observers rely on
     * no response arriving before the adapter is built.
     */
    private lateinit var forbiddenRedMemberAdapter: ForbiddenRedMemberAdapter

    /**
     * Page last requested, starting at 1. The load-more callback increments it before each request
     * and the refresh event resets it. The list observer reads it to choose between replacing rows
     * (page 1) and appending them.
     */
    private var pageNum = 1

    /**
     * Nullable because it is built in initView. It is shown before list and removal requests, and
     * both observers dismiss it whatever the response code.
     */
    private var loadingPopup: BasePopupView? = null

    override fun setRes() {
        res = R.layout.activity_forbiddenred_member
    }

    /**
     * Runs on the main thread when a RefreshRedForbiddenList event is posted. Resetting pageNum to
     * 1 makes the observer replace the adapter data instead of appending to it. No popup is shown
     * here, but the observer still calls dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshRedForbiddenList: RefreshRedForbiddenList) {
        pageNum = 1
        redPacketViewModel.getRedForbiddenList(intent.getStringExtra("groupId"), pageNum)
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().register(this)
        }
        tv_bar_title.text = "禁领红包成员"
        tv_right.setTextColor(Color.parseColor("#484848"))
        tv_right.text = "添加"
        // Initial handler that opens the add screen with only groupId. The list observer replaces
        // it after each response.
        rl_right_btn.setOnClickListener {
            startActivity(Intent(this, SelectForbiddenRedActivity::class.java)
                .putExtra("groupId", intent.getStringExtra("groupId")))
        }
        // Built once and reused for every request. Touching outside or pressing back also
        // dismisses it, so a request can still be running after it hides.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")
        redPacketViewModel = ViewModelProviders.of(this).get(RedPacketViewModel::class.java)
        redPacketViewModel.apply {
            redForbiddenList.observe(
                this@ForbiddenRedMemberActivity,
                Observer<RedForbiddenList> { newsResp: RedForbiddenList ->
                    when (newsResp.code) {
                        // 2000 is the success code checked by both observers.
                        2000 -> {
                            // Page 1 replaces the whole list, or attaches the empty layout when no
                            // rows came back. Later pages append their rows, and an empty later
                            // page ends load-more.
                            if (pageNum == 1) {
                                if (newsResp.data != null&&!newsResp.data.list.isNullOrEmpty()) {
                                    forbiddenRedMemberAdapter.setNewData(newsResp.data.list)
                                } else {
                                    val emptyView = View.inflate(
                                        this@ForbiddenRedMemberActivity,
                                        R.layout.empty_red_forbiddenlist,
                                        null
                                    )
                                    forbiddenRedMemberAdapter.emptyView = emptyView
                                }
                            } else if (newsResp.data != null&&!newsResp.data.list.isNullOrEmpty()){
                                forbiddenRedMemberAdapter.addData(newsResp.data.list)
                            } else {
                                forbiddenRedMemberAdapter.loadMoreEnd()
                            }
                            // Example: with totalPage 3 and pageNum 1, load-more stays open, and
                            // the next scroll raises pageNum to 2 and requests that page. Once
                            // pageNum reaches 3, load-more is ended. The listener is set again on
                            // every response that still has pages left.
                            if (newsResp.data != null && pageNum < newsResp.data.totalPage) {
                                forbiddenRedMemberAdapter.setOnLoadMoreListener(
                                    {
                                        pageNum++
                                        redPacketViewModel.getRedForbiddenList(
                                            intent.getStringExtra(
                                                "groupId"
                                            ), pageNum
                                        )
                                    },
                                    rv_forbiddenlist
                                )
                                forbiddenRedMemberAdapter.loadMoreComplete()
                            } else {
                                forbiddenRedMemberAdapter.loadMoreEnd()
                            }
                            //右上角添加按钮
                            if (newsResp.data != null&&!newsResp.data.list.isNullOrEmpty())
                            // When this response has rows, the add button also passes their
                            // memberIds as userIds. On pages after the first, that is only the
                            // newest page's members, not every row in the adapter.
                            rl_right_btn.setOnClickListener(OnClickListener {
                                val userIds = ArrayList<Int>()
                                for (bean in newsResp.data.list) {
                                        userIds.add(bean.memberId)
                                    }
                                startActivity(
                                    Intent(
                                        this@ForbiddenRedMemberActivity,
                                        SelectForbiddenRedActivity::class.java
                                    )
                                        .putExtra("groupId", intent.getStringExtra("groupId"))
                                        .putIntegerArrayListExtra("userIds", userIds)
                                )
                            }) else
                            rl_right_btn.setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@ForbiddenRedMemberActivity,
                                        SelectForbiddenRedActivity::class.java
                                    )
                                        .putExtra("groupId", intent.getStringExtra("groupId"))
                                )
                            }
                        }
                        else -> {
                            // On a non-2000 response the button falls back to the plain add
                            // intent, and the server message is shown.
                            rl_right_btn.setOnClickListener {
                                startActivity(
                                    Intent(
                                        this@ForbiddenRedMemberActivity,
                                        SelectForbiddenRedActivity::class.java
                                    )
                                        .putExtra("groupId", intent.getStringExtra("groupId"))
                                )
                            }
                            showToastMsg(newsResp.msg)
                        }
                    }
                    // Reached for every response code, so the popup closes on failures too.
                    loadingPopup?.dismiss()
                })

            // data.data carries the memberId whose bar was lifted. On success, other screens are
            // told through RefreshRedForbiddenNum, and the row is removed locally rather than
            // reloading the list.
            removeRedForbiddenList.observe(
                this@ForbiddenRedMemberActivity,
                Observer<HttpWithData<Int>> { data ->
                    when (data.code) {
                        2000 -> {
                            //去除成员黑名单
                            EventBus.getDefault().post(RefreshRedForbiddenNum())
                            forbiddenRedMemberAdapter.data?.takeIf { it.isNotEmpty() }?.let { listBeans ->
                                for (i in 0 until listBeans.size) {
                                    // Only the first row with a matching memberId is removed.
                                    // Example: with rows holding ids 5, 8, 9 and data 8, index 1
                                    // is removed and the loop stops.
                                    if (forbiddenRedMemberAdapter.data[i].memberId == data.data) {
                                        forbiddenRedMemberAdapter.remove(i)
                                        break
                                    }
                                }
                                // When the last row is gone, the empty layout is attached, as on
                                // an empty first page.
                                if (forbiddenRedMemberAdapter.data.isNullOrEmpty()) {
                                    val emptyView = View.inflate(
                                        this@ForbiddenRedMemberActivity,
                                        R.layout.empty_red_forbiddenlist,
                                        null
                                    )
                                    forbiddenRedMemberAdapter.emptyView = emptyView
                                }
                            }
                            showToastMsg("删除成功")

                        }
                        else -> {
                            showToastMsg(data.msg)
                        }
                    }
                    loadingPopup?.dismiss()
                })
        }
        // Starts with no data; the first successful response fills it through setNewData.
        forbiddenRedMemberAdapter = ForbiddenRedMemberAdapter(R.layout.item_group_manager, null)
        rv_forbiddenlist.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        rv_forbiddenlist.setHasFixedSize(true)
        rv_forbiddenlist.adapter = forbiddenRedMemberAdapter
        forbiddenRedMemberAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Stops load-more from firing when the first page does not fill the screen.
        forbiddenRedMemberAdapter.disableLoadMoreIfNotFullPage(rv_forbiddenlist)
        // 列表项点击事件
        forbiddenRedMemberAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val listBean = adapter.getItem(i) as RedForbiddenList.DataBean.ListBean
            // Requires the groupId extra to be present and numeric, since it is forced non-null
            // and converted to Int here. The targetId extra stays a String.
            startActivity(
                Intent(
                    this@ForbiddenRedMemberActivity,
                    UserHomeActivity::class.java
                )
                    .putExtra("targetId", listBean.memberId.toString())
                    .putExtra("remarkSource", 7)
                    .putExtra("groupId", intent.getStringExtra("groupId")!!.toInt())
                    .putExtra("isManager", 1)
            )
        }
        forbiddenRedMemberAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
                val listBean = adapter.getItem(i) as RedForbiddenList.DataBean.ListBean
                // item_click opens the same home page as a row tap. disable_forbidden and
                // item_delete send the same removal request, but item_delete first closes the
                // swipe row.
                when (view.id) {
                    // 点击侧滑列表项
                    R.id.item_click ->
                        startActivity(
                            Intent(
                                this@ForbiddenRedMemberActivity,
                                UserHomeActivity::class.java
                            )
                                .putExtra("targetId", listBean.memberId.toString())
                                .putExtra("remarkSource", 7)
                                .putExtra("groupId", intent.getStringExtra("groupId")!!.toInt())
                                .putExtra("isManager", 1)
                        )

                    // 解除禁领红包
                    R.id.disable_forbidden -> {
                        loadingPopup?.show()
                        redPacketViewModel.postRemoveForbiddenList(
                            this@ForbiddenRedMemberActivity.intent.getStringExtra(
                                "groupId"
                            ),
                            listBean.memberId.toString()
                        )
                    }
                    //删除
                    R.id.item_delete -> {
                        // Looks up the row's swipe container by adapter position and closes it
                        // with animation. The cast requires swipe_container to be a
                        // SwipeRevealLayout.
                        val viewByPosition = forbiddenRedMemberAdapter.getViewByPosition(
                            rv_forbiddenlist,
                            i,
                            R.id.swipe_container
                        )
                        (viewByPosition as SwipeRevealLayout).close(true)

                        loadingPopup?.show()
                        redPacketViewModel.postRemoveForbiddenList(
                            this@ForbiddenRedMemberActivity.intent.getStringExtra(
                                "groupId"
                            ),
                            listBean.memberId.toString()
                        )
                    }
                }
            }
    }

    /**
     * Requests the page held in pageNum, which is 1 on first open. The popup stays up until the
     * list observer dismisses it.
     */
    override fun initData() {
        loadingPopup?.show()
        redPacketViewModel.getRedForbiddenList(intent.getStringExtra("groupId"), pageNum)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the guarded register in initView, so the subscriber is not left registered after
        // the screen is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
