/*
 * Shows the user's tags in a list and lets the user create, open or delete a tag. initView
 * registers with EventBus, gets UserInfoViewModel, attaches observers for the tag-list and delete
 * results, and builds the adapter with a header. initData then shows a loading dialog and asks the
 * view model for all tags. The header button, the empty view's button and item clicks all open
 * AddNewTagActivity; a child click asks for confirmation before deleting. A RefreshTagUserList
 * event reloads the list, and onDestroy unregisters from EventBus.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AllTags
import com.pritelor.hexun.bean.AllTags.DataDTO
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshTagUserList
import com.pritelor.hexun.kotlin.adapter.TagUserAdapter
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_add_taguser.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddUserActivity : BaseWithSupportBarActivity() {
    /**
     * Assigned in initView; initData, the event handler and the delete callback all call it, so
     * any of them running before initView would throw.
     */
    lateinit var userInfoViewModel: UserInfoViewModel

    override fun setRes() {
        res = R.layout.activity_add_taguser
    }

    /**
     * Delivered on the main thread; it only re-requests the tags, and the allTags observer below
     * applies the result to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshTagUserList: RefreshTagUserList) {
        userInfoViewModel.getAllTag()
    }

    override fun initView() {
        // The check prevents a second registration if initView runs again, since EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        tv_bar_title.text = "标签页"
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.allTagsCallBack.observe(this, Observer<AllTags> { allTags ->
            hideDialog()
            // Code 2000 with a non-empty list replaces the rows. Code 2000 with an empty or null
            // list shows the empty view. Any other code also shows the empty view and toasts the
            // server message.
            if (allTags.getCode() == 2000) {
                if (allTags.getData() != null) {
                    if (allTags.getData().size > 0) {
                        tagUserAdapter.setNewData(allTags.getData())
                    } else {
                        // The empty view's button launches AddNewTagActivity with the same extras
                        // as the header button: tagId 0, an empty name and userNum 0.
                        val view = View.inflate(this, R.layout.empty_taguser, null)
                        val taguser_create: TextView =
                            view.findViewById(R.id.taguser_create)
                        taguser_create.setOnClickListener { view ->
                            startActivity(
                                Intent(this, AddNewTagActivity::class.java)
                                    .putExtra("tagId", 0)
                                    .putExtra("tagName", "")
                                    .putExtra("userNum", 0)
                            )
                        }
                        // The empty list clears any earlier rows so that the empty view can
                        // appear. loadMoreEnd marks that no further pages follow.
                        tagUserAdapter!!.setNewData(allTags.getData())
                        tagUserAdapter!!.setEmptyView(view)
                        tagUserAdapter!!.loadMoreEnd();
                    }
                } else {
                    val view = View.inflate(this, R.layout.empty_taguser, null)
                    val taguser_create: TextView =
                        view.findViewById(R.id.taguser_create)
                    taguser_create.setOnClickListener { view ->
                        startActivity(
                            Intent(this, AddNewTagActivity::class.java)
                                .putExtra("tagId", 0)
                                .putExtra("tagName", "")
                                .putExtra("userNum", 0)
                        )
                    }
                    // The data is not replaced on this path, so only the empty view and the
                    // load-more state change.
                    tagUserAdapter!!.setEmptyView(view)
                    tagUserAdapter!!.loadMoreEnd();
                }
            } else {
                val view = View.inflate(this, R.layout.empty_taguser, null)
                val taguser_create: TextView =
                    view.findViewById(R.id.taguser_create)
                taguser_create.setOnClickListener { view ->
                    startActivity(
                        Intent(this, AddNewTagActivity::class.java)
                            .putExtra("tagId", 0)
                            .putExtra("tagName", "")
                            .putExtra("userNum", 0)
                    )
                }
                tagUserAdapter!!.setEmptyView(view)
                tagUserAdapter!!.loadMoreEnd();
                showToastMsg(allTags.getMsg())
            }
        })
        // On code 2000, delTag.data holds the deleted tag's id. The loop removes the first row
        // with that id and then leaves the observer. For example, with row ids [3, 7, 9] and data
        // 7, remove(1) runs. If no row matches, or data is null, the list is unchanged.
        userInfoViewModel.delTagCalllBack.observe(this, Observer<HttpWithData<Int>> { delTag ->
            hideDialog()
            if (delTag.getCode() == 2000) {
                if (tagUserAdapter!!.data != null) {
                    for (i in 0 until tagUserAdapter!!.data.size) {
                        var id = (tagUserAdapter!!.data.get(i) as DataDTO).id
                        if (delTag.data != null) {
                            if (id == delTag.data) {
                                tagUserAdapter!!.remove(i)
                                return@Observer
                            } else continue
                        }
                    }
                }
            } else {
                showToastMsg(delTag.msg)
            }
        })
        // This header takes adapter layout position 0, so every data row sits one position lower
        // in the RecyclerView.
        val headerView = View.inflate(this, R.layout.item_taguser_header, null)
        val addusettag_btn: LinearLayout = headerView.findViewById(R.id.addusettag_btn)
        addusettag_btn.setOnClickListener { view ->
            startActivity(
                Intent(this, AddNewTagActivity::class.java)
                    .putExtra("tagId", 0)
                    .putExtra("tagName", "")
                    .putExtra("userNum", 0)
            )
        }
        rv_add_taguser.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        tagUserAdapter = TagUserAdapter(R.layout.item_taguser, null)
        tagUserAdapter!!.addHeaderView(headerView)
        // With false, the header is not kept on screen while the empty view is showing.
        tagUserAdapter!!.setHeaderAndEmpty(false)
        rv_add_taguser.adapter = tagUserAdapter
        tagUserAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Load-more stays off while the rows do not fill the screen.
        tagUserAdapter!!.disableLoadMoreIfNotFullPage(rv_add_taguser)

        tagUserAdapter!!.setOnItemClickListener({ adapter, view, position ->
            val oneTag: DataDTO = adapter.getItem(position) as DataDTO
            startActivity(
                Intent(this, AddNewTagActivity::class.java)
                    .putExtra("tagId", oneTag.id)
                    .putExtra("tagName", oneTag.tag)
                    .putExtra("userNum", oneTag.friendCount)
            )
        })

        // Here, position is an index into the data. getViewByPosition needs the layout position,
        // which is position + 1 because of the header. The swipe row is closed at once, without
        // animation, and is also closed through the bind helper under the tag id as a string.
        tagUserAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val tv_taguser_edit = adapter.getViewByPosition(
                rv_add_taguser,
                position + 1,
                R.id.swipe_container
            ) as SwipeRevealLayout?
            tv_taguser_edit!!.close(false)
            val oneTag: DataDTO = adapter.getItem(position) as DataDTO
            tagUserAdapter!!.getViewBindHelper()?.closeLayout(oneTag.id.toString())
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true) // 点击外部关闭弹窗
                .asCustom(CommonSecondSureDialog(
                    this,
                    "提示",
                    "是否确认删除该标签，联系人不会因此删除",
                    "取消",
                    "确认",
                    "#FE474C",
                    object : CommonSecondSureDialog.SecondSureCallBack {
                        // Confirming shows the loading dialog and posts the delete. The result
                        // comes back through delTagCalllBack, which removes the row.
                        override fun sure() {
                            showDialog()
                            userInfoViewModel.postDelTag(oneTag.id)
                        }

                        override fun cancel() {}
                    })
                ).show() //带阴影背景
        }
    }

    /**
     * Uses userInfoViewModel from initView. The loading dialog shown here is hidden by the allTags
     * observer.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getAllTag()
    }


    /**
     * Created in initView before it is attached to the RecyclerView. The !! on this non-null
     * lateinit type has no effect.
     */
    private lateinit var tagUserAdapter: TagUserAdapter

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so that EventBus drops this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
