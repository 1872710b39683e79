/*
 * Shows four choices, and each one opens JubaoActivity with the same fbType 1, objType 2 and
 * objId. The choices differ only in their fbSort text. The objId comes from the intent that
 * actionStart builds. The screen subscribes to the default EventBus in initView and unsubscribes
 * in onDestroy, and it closes itself whenever a FinishJubaoEnterence event arrives in between.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.FinishJubaoEnterence
import com.pritelor.hexun.kotlin.activity.user.JubaoActivity
import com.pritelor.hexun.ui.ripple_layout.CommonSettingItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupJubaoEnterenceActivity : BaseWithSupportBarActivity() {

    override fun setRes() {
        res=R.layout.activity_group_jubao_enterence
    }
    /**
     * Runs on the main thread for each FinishJubaoEnterence posted while this activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishJubaoEnterence: FinishJubaoEnterence){
        finish()
    }
    override fun initView() {
        tv_bar_title.setText("投诉举报")
        // The check prevents a second registration if initView runs again, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The objId is read from this activity's intent at click time, so a launch without that
        // extra passes null on to JubaoActivity.
        findViewById<CommonSettingItem>(R.id.item_jubao_first).setSettingItemClickListener {
            startActivity(
                Intent(
                    this,
                    JubaoActivity::class.java
                ).putExtra("fbType", 1).putExtra("objType", 2)
                .putExtra("objId", intent.getStringExtra("objId")).putExtra("fbSort","存在欺诈骗钱行为")
            )
        }
        findViewById<CommonSettingItem>(R.id.item_jubao_second).setSettingItemClickListener {
            startActivity(
                Intent(
                    this,
                    JubaoActivity::class.java
                ).putExtra("fbType", 1).putExtra("objType", 2)
                    .putExtra("objId", intent.getStringExtra("objId")).putExtra("fbSort","存在涉黄涉赌行为")
            )
        }
        findViewById<CommonSettingItem>(R.id.item_jubao_third).setSettingItemClickListener {
            startActivity(
                Intent(
                    this,
                    JubaoActivity::class.java
                ).putExtra("fbType", 1).putExtra("objType", 2)
                    .putExtra("objId", intent.getStringExtra("objId")).putExtra("fbSort","存在违法违规信息")
            )
        }
        findViewById<CommonSettingItem>(R.id.item_jubao_fourth).setSettingItemClickListener {
            startActivity(
                Intent(
                    this,
                    JubaoActivity::class.java
                ).putExtra("fbType", 1).putExtra("objType", 2)
                    .putExtra("objId", intent.getStringExtra("objId")).putExtra("fbSort","发布不适当内容对我造成骚扰")
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the bus does not keep delivering to, or
        // holding, a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    override fun initData() {
    }
    companion object {
        /**
         * Stores objId under the same key that the click handlers read back.
         */
        fun actionStart(context: Context,objId:String){
            var intent=Intent(context,GroupJubaoEnterenceActivity::class.java)
            intent.putExtra("objId",objId)
            context.startActivity(intent)
        }
    }

}
