/*
 * Shows the list of official notices in a RecyclerView and lets the user copy a notice's title or
 * content with a long press. initView builds the loading popup, the vertical list and its adapter,
 * which starts empty. initData then calls getOfficalNotice, which fetches the list through
 * RetrofitClient on an IO thread and handles the reply on the main thread. A non-empty reply
 * replaces the adapter data and stores the first notice's id in MMKV under "lastNoticeId"; an
 * empty reply shows an empty view. The loading popup is shown before each request and dismissed on
 * both success and error.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.OfficalNoticeList
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.adapter.OfficalNoticeAdapter
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OfficalNoticeActivity : BaseWithSupportBarActivity() {

    private lateinit var officalNoticeAdapter: OfficalNoticeAdapter
    /**
     * getOfficalNotice compares this with 1 to decide whether to store lastNoticeId and whether to
     * show the empty view.
     */
    private var page = 1
    private var mutiSendLayout: LinearLayoutManager? = null

    override fun setRes() {
        res = R.layout.activity_offical_notice
    }

    private var loadingPopup: BasePopupView? = null
    override fun initView() {
        tv_bar_title.text = "何讯公告"
        // Built once here but shown by every getOfficalNotice call; touching outside or pressing
        // back also closes it.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(true).dismissOnTouchOutside(true)
            .dismissOnBackPressed(true).asLoading("正在加载中")
        mutiSendLayout = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_offical_notice).layoutManager = mutiSendLayout
        officalNoticeAdapter = OfficalNoticeAdapter(R.layout.item_notice_puretxt, mutableListOf())
        findViewById<RecyclerView>(R.id.rv_offical_notice).adapter = officalNoticeAdapter
        officalNoticeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        officalNoticeAdapter.setOnItemClickListener { _, _, _ ->
        }
        // A long press reads the pressed notice from the adapter and offers the two copy choices
        // in a bottom dialog.
        officalNoticeAdapter.setOnItemLongClickListener { adapter, view, position ->
            val dto = adapter.getItem(position) as OfficalNoticeList.DataDTO.ListDTO
            val selected =
                arrayListOf("复制标题", "复制内容")
            XPopup.Builder(this@OfficalNoticeActivity)
                .hasShadowBg(true).moveUpToKeyboard(false)
                .dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(
                    BottomSelectDialog(
                        this@OfficalNoticeActivity,
                        selected, "请选择复制内容"
                    ) { position ->
                        when (position) {
                            // This position is the index into selected, so 0 copies the title and
                            // 1 the content; any other index does nothing.
                            0 -> {
                                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                cmb.text = dto.title
                                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
                            }
                            1 -> {
                                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                cmb.text = dto.content
                                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                ).show()
            // Returning true marks the long press as handled.
            true
        }
    }

    override fun initData() {
        getOfficalNotice(true)
    }

    fun getOfficalNotice(isRefresh: Boolean) {
        loadingPopup?.show()
        RetrofitClient.api().officalNotice
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OfficalNoticeList>() {
                override fun onSuccess(officalNoticeList: OfficalNoticeList) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    // Code 2000 is the success code; any other code shows the server's message as
                    // a toast and leaves the list unchanged.
                    if (officalNoticeList.code == 2000) {
                        val data = officalNoticeList.data
                        val baseQuickAdapter = officalNoticeAdapter
                        // Data, its list and a non-empty list are all required; a null at any
                        // level falls into the empty branch instead of throwing, thanks to
                        // short-circuit evaluation.
                        if (data != null && officalNoticeList.data.list != null && officalNoticeList.data.list.isNotEmpty()) {
                            if (page == 1) {
                                // The first item's id is stored, so a list whose first notice has
                                // id 42 saves 42 under "lastNoticeId".
                                MMKV.defaultMMKV()
                                    .encode("lastNoticeId", officalNoticeList.data.list[0].id)
                            }
                            // setNewData replaces the whole adapter list rather than appending to
                            // it.
                            baseQuickAdapter.setNewData(officalNoticeList.data.list)
                        } else {
                            if (page == 1) {
                                val view =
                                    View.inflate(this@OfficalNoticeActivity, R.layout.empty_layout, null)
                                // On the first page an empty reply shows empty_layout and also
                                // marks load-more as finished.
                                baseQuickAdapter.setEmptyView(view)
                                baseQuickAdapter.loadMoreEnd()
                            } else {
                                // 加载完成
                                baseQuickAdapter.loadMoreEnd()
                            }
                        }
                    } else {
                        Toast.makeText(this@OfficalNoticeActivity, officalNoticeList.message, Toast.LENGTH_LONG).show()
                    }
                }

                // Failures reported by BaseObserver close the loading popup and show errorMessage
                // as a long toast.
                override fun onError(errorCode: Int, errorMessage: String) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    Toast.makeText(this@OfficalNoticeActivity, errorMessage, Toast.LENGTH_LONG).show()
                }
            })
    }
}
