package com.pritelor.hexun.kotlin.activity.group

import android.view.View
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.MoneyLevelInfo
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.ui.dialog.PayGroupMoneyDialog
import com.pritelor.hexun.ui.dialog.PayGroupScoreDialog
import com.pritelor.hexun.ui.ripple_layout.CommonSettingItem
import com.pritelor.hexun.utils.http.BaseObserver
import com.lxj.xpopup.XPopup

class GroupManagerMoneyLevelObserver internal constructor(
    private val localPower: Int,
    private val localRedPower: Int,
    private val transToMasterFlag: Int,
    private val activity: GroupManagerActivity,
    private val transAmount: Int,
    private val groupNum: Int,
    private val groupRole: Int,
) : BaseObserver<HttpWithData<MoneyLevelInfo>>() {
    override fun onSuccess(data: HttpWithData<MoneyLevelInfo>) {
        if (data.code == 2000) {
            if (localPower == 1 && localRedPower == 1 && data.data.level != "Lv0") {
                if (transToMasterFlag == 1) {
                    activity.findViewById<CommonSettingItem>(R.id.item_sendtea).switch_btn.isChecked = true
                    activity.findViewById<CommonSettingItem>(R.id.edit_teafee).right_tv.text = transAmount.toString()
                    activity.findViewById<CommonSettingItem>(R.id.edit_teafee).setSettingItemClickListener {
                        activity.moneyPicker?.show()
                    }
                    activity.findViewById<CommonSettingItem>(R.id.edit_teafee).visibility = View.VISIBLE

                } else {
                    activity.findViewById<CommonSettingItem>(R.id.item_sendtea).switch_btn.isChecked = false

                }
                activity.findViewById<CommonSettingItem>(R.id.item_sendtea).setSwitchClickListener { itemView, isOn ->
                    var status = if (isOn) 1 else 0
                    activity.groupInfoViewModel.updateTeaFee(activity.mGroupId, status, "sendTeaShow")
                }
                activity.findViewById<CommonSettingItem>(R.id.item_sendtea).show()
            } else {
                activity.findViewById<CommonSettingItem>(R.id.item_sendtea).hide()
            }
            if (data.data.level == "Lv0") {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).right_tv.text = "未开通"
            } else {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).right_tv.text = data.data.level
            }
            activity.findViewById<CommonSettingItem>(R.id.item_group_score).setSettingItemClickListener {
                if (groupRole == 5 || groupRole == 10) {

                    XPopup.Builder(activity)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            PayGroupScoreDialog(
                                activity,
                                activity.intent.getStringExtra("groupId"),
                                groupNum,
                                data.data.level,
                                data.data.totalAmount,
                                data.data.endAt,
                                PayGroupMoneyDialog.PayCallBack { money, type ->
                                    if (type == 1) {
                                        activity.postWxPayGroupMoney(money)
                                    } else {
                                        activity.postAliPayGroupMoney(money)
                                    }
                                })
                        )
                        .show()
                } else {
                    activity.showToastMsg("请联系管理员，友情提示：任何交易与本平台无关")
                }

            }
            if (localPower == 1) {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).show()
            } else {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).hide()
            }

            if (activity.intent.getIntExtra("isOpenPay", 0) == 1) {
                XPopup.Builder(activity)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        PayGroupScoreDialog(
                            activity,
                            activity.intent.getStringExtra("groupId"),
                            groupNum,
                            data.data.level,
                            data.data.totalAmount,
                            data.data.endAt,
                            PayGroupMoneyDialog.PayCallBack { money, type ->
                                if (type == 1) {
                                    activity.postWxPayGroupMoney(money)
                                } else {
                                    activity.postAliPayGroupMoney(money)
                                }
                            })
                    )
                    .show()
            }
        } else {
            activity.showToastMsg(data.msg)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        activity.showToastMsg(errorMessage)
    }

}
