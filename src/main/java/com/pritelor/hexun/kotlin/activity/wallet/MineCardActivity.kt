/*
 * Shows the user's bound bank cards in a list and lets them add or remove cards. initView
 * registers with EventBus and builds the loading popup and the adapter, whose footer row opens
 * ShanDeBindCardActivity and whose long press asks to confirm a delete. initData then calls
 * getMineCard, which fetches the list on the io scheduler and applies it on the main thread. A
 * confirmed delete calls postDelBindCard, which on code 2000 posts RefreshShanDeGet and removes
 * the row locally without reloading, while a RefreshBankList event reloads the whole list. Both
 * requests share one loadingPopup, and each success or error callback dismisses it.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.NewPayBankCardList
import com.pritelor.hexun.common.BaseWithRightTinyTxtActivity
import com.pritelor.hexun.event.RefreshBankList
import com.pritelor.hexun.event.RefreshShanDeGet
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.adapter.BindBankCardAdapter
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  我的银行卡Activity
 *  */
class MineCardActivity : BaseWithRightTinyTxtActivity() {

    // 银行卡适配器
    private var bindBankCardAdapter: BindBankCardAdapter? = null
    // loading弹窗
    private var loadingPopup: BasePopupView? = null

    override fun setRes() {
        // Supplies this screen's layout id through the inherited res field.
        res = R.layout.activity_minecard
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        tv_bar_title.text = "我的银行卡"
        tv_right.text = "支持银行"
        rl_right_btn.setOnClickListener {
            //支持银行网页
            startActivity(Intent(this, CommonWebActivity::class.java).putExtra("url", "https://web.bankpages.example/web/bankInfo.html"))
        }
        // 初始化加载弹窗
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")
        // 初始化银行卡列表RV
        findViewById<RecyclerView>(R.id.rv_bankcard).layoutManager = LinearLayoutManager(this)
        // The RecyclerView is passed only for layout params; attachToRoot is false because the
        // adapter adds the footer itself.
        val footerView: View = LayoutInflater.from(this).inflate(R.layout.item_bindcard_footer,findViewById<RecyclerView>(R.id.rv_bankcard),false)
        footerView.setOnClickListener{
            // Forwards the userName extra this activity was started with, which may be null.
            startActivity(Intent(this,ShanDeBindCardActivity::class.java).putExtra("userName",intent.getStringExtra("userName")))
        }
        bindBankCardAdapter = BindBankCardAdapter(R.layout.item_bind_bankcard,null).apply {
            addFooterView(footerView)
        }
        // Keeps the footer shown even when the list is empty, so the add-card row stays reachable
        // with no cards.
        bindBankCardAdapter?.setHeaderFooterEmpty(true,true)
        findViewById<RecyclerView>(R.id.rv_bankcard).adapter = bindBankCardAdapter
        bindBankCardAdapter?.openLoadAnimation(1)
        bindBankCardAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_bankcard))
        bindBankCardAdapter?.setPreLoadNumber(5)
        bindBankCardAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean: NewPayBankCardList.Data = adapter.getItem(position) as NewPayBankCardList.Data

        }
        bindBankCardAdapter?.setOnItemLongClickListener { adapter, view, position ->
            val bean :NewPayBankCardList.Data = adapter.getItem(position) as NewPayBankCardList.Data
            // The message shows the last four characters of cardNo; for a 16-character number,
            // substring(12, 16) gives the final four digits.
            XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(CommonSecondSureDialog(this,
                            "提示",
                            "确定删除尾号为" + bean.cardNo.substring(( bean.cardNo.length - 4), (bean.cardNo.length)) + "的银行卡么？",
                            "取消",
                            "确认", "#004CFF", object : CommonSecondSureDialog.SecondSureCallBack {
                        override fun sure() {
                            // Sends the card's bankId, not its cardNo, along with the row position
                            // captured at long-press time.
                            postDelBindCard(bean.bankId.toString(),position)
                        }

                        override fun cancel() {

                        }

                    }))
                    .show()
            // Returning true consumes the long press.
            true
        }
    }

    override fun initData() {
        // Loads the list once on startup; later reloads come only from RefreshBankList events.
        getMineCard()
    }
    // 获取银行卡列表
    private fun getMineCard() {
        // Shown before the request; both onSuccess and onError dismiss it, so it never stays up
        // after a callback.
        loadingPopup?.show()
        RetrofitClient.api().mineCard
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<NewPayBankCardList>(){
                override fun onSuccess(data: NewPayBankCardList) {
                    loadingPopup?.dismiss()
                    // Only code 2000 counts as success; any other code leaves the current list
                    // untouched and toasts the server message.
                    if (data.code == 2000){
                        if (data.data != null && data.data.isNotEmpty()){
                            bindBankCardAdapter?.setNewData(data.data)
                        }else{
                            // Passing null clears the adapter, so a null or empty result shows an
                            // empty list instead of stale cards.
                            bindBankCardAdapter?.setNewData(null)
                        }
                    } else {
                        showToastMsg(data.message)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }

            })
    }
    /**
     * 删除银行卡绑定
     */
    fun postDelBindCard(cardNo: String, posi: Int) {
        // Shares the same loading popup as getMineCard.
        loadingPopup?.show()
        RetrofitClient.api().postDelBindCard(cardNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {
                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    if (data.code == 2000) {
                        // Notifies other subscribers that the cards changed before this list drops
                        // the row.
                        EventBus.getDefault().post(RefreshShanDeGet())
                        // Removes only the local row by position, with no reload from the server.
                        bindBankCardAdapter?.remove(posi)
                        showToastMsg("解除绑定成功")
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters on destroy so the bus holds no reference to the finished activity.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * Delivered on the main thread, so getMineCard can show the popup and update the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshBankList : RefreshBankList){
        getMineCard()
    }
}
