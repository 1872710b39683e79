/*
 * Gives a web page three JavaScript-callable methods; each does nothing when activity is null, and
 * otherwise posts EventBus events so other screens can react and finishes the hosting activity.
 * finishSignPage also opens MineWalletActivity.
 */
package com.pritelor.hexun.utils.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.pritelor.hexun.event.BackSendGroupRedPacket;
import com.pritelor.hexun.event.FinishWalletAboutPage;
import com.pritelor.hexun.event.RefreshChatRec;
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity;
import com.just.agentweb.AgentWeb;

import org.greenrobot.eventbus.EventBus;

/**
 * JavaScript callbacks that let web pages close the hosting activity
 */
public class WapFuctionInterface {

    private AgentWeb agent;
    private Activity activity;
    private Handler deliver = new Handler(Looper.getMainLooper());

    /**
     * activity may be null; each callback checks it and then does nothing.
     */
    public WapFuctionInterface(AgentWeb agent, Activity activity) {
        this.agent = agent;
        this.activity = activity;
    }

    @JavascriptInterface
    public void finishSignPage(){
        if (activity != null) {
            EventBus.getDefault().post(new FinishWalletAboutPage());
            activity.finish();
            // Calling startActivity after finish still launches the wallet screen, because finish
            // only schedules this activity's destruction, and the Intent still uses it as its
            // context.
            activity.startActivity(new Intent(activity, MineWalletActivity.class));
        }
    }
    @JavascriptInterface
    public void finishRedPage(){
        if (activity != null) {
            EventBus.getDefault().post(new BackSendGroupRedPacket());
            EventBus.getDefault().post(new RefreshChatRec());
            activity.finish();
        }
    }
    @JavascriptInterface
    public void finishTransPage(){
        if (activity != null) {
            EventBus.getDefault().post(new FinishWalletAboutPage());
            activity.finish();
        }
    }
}
