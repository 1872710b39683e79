package com.pritelor.hexun.java.activity;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.BaseWithSupportBarActivity;
import com.pritelor.hexun.utils.web.WapFuctionInterface;
import com.just.agentweb.AgentWeb;

/**
 * 通用网页（协议、钱包签约/设置密码等H5页面），页面通过WapFuctionInterface关闭自己
 */
public class CommonWebActivity extends BaseWithSupportBarActivity {
    private AgentWeb mAgentWeb;

    @Override
    public void setRes() {
        res = R.layout.activity_common_web;
    }

    @Override
    public void initView() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((FrameLayout) findViewById(R.id.web_container),
                        new LinearLayout.LayoutParams(-1, -1))
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new WapFuctionInterface(mAgentWeb, this));
    }

    @Override
    public void initData() {
    }
}
