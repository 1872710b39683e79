/*
 * Shows a paged, filterable list of wallet bill entries for the group ID passed in the launching
 * intent. initView sets up the toolbar, loading popup, current year and month, the two pickers and
 * the list, and initData then makes the first request. Every reload (pull to refresh, picking a
 * month, picking a type, or scrolling to load more) goes through getWalletCost using the shared
 * page, currType, currYear and currMonth fields, so each trigger resets or advances page before
 * the call. Responses are handled on the main thread: page 1 replaces the list and later pages are
 * appended.
 */
package com.pritelor.hexun.kotlin.activity.wallet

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

class WalletCostActivtiy : BaseWithSupportBarActivity() {

    private var pvTime: TimePickerView? = null
    private var sexOptions: OptionsPickerView<String>? = null
    private var walletCostAdapter: WalletCostAdapter? = null
    /**
     * One-based page index. Refresh and both pickers reset it to 1, load-more increments it, and a
     * failed load-more rolls it back.
     */
    private var page: Int = 1

    private val sexItems = arrayListOf("全部", "收入", "支出", "提现")

    /**
     * Overwritten from the device calendar in initView before any request; the month is one-based.
     */
    private var currYear = 2022
    private var currMonth = 5
    /**
     * Position in sexItems sent as the type filter, so picking the third entry sends 2.
     */
    private var currType = 0

    private var loadingPopup: BasePopupView? = null

    override fun setRes() {
        res = R.layout.activity_wallet_cost
    }

    override fun initView() {
        tv_bar_title.text = "账单明细"

        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        mImmersionBar!!
            .statusBarColor(R.color.gray_titlebar_newadd)
            .init()
        findViewById<Toolbar>(R.id.tv_bar_toolbar).setBackgroundColor(
            Color.parseColor("#F4F4F6"))

        val currentCalendar: Calendar = Calendar.getInstance()
        currYear = currentCalendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so a raw value of 5 is shown and sent as month 6.
        currMonth = currentCalendar.get(Calendar.MONTH) + 1
        findViewById<TextView>(R.id.cost_time_title).text = "$currYear" + "年" + "$currMonth" + "月"

        // The pickers are built only after currYear and currMonth are set, because
        // initSelectTimeRange reads them.
        initSelectTimeRange()
        initCostTypeOptionsPicker()

        findViewById<RecyclerView>(R.id.rv_wallet_cost).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        walletCostAdapter = WalletCostAdapter(R.layout.item_wallet_cost, null)
        findViewById<RecyclerView>(R.id.rv_wallet_cost).adapter = walletCostAdapter

        walletCostAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        walletCostAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_wallet_cost))
        walletCostAdapter?.setPreLoadNumber(5)
        findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)
            .setOnRefreshListener {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1
                getWalletCost()
            }

        findViewById<LinearLayout>(R.id.select_cost_time).setOnClickListener {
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
     * Sends the current page, type, year and month for the intent's groupId, and shows the loading
     * popup until either callback dismisses it.
     */
    private fun getWalletCost() {

        loadingPopup?.show()

        RetrofitClient.api()
            .getNewMoneyCost(intent.getStringExtra("groupId"), page, currType, currYear, currMonth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<WalletCost>() {
                override fun onSuccess(data: WalletCost) {
                    loadingPopup?.dismiss()
                    data.let {
                        // Only code 2000 is treated as success; any other code just shows the
                        // returned msg.
                        if (it.code == 2000) {
                            if (!it.data.list.isNullOrEmpty()) {
                                if (page == 1) {
                                    walletCostAdapter?.setNewData(it.data.list)
                                } else {
                                    walletCostAdapter?.addData(it.data.list)
                                }

                                // With totalPage 3, pages 1 and 2 register a listener that fetches
                                // the next page, and page 3 calls loadMoreEnd so the footer stops
                                // requesting more.
                                if (page < it.data.totalPage) {
                                    walletCostAdapter?.setOnLoadMoreListener({
                                        page++
                                        getWalletCost()
                                    }, findViewById<RecyclerView>(R.id.rv_wallet_cost))
                                    walletCostAdapter?.loadMoreComplete()
                                } else {
                                    walletCostAdapter?.loadMoreEnd()
                                }
                            } else {
                                // An empty first page clears old rows and shows the empty layout.
                                // An empty later page only ends load-more.
                                if (page == 1) {
                                    walletCostAdapter?.setNewData(null)
                                    walletCostAdapter?.setEmptyView(View.inflate(this@WalletCostActivtiy,
                                        R.layout.empty_wallet_cost,
                                        null))
                                } else {
                                    walletCostAdapter?.loadMoreEnd()
                                }
                            }
                        } else {
                            showToastMsg(data.msg)
                        }
                        // The refresh spinner is cleared after every response, including non-2000
                        // codes.
                        findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)?.isRefreshing = false
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)?.isRefreshing = false
                    // Undoing the increment lets the next load-more retry the same page: a failed
                    // page 3 drops back to 2, and the retry raises it to 3 again.
                    if (page > 1) {
                        page--
                        walletCostAdapter?.loadMoreFail()
                    }
                    errorMessage.let {
                        showToastMsg(it)
                    }
                }

            })

    }

    /**
     * Builds a year-and-month picker, where the first two flags of the type array enable those
     * columns. Its range runs from endDate to today, and today is preselected.
     */
    private fun initSelectTimeRange() {
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(currYear, currMonth - 1, 1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.set(2022, 2, 1)
        val selectedDate = Calendar.getInstance()
        selectedDate.set(selectedDate[Calendar.YEAR],
            selectedDate[Calendar.MONTH],
            selectedDate[Calendar.DAY_OF_MONTH])

        pvTime = TimePickerBuilder(this) { date, _ ->
            currYear = date.year + 1900
            currMonth = date.month + 1
            findViewById<TextView>(R.id.cost_time_title).text =
                "$currYear" + "年" + "$currMonth" + "月"
            page = 1
            getWalletCost()
        }.setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确认")
            .setTitleSize(20)
            .setTitleText("选择时间")
            .isCyclic(false)
            .setTitleColor(Color.parseColor("#FF030303"))
            .setSubmitColor(Color.parseColor("#FF1283FE"))
            .setCancelColor(Color.parseColor("#FF1283FE"))
            .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
            .setBgColor(Color.WHITE)
            .isCenterLabel(true)
            .isDialog(false)
            .setOutSideCancelable(true)
            .setDate(selectedDate)
            .setRangDate(endDate, selectedDate)
            .build()
    }


    private fun initCostTypeOptionsPicker() {
        // Single-column picker over sexItems. options1 is the chosen position, stored as currType,
        // and the choice refetches from page 1.
        sexOptions = OptionsPickerBuilder(this) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            currType = options1
            findViewById<TextView>(R.id.cost_type_title).text = sexItems[options1]
            page = 1
            getWalletCost()

        }
            .setTitleText("")
            .setContentTextSize(20) //设置滚轮文字大小
            .setDividerColor(Color.LTGRAY) //设置分割线的颜色
            .setSelectOptions(currType) //默认选中项
            .setBgColor(Color.WHITE)
            .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
            .setTitleColor(Color.parseColor("#FF030303"))
            .setCancelColor(Color.parseColor("#FF1283FE"))
            .setSubmitColor(Color.parseColor("#FF1283FE"))
            .isRestoreItem(true)
            .setOutSideColor(0x50000000) //设置外部遮罩颜色
            .build()
        // Loads sexItems into the built picker, so its rows match the positions used for currType.
        sexOptions!!.setPicker(sexItems)

    }


}
