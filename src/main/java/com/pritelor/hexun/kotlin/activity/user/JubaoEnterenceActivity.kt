/*
 * Lets the user pick one of four fixed report reasons for the object named by the incoming objId
 * and objType extras. Each choice opens JubaoActivity with fbType 1, both extras forwarded and the
 * chosen reason text as fbSort. The activity subscribes to EventBus in initView and unsubscribes
 * in onDestroy, so a FinishJubaoEnterence event posted by JubaoActivity after a successful submit
 * closes this screen too.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.widget.RelativeLayout
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.FinishJubaoEnterence
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JubaoEnterenceActivity : BaseWithSupportBarActivity() {
    override fun initData() {

    }

    override fun setRes() {
        res = R.layout.activity_jubao_enterence
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so finish() runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(finishJubaoEnterence: FinishJubaoEnterence) {
        finish()
    }

    override fun initView() {
        tv_bar_title.text = "投诉举报"

        // The isRegistered check avoids a second registration if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The four rows differ only in their fbSort text. objType defaults to 1 when absent, and a
        // missing objId is forwarded as null, in which case JubaoActivity does not send the
        // request.
        findViewById<RelativeLayout>(R.id.jubaotype_one).setOnClickListener {
            startActivity(
                Intent(this, JubaoActivity::class.java)
                    .putExtra("fbType", 1)
                    .putExtra("objType", intent.getIntExtra("objType", 1))
                    .putExtra("objId", intent.getStringExtra("objId"))
                    .putExtra("fbSort", "发布不适当内容对我造成骚扰")
            )
        }
        findViewById<RelativeLayout>(R.id.jubaotype_two).setOnClickListener {
            startActivity(
                Intent(this, JubaoActivity::class.java)
                    .putExtra("fbType", 1)
                    .putExtra("objType", intent.getIntExtra("objType", 1))
                    .putExtra("objId", intent.getStringExtra("objId"))
                    .putExtra("fbSort", "存在欺诈骗钱行为")
            )
        }
        findViewById<RelativeLayout>(R.id.jubaotype_three).setOnClickListener {
            startActivity(
                Intent(this, JubaoActivity::class.java)
                    .putExtra("fbType", 1)
                    .putExtra("objType", intent.getIntExtra("objType", 1))
                    .putExtra("objId", intent.getStringExtra("objId"))
                    .putExtra("fbSort", "此账号可能被盗用了")
            )
        }
        findViewById<RelativeLayout>(R.id.jubaotype_four).setOnClickListener {
            startActivity(
                Intent(this, JubaoActivity::class.java)
                    .putExtra("fbType", 1)
                    .putExtra("objType", intent.getIntExtra("objType", 1))
                    .putExtra("objId", intent.getStringExtra("objId"))
                    .putExtra("fbSort", "存在涉黄涉赌行为")
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering events to, or holding, this destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
