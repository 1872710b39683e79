package com.pritelor.hexun.kotlin.activity.group

import android.view.View
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.bean.MoneyLevelInfo
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.ui.dialog.PayGroupScoreDialog
import com.pritelor.hexun.ui.ripple_layout.CommonSettingItem
import com.pritelor.hexun.utils.http.BaseObserver
import com.lxj.xpopup.XPopup

class GroupManagerSimpleMoneyLevelObserver(
    private val localPower: Int,
    private val localRedPower: Int,
    private val transToMasterFlag: Int,
    private val activity: GroupManagerSimpleActivity,
    private val transAmount: Int,
    private val groupRole: Int,
    private val groupNum: Int
) : BaseObserver<HttpWithData<MoneyLevelInfo>>() {

    override fun onSuccess(data: HttpWithData<MoneyLevelInfo>) {
        if (data.code != 2000) {
            activity.showToastMsg(data.msg)
        } else {
            if (localPower == 1 && localRedPower == 1 && data.data.level != "Lv0") {
                if (transToMasterFlag == 1) {
                    activity.findViewById<CommonSettingItem>(R.id.item_sendtea).switch_btn.setChecked(
                        true
                    )
                    activity.findViewById<CommonSettingItem>(R.id.edit_teafee).right_tv.text =
                        transAmount.toString()
                    activity.findViewById<CommonSettingItem>(R.id.edit_teafee)
                        .setSettingItemClickListener {
                            activity.moneyPicker?.show()
                        }
                    activity.findViewById<CommonSettingItem>(R.id.edit_teafee).visibility =
                        View.VISIBLE
                } else {
                    activity.findViewById<CommonSettingItem>(R.id.item_sendtea).switch_btn.setChecked(
                        false
                    )
                }
                activity.findViewById<CommonSettingItem>(R.id.item_sendtea)
                    .setSwitchClickListener { vIew, isChecked ->
                        activity.groupInfoViewModel.updateTeaFee(
                            activity.mGroupId,
                            if (isChecked) 1 else 0,
                            "sendTeaShow"
                        )
                    }
                activity.findViewById<CommonSettingItem>(R.id.item_sendtea).show()
            } else {
                activity.findViewById<CommonSettingItem>(R.id.item_sendtea).hide()
            }

            if (data.data.level == "Lv0") {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).right_tv.text =
                    "未开通"
            } else {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).right_tv.text =
                    data.data.level
            }
            activity.findViewById<CommonSettingItem>(R.id.item_group_score)
                .setSettingItemClickListener {
                    if (groupRole != 5 && groupRole != 10) {
                        activity.showToastMsg("请联系管理员，友情提示：任何交易与本平台无关")
                    } else {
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
                                    data.data.endAt
                                ) { feeCount, wxType ->
                                    if (wxType == 1) {
                                        activity.postWxPayGroupMoney(feeCount)
                                    } else {
                                        activity.postAliPayGroupMoney(feeCount)
                                    }
                                }
                            ).show()
                    }

                }
            if (localPower == 1) {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).show()
            } else {
                activity.findViewById<CommonSettingItem>(R.id.item_group_score).hide()
            }
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        activity.showToastMsg(errorMessage)
    }


}
