/*
 * Runs a two-step wizard for cloning one group chat into another. The user first picks a source
 * group and then a target group from a paged list, and the clone request is sent last. Group pages
 * come from GroupInfoViewModel into cloneGroupAdapterticeAdapter. A search box filters only the
 * rows already loaded into a second adapter. Both adapters hold the same GroupData objects, so a
 * choice made in search results also marks the main list. The isSel flag on each row is 0
 * (unselected), 1 (current choice) or 2 (locked as the source), and currStep records which stage
 * the next button acts on.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.adapter.CloneGroupAdapter
import com.pritelor.hexun.kotlin.adapter.CloneSearchGroupAdapter
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.kproduce.roundcorners.RoundTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CloneGroupActivity : BaseActivity() {

    private lateinit var groupInfoViewModel: GroupInfoViewModel

    private var loadingPopup: BasePopupView? = null
    /**
     * Main list adapter; its data is the only source for searching and for reading the current
     * selection.
     */
    private lateinit var cloneGroupAdapterticeAdapter: CloneGroupAdapter

    private lateinit var mSearchAdapter: CloneSearchGroupAdapter

    /**
     * Wizard stage: 0 picks the source, 1 picks the target and starts cloning, 2 means cloning
     * succeeded and the next button finishes the activity.
     */
    private var currStep: Int = 0
    /**
     * Page requested last. It is decremented again when a load-more request fails, so the retry
     * asks for the same page.
     */
    private var mPageNum: Int = 1
    /**
     * Filled from the selected row when the stage changes, and sent as strings by startClone.
     */
    private var fromGroupId = 0
    private var toGroupId = 0

    private var fromGroupNumber = 0
    private var toGroupNumber = 0

    /**
     * The same inflated view is reused; the observer attaches it only while the adapter has no
     * empty view yet.
     */
    private val emptyView: View by lazy {
        layoutInflater.inflate(R.layout.layout_empty_my_group_list, null, false)
    }

    /**
     * The empty view for search, with its own image and text, so "no matches" looks different from
     * "no groups".
     */
    private val searchEmptyView: View by lazy {
        val view = layoutInflater.inflate(R.layout.layout_empty_my_group_list, null, false)
        val imageView = view.findViewById<ImageView>(R.id.iv_empty)
        imageView.setImageResource(R.mipmap.pic_stature_notfoud)
        val tv = view.findViewById<TextView>(R.id.desTv)
        tv.text = "暂无匹配群聊"
        view
    }

    private var fromGroupName: String = ""
    private var toGroupName: String = ""


    override fun setRes() {
        res = R.layout.activity_clone_group
    }

    override fun initView() {

        mImmersionBar.titleBarMarginTop(findViewById<LinearLayout>(R.id.title_bar)).statusBarColor(R.color.gray_titlebar)
            .init()

        // The loading dialog can't be dismissed by the user; each response path in the observer
        // and in startClone dismisses it in code.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true)
            .dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("正在加载中") as BasePopupView

        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        // This observer uses cloneGroupAdapterticeAdapter, which is assigned further down in
        // initView, so no value may arrive before initView completes.
        groupInfoViewModel.groupListData.observe(this) {
            if (it.first.data != null) {
                // The empty view is set on the first response rather than at setup, so it doesn't
                // appear while the first page is still loading.
                if (cloneGroupAdapterticeAdapter.emptyViewCount == 0) {
                    cloneGroupAdapterticeAdapter.setEmptyView(emptyView)
                }
                if (it.first.data.list.isNullOrEmpty()) {
                    cloneGroupAdapterticeAdapter.loadMoreEnd()
                } else {
                    cloneGroupAdapterticeAdapter.addData(it.first.data.list)
                    // Paging stops when totalCount is 20 or less. Above that, the load-more
                    // listener is registered again on each response and asks the view model for
                    // the next page number.
                    if (it.first.data!!.totalCount <= 20) {
                        cloneGroupAdapterticeAdapter.loadMoreEnd()
                    } else {
                        cloneGroupAdapterticeAdapter.setOnLoadMoreListener({
                            mPageNum += 1
                            // The first page is requested with a last argument of 1 (see initData)
                            // and later pages with 2. The observer's second value 2 is then
                            // handled as a failed load-more.
                            groupInfoViewModel.getGroupList(mPageNum, 1, 2)
                        }, findViewById(R.id.rv_group))
                        cloneGroupAdapterticeAdapter.loadMoreComplete()
                    }
                }
            } else if (it.second == 2) {
                // Undoes the increment from the load-more listener. For example, page 3 failing
                // sets mPageNum back to 2, so the next attempt requests 3 again.
                mPageNum -= 1
                cloneGroupAdapterticeAdapter.loadMoreFail()
            }
            // Runs for every delivered value, success or not, so the dialog from initData or a
            // later load never stays open.
            loadingPopup?.dismiss()
        }

        findViewById<RecyclerView>(R.id.rv_group).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        cloneGroupAdapterticeAdapter = CloneGroupAdapter(R.layout.item_clone_group, null)
        findViewById<RecyclerView>(R.id.rv_group).adapter = cloneGroupAdapterticeAdapter
        cloneGroupAdapterticeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        cloneGroupAdapterticeAdapter.setOnItemClickListener { adapter, view, position ->
            val groupData = adapter.getItem(position) as GroupData
            // A row locked as the source (isSel 2) can't also be chosen as the target.
            if (groupData.isSel == 2) return@setOnItemClickListener

            // Keeps the choice to a single row: every row that isn't locked is cleared before the
            // tapped one is marked 1.
            cloneGroupAdapterticeAdapter.data.forEach {
                if (it.isSel != 2) {
                    it.isSel = 0
                }
            }
            groupData.isSel = 1
            cloneGroupAdapterticeAdapter.notifyDataSetChanged()
            findViewById<RoundTextView>(R.id.next_btn).alpha = 1f
        }

        mSearchAdapter = CloneSearchGroupAdapter(R.layout.item_clone_group, null)
        // Search rows are the same objects as main rows, so onItemClicked sets the flag directly
        // and refreshes both lists.
        mSearchAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mSearchAdapter.getItem(position)
            item?.let {
                onItemClicked(it)
            }
        }
        mSearchAdapter.setEmptyView(searchEmptyView)
        findViewById<RecyclerView>(R.id.search_recycler_view).adapter = mSearchAdapter


        findViewById<RelativeLayout>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.right_btn).setOnClickListener {
            startActivity(Intent(this, CommonWebActivity::class.java).putExtra("url", "https://info.example/web/HxGroupCloneInfo.html"))
        }

        findViewById<EditText>(R.id.sear_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the clear button only when there is text. Every edit, including clearing,
            // passes through searchByKeyWords, which restores the main list on empty text.
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                if (content.isEmpty()) {
                    findViewById<RelativeLayout>(R.id.sea_delete).hide()
                } else {
                    findViewById<RelativeLayout>(R.id.sea_delete).show()
                }
                searchByKeyWords(content)
            }
        })

        findViewById<RelativeLayout>(R.id.sea_delete).setOnClickListener {
            // setText("") fires the watcher, which already swaps the lists back. The visibility
            // calls below repeat that swap directly.
            findViewById<EditText>(R.id.sear_edit).setText("")
            findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_group).visibility = View.VISIBLE
        }

        findViewById<RoundTextView>(R.id.next_btn).setOnClickListener {
            // Reads the selection from the main adapter, so a choice made in search results is
            // found here too.
            val selectedData = cloneGroupAdapterticeAdapter.data.filter { it.isSel == 1 }
            if (selectedData.isEmpty()) {
                showToastMsg("必须选择一个群哦")
                return@setOnClickListener
            }
            when (currStep) {
                0 -> {
                    // 第一步
                    findViewById<TextView>(R.id.clone_step_one).setTextColor(Color.parseColor("#A4A4A4"))
                    findViewById<ImageView>(R.id.clone_gou_one).setImageResource(R.mipmap.icon_arrow_right_d_20)
                    findViewById<TextView>(R.id.clone_step_two).setTextColor(Color.parseColor("#4A51F0"))
                    findViewById<ImageView>(R.id.clone_gou_two).setImageResource(R.mipmap.icon_arrow_right_h_20)
                    // Locks the chosen source as 2 and clears the others, so in stage 1 the filter
                    // above finds only the target row.
                    cloneGroupAdapterticeAdapter.data.forEach {
                        if (it.isSel == 1) {
                            it.isSel = 2
                        } else {
                            it.isSel = 0
                        }
                    }
                    cloneGroupAdapterticeAdapter.notifyDataSetChanged()
                    fromGroupId = selectedData[0].groupId
                    fromGroupNumber = selectedData[0].groupNumber
                    fromGroupName = selectedData[0].groupNameStr
                    // Moves to stage 1 only after the source fields are stored, because startClone
                    // reads them.
                    currStep = 1

                    findViewById<RoundTextView>(R.id.next_btn).text = "开始克隆"
                }
                1 -> {
                    // 第二步
                    toGroupId = selectedData[0].groupId
                    toGroupNumber = selectedData[0].groupNumber
                    toGroupName = selectedData[0].groupNameStr
                    startClone()
                }
                else -> {
                    // Reached only with currStep 2, which startClone sets once the clone succeeds.
                    finish()
                }
            }
        }
    }

    override fun initData() {
        loadingPopup?.show()
        // Loads the first page of groups with the loading dialog shown; later pages are requested
        // by the load-more listener.
        groupInfoViewModel.getGroupList(mPageNum, 1, 1)
    }

    /**
     *  通过关键字搜索
     */
    fun searchByKeyWords(key: String) {
        // findViewById may return null if the layout isn't set yet; searching is skipped in that
        // case.
        if (findViewById<RecyclerView>(R.id.search_recycler_view) == null) return
        if (key.isEmpty()) {
            findViewById<RecyclerView>(R.id.rv_group).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.GONE
        } else {
            mSearchAdapter.setKeyWord(key)
            // Matching is a case-sensitive substring test on group names, and only over rows
            // already paged in. For example, "ab" matches "xabz" but not "AB".
            val data = cloneGroupAdapterticeAdapter.data.filter { it.groupNameStr.contains(key) }
            mSearchAdapter.setNewData(data)
            // Shows the search list over the main list; the main list isn't hidden here.
            if (findViewById<RecyclerView>(R.id.search_recycler_view).visibility == View.GONE) {
                findViewById<RecyclerView>(R.id.search_recycler_view).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same selection rule as the main list's click listener, but both adapters are refreshed
     * because the tap came from search results.
     */
    private fun onItemClicked(groupData: GroupData) {
        if (groupData.isSel == 2) return
        cloneGroupAdapterticeAdapter.data.forEach {
            if (it.isSel != 2) {
                it.isSel = 0
            }
        }
        groupData.isSel = 1
        mSearchAdapter.notifyDataSetChanged()
        cloneGroupAdapterticeAdapter.notifyDataSetChanged()
        findViewById<RoundTextView>(R.id.next_btn).alpha = 1f
    }

    /**
     *  执行群聊克隆
     */
    fun startClone() {
        loadingPopup?.show()
        // The group ids go to the API as strings; the result is delivered on the main thread so
        // the views can be updated.
        RetrofitClient.api().postCloneGroup(fromGroupId.toString(), toGroupId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    // Only code 2000 moves to the finished stage. Any other code shows the
                    // server's msg and leaves currStep at 1, so the user can press the button
                    // again to retry.
                    if (data.code == 2000) {
                        findViewById<TextView>(R.id.clone_step_two).setTextColor(Color.parseColor("#A4A4A4"))
                        findViewById<ImageView>(R.id.clone_gou_two).setImageResource(R.mipmap.icon_arrow_right_d_20)
                        findViewById<TextView>(R.id.clone_step_three).setTextColor(Color.parseColor("#4A51F0"))
                        findViewById<RecyclerView>(R.id.rv_group).hide()
                        findViewById<RoundTextView>(R.id.next_btn).text = "完成"
                        findViewById<TextView>(R.id.clone_info).text = "何讯平台正在将群“$fromGroupName”（$fromGroupNumber）克隆至“$toGroupName”（$toGroupNumber）中。"
                        // From now on the next button, which now reads "完成", takes the else branch
                        // and finishes the activity.
                        currStep = 2
                        findViewById<RelativeLayout>(R.id.sea_btn).hide()
                        findViewById<RecyclerView>(R.id.search_recycler_view).hide()
                        findViewById<LinearLayout>(R.id.clone_finish).show()
                    } else {
                        Toast.makeText(this@CloneGroupActivity, data.msg, Toast.LENGTH_LONG).show()
                    }
                }

                // A transport or server error keeps stage 1, so the same source and target can be
                // sent again.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    Toast.makeText(this@CloneGroupActivity, errorMessage, Toast.LENGTH_LONG).show()
                }
            })
    }
}
