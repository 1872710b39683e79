/*
 * Shows a paged list of wallet cost entries for one group member, filtered by year, month and
 * entry type. The group and target ids come from the launching intent. A time picker, a type
 * picker and pull-to-refresh all change the shared fields page, currType, currYear and currMonth
 * and then call getWalletCost. getWalletCost reads those fields for its request. Its callbacks
 * then replace or append adapter data, set up load-more and move the page counter back when a
 * later page fails.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.WalletCost
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.java.adapter.WalletCostAdapter
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class GroupWalletCostActivtiy : BaseWithSupportBarActivity() {

    private var walletCostAdapter: WalletCostAdapter? = null
    /**
     * Page number sent with each request; it is set back to 1 whenever a filter changes or the
     * list is refreshed, so the server response replaces the list instead of being appended to it.
     */
    private var page = 1           //初始第一页
    /**
     * The default year and month are overwritten in initView with the device's current year and
     * month before the first request is sent.
     */
    private var currYear = 2022    //当前年份
    private var currMonth = 5      //当前月份
    /**
     * Also serves as the index into sexItems, so the code values 0, 1 and 2 must stay in the same
     * order as that list.
     */
    private var currType = 0        //全部类型 0:全部，1:收入，2:支出

    private var pvTime: TimePickerView? = null
    private var sexOptions: OptionsPickerView<String>? = null
    private val sexItems = arrayListOf("全部", "收入", "支出")

    private var loadingPopup: BasePopupView? = null

    override fun setRes() {
        res = R.layout.activity_wallet_cost
    }

    override fun initView() {
        tv_bar_title.text = "积分明细"
        // A single loading popup is shared by every request; each success and error callback
        // dismisses it.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中")
        mImmersionBar.statusBarColor(R.color.gray_titlebar_newadd).init()
        findViewById<Toolbar>(R.id.tv_bar_toolbar).setBackgroundColor(Color.parseColor("#F4F4F6"))
        // 当前年月
        Calendar.getInstance().run {
            currYear = get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so 1 is added to get the month number that is shown
            // and sent to the server.
            currMonth = get(Calendar.MONTH) + 1
            findViewById<TextView>(R.id.cost_time_title).text = "${currYear}年${currMonth}月"
        }
        //开启时间选择器
        initSelectTimeRange()
        //支出类型
        initCostTypeOptionsPicker()

        findViewById<RecyclerView>(R.id.rv_wallet_cost).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        walletCostAdapter = WalletCostAdapter(R.layout.item_wallet_cost, null)
        findViewById<RecyclerView>(R.id.rv_wallet_cost).adapter = walletCostAdapter
        walletCostAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Load-more is not triggered while the first page does not fill the RecyclerView.
        walletCostAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_wallet_cost))
        walletCostAdapter?.setPreLoadNumber(5)

        findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost).setOnRefreshListener {
            //下拉刷新每次从第一页开始
            page = 1
            getWalletCost()
        }

        findViewById<LinearLayout>(R.id.select_cost_time ).setOnClickListener {
            pvTime?.show()
        }
        findViewById<LinearLayout>(R.id.select_cost_type).setOnClickListener {
            sexOptions?.show()
        }
    }

    override fun initData() {
        getWalletCost()
    }

    /**
     * Sends the current filter and page values to the server and updates the list on the main
     * thread. Page 1 replaces the adapter data, and later pages append to it.
     */
    private fun getWalletCost(){
        loadingPopup?.show()
        RetrofitClient.api().getMemberMoneyCost(intent.getStringExtra("groupId" ),intent.getStringExtra("targetId"), page,currType,currYear,currMonth)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WalletCost>(){
                override fun onSuccess(data: WalletCost) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000){
                        findViewById<TextView>(R.id.cost_result_tip).text = "支出:￥${data.expenditure}  收入:￥${data.income}"
                        // A null or empty list on page 1 shows the empty view; on a later page it
                        // only ends load-more.
                        if (data.data.list != null && data.data.list.isNotEmpty()){
                            if (page == 1){
                                walletCostAdapter?.setNewData(data.data.list)
                            } else {
                                walletCostAdapter?.addData(data.data.list)
                            }
                            // If there are more pages (for example page 2 of 5), load-more stays
                            // open; if page equals totalPage, loadMoreEnd stops further loading.
                            if (page < data.data.totalPage){
                                // The listener is registered again after each successful page, and
                                // it raises page before it fetches the next one.
                                walletCostAdapter?.setOnLoadMoreListener({
                                    page++
                                    getWalletCost()
                                }, findViewById<RecyclerView>(R.id.rv_wallet_cost))
                                walletCostAdapter?.loadMoreComplete()
                            } else {
                                walletCostAdapter?.loadMoreEnd()
                            }
                        } else {
                            if (page == 1){
                                walletCostAdapter?.setNewData(null)
                                walletCostAdapter?.setEmptyView(View.inflate(this@GroupWalletCostActivtiy,R.layout.empty_wallet_cost,null))
                            } else {
                                walletCostAdapter?.loadMoreEnd()
                            }
                        }
                    } else {
                        showToastMsg(data.msg)
                    }
                    // Stops the pull-to-refresh spinner on every success, even when the code is
                    // not 2000.
                    findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)?.isRefreshing = false
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)?.isRefreshing = false
                    // page was raised before the failed load-more request, so it is lowered again.
                    // If page 3 fails, page goes back to 2, and the next load-more asks for 3
                    // again.
                    if (page > 1) {
                        page--
                        walletCostAdapter?.loadMoreFail()
                    }
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     *  时间选择器
     */
    private fun initSelectTimeRange() {
        //控制时间范围
        Calendar.getInstance().set(currYear, currMonth - 1, 1)
        //设置起始时间
        val startDate = Calendar.getInstance()
        startDate.set(2022, 2, 1)
        //当前时间，同时作为终止时间
        val selectedDate = Calendar.getInstance()
        // Today's date is used both as the picker's starting selection and as the upper end of its
        // range, so future months cannot be chosen.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE))
        //时间选择器
        pvTime = TimePickerBuilder(this) { date, view -> //选中事件回调
            currYear = date.year + 1900
            currMonth = date.month + 1
            findViewById<TextView>(R.id.cost_time_title).text = "${currYear}年${currMonth}月"
            // A new month means new data, so paging starts again from the first page.
            page = 1
            getWalletCost()
        }
            .setType(booleanArrayOf(true, true, false, false, false, false)) // 只显示年月
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确认") //确认按钮文字
            .setTitleSize(20) //标题文字大小
            .setTitleText("选择时间") //标题文字
            .isCyclic(false) //是否循环滚动
            .setTitleColor(Color.parseColor("#FF030303")) //标题文字颜色
            .setSubmitColor(Color.parseColor("#FF1283FE")) //确定按钮文字颜色
            .setCancelColor(Color.parseColor("#FF1283FE")) //取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFF5F5F5")) // 标题背景颜色
            .setBgColor(Color.WHITE) // 滚轮背景颜色
            .isCenterLabel(true) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false) //是否显示为对话框样式
            .setOutSideCancelable(true) // 点击外部dismiss
            .setDate(selectedDate)
            .setRangDate(startDate, selectedDate) //起始和终点时间
            .build()
    }

    /**
     * 支出/收入类型选择
     */
    private fun initCostTypeOptionsPicker(){
        //选项选择器
        sexOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            currType = options1
            findViewById<TextView>(R.id.cost_type_title).text = sexItems[currType]
            page = 1
            getWalletCost()
        })
            .setTitleText("")
            .setContentTextSize(20) // 设置滚轮文字大小
            .setDividerColor(-0x333334) // 设置分割线的颜色
            .setSelectOptions(currType) // 设置默认选中项
            .setBgColor(Color.WHITE) // 滚轮背景颜色
            .setTitleBgColor(Color.parseColor("#FFF5F5F5")) // 标题背景颜色
            .setTitleColor(Color.parseColor("#FF030303")) // 标题文字颜色
            .setCancelColor(Color.parseColor("#FF1283FE")) // 取消按钮文字颜色
            .setSubmitColor(Color.parseColor("#FF1283FE")) // 确定按钮文字颜色
            .isRestoreItem(true)
            .setOutSideColor(0x50000000) // 设置外部遮罩颜色
            .build()
        // The items are attached after build(), so the picker's rows come from sexItems.
        sexOptions!!.setPicker(sexItems)
    }
}
