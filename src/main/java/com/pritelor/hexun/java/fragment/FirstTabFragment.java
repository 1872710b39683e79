package com.pritelor.hexun.java.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.BaseMainFragment;
import com.pritelor.hexun.event.RefreshChatRec;
import com.pritelor.hexun.event.RefreshUnreadNum;
import com.pritelor.hexun.ui.dialog.MainFucDialog;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.MyLog;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 消息（会话列表）
 */
public class FirstTabFragment extends BaseMainFragment {
    RelativeLayout mainfucBtn;
    ConversationLayout conversationLayout;
    LinearLayout tabFirstHeader;
    LinearLayout conversationEmpty;
    TextView conversationEmptyTitle;
    LinearLayout nonetContainer;
    TextView tabFirstTitle;
    RelativeLayout mainsync_btn;
    LinearLayout pc_login_tip;
    LinearLayout msg_layout;
    FrameLayout adv_container;

    private Unbinder unbinder;

    public static FirstTabFragment newInstance() {
        return new FirstTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mainfucBtn.setOnClickListener(v -> new XPopup.Builder(_mActivity)
                .atView(v)
                .hasShadowBg(false)
                .asCustom(new MainFucDialog(_mActivity))
                .show());
        mainsync_btn.setOnClickListener(v -> refreshConversation());
        pc_login_tip.setVisibility(View.GONE);
        refreshConversation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshChatRec refreshChatRec) {
        refreshConversation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUnreadNum refreshUnreadNum) {
        refreshConversation();
    }

    /**
     * 重新加载会话，没有会话时显示空页面
     */
    private void refreshConversation() {
        nonetContainer.setVisibility(CommonUtils.isNetworkAvailableAdd(_mActivity) ? View.GONE : View.VISIBLE);
        ConversationManagerKit.getInstance().loadConversation(0, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (unbinder == null) {
                    return;
                }
                conversationEmpty.setVisibility(((List<?>) data).isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                MyLog.print("loadConversation error:" + errCode + " " + errMsg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        unbinder = null;
    }
}
