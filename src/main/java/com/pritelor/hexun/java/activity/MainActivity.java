package com.pritelor.hexun.java.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.event.ClearUnreadFriReq;
import com.pritelor.hexun.event.RefreshUnreadFriReq;
import com.pritelor.hexun.event.RefreshUnreadNum;
import com.pritelor.hexun.event.RefreshVerUpdate;
import com.pritelor.hexun.java.fragment.FirstTabFragment;
import com.pritelor.hexun.java.receiver.VivoPushMessageReceiver;
import com.pritelor.hexun.kotlin.fragment.ContactFragment;
import com.pritelor.hexun.kotlin.fragment.MineFragment;
import com.pritelor.hexun.utils.tim.UserInfo;
import com.pritelor.hexun.viewmodel.LogRegViewModel;
import com.pritelor.hexun.viewmodel.UserInfoViewModel;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 主页面：消息、通讯录、我的
 * isNeedConenect=1 启动时IM未登录成功，重新获取签名登录；isFromLog=2 登录进入，isLogReg=1 注册进入
 */
public class MainActivity extends SupportActivity {
    private final Fragment[] mFragments = new Fragment[3];
    private final TextView[] tabTitles = new TextView[3];
    private TextView tab_msg_unread;
    private TextView tab_contact_unread;
    private UserInfoViewModel userInfoViewModel;

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = AppContext.getInstance().getFontScale();
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.AppManager.addActivity(this);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);

        int isLogReg = getIntent().getIntExtra("isLogReg", 0);
        if (savedInstanceState == null) {
            mFragments[0] = FirstTabFragment.newInstance();
            mFragments[1] = ContactFragment.Companion.newInstance(isLogReg);
            mFragments[2] = MineFragment.Companion.newInstance(isLogReg);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.length; i++) {
                ft.add(R.id.main_container, mFragments[i], "tab" + i);
                if (i > 0) {
                    ft.hide(mFragments[i]);
                }
            }
            ft.commit();
        } else {
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
        }
        tabTitles[0] = findViewById(R.id.tab_msg_title);
        tabTitles[1] = findViewById(R.id.tab_contact_title);
        tabTitles[2] = findViewById(R.id.tab_mine_title);
        tab_msg_unread = findViewById(R.id.tab_msg_unread);
        tab_contact_unread = findViewById(R.id.tab_contact_unread);
        int[] tabIds = {R.id.tab_msg, R.id.tab_contact, R.id.tab_mine};
        for (int i = 0; i < tabIds.length; i++) {
            final int position = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(position));
        }
        tabTitles[0].setSelected(true);

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        // 未读好友申请数：通讯录的新朋友和底部标签
        userInfoViewModel.getTotalMsgCallBack().observe(this, totalMsg -> {
            if (totalMsg.getCode() == 2000) {
                RefreshUnreadFriReq refreshUnreadFriReq = new RefreshUnreadFriReq();
                refreshUnreadFriReq.setUnreadNum(totalMsg.getData());
                EventBus.getDefault().postSticky(refreshUnreadFriReq);
                showUnread(tab_contact_unread, totalMsg.getData());
            }
        });
        // 新版本提示
        userInfoViewModel.getVersionInfoCalLBack().observe(this, info -> {
            if (info.getCode() == 2000) {
                MMKV.defaultMMKV().encode("version_newttip", info.getData() != null ? info.getData().getVersion() : "");
                EventBus.getDefault().post(new RefreshVerUpdate());
            }
        });
        userInfoViewModel.getTotalMsgNum();
        userInfoViewModel.getVersionInfo(0);

        if (getIntent().getIntExtra("isNeedConenect", 0) == 1) {
            reConnectIm();
        }
        if (getIntent().getIntExtra("isFromLog", 0) == 2 || isLogReg == 1) {
            // 登录后上报推送token
            String regId = MMKV.defaultMMKV().decodeString("umeng_regid", "");
            if (!regId.equals("")) {
                VivoPushMessageReceiver.postPushToken(regId);
            }
        }
    }

    private void showTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == position) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
            tabTitles[i].setSelected(i == position);
        }
        ft.commit();
    }

    /**
     * 启动时IM登录失败：重新获取签名后登录
     */
    private void reConnectIm() {
        LogRegViewModel logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel.class);
        logRegViewModel.getGetSignCallBack().observe(this, sign -> {
            if (sign.getCode() == 2000) {
                UserInfo.getInstance().setUserSig(sign.getUserSig());
                TUIKit.login("hx_" + UserInfo.getInstance().getUserId(), sign.getUserSig(), new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        EventBus.getDefault().post(new RefreshUnreadNum());
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + errCode + ", errInfo = " + errMsg);
                    }
                });
            }
        });
        logRegViewModel.getUserTokenAsync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMsgUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUnreadNum refreshUnreadNum) {
        refreshMsgUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ClearUnreadFriReq clearUnreadFriReq) {
        showUnread(tab_contact_unread, 0);
    }

    /**
     * 消息标签的未读数：所有会话未读之和
     */
    private void refreshMsgUnread() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                int unread = 0;
                for (V2TIMConversation conversation : result.getConversationList()) {
                    unread += conversation.getUnreadCount();
                }
                showUnread(tab_msg_unread, unread);
            }

            @Override
            public void onError(int code, String desc) {
                showUnread(tab_msg_unread, 0);
            }
        });
    }

    private void showUnread(TextView unreadView, int unread) {
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.AppManager.finishActivity(this);
    }
}
