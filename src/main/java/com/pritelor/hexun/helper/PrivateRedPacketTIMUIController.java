/*
 * Draws a custom red-packet chat message inside the TUIKit message list, and when the packet is
 * tapped it fetches the packet's details from the server and acts on them. onDraw inflates the
 * bubble and labels it from a locally cached state row that is looked up by order number. It swaps
 * the bubble for a tip line when the message was revoked or is a group tip type. A tap calls
 * getRedPackDetail, which uses the server status to relabel the bubble and store a state row when
 * none exists. It then opens the detail screen or a claim dialog. Both fetch methods share the
 * static loading popup that onDraw rebuilds.
 */
package com.pritelor.hexun.helper;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.RedPackInfo;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.event.RefreshChatRec;
import com.pritelor.hexun.event.RefreshRedState;
import com.pritelor.hexun.kotlin.activity.im.ChatActivity;
import com.pritelor.hexun.kotlin.activity.redpack.RedpackDetPrivateActivity;
import com.pritelor.hexun.kotlin.activity.wallet.CreateAccountActivity;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.RedStateCache;
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog;
import com.pritelor.hexun.ui.dialog.RedPacketDialog;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Has only static members, so every message row shares the same helper state, namely the loading
 * popup.
 */
public class PrivateRedPacketTIMUIController {
    private static final String TAG = "PrivateRedPacketTIMUIController";
    /**
     * Reassigned on every onDraw call, so both detail methods show and dismiss the popup built by
     * the most recent draw, against whichever activity was current at that time.
     */
    private static BasePopupView loadingPopup;
    /**
     * Builds one message row: inflate the bubble, label it from the cache, wire click and
     * long-click, then decide between the bubble and a tip line. The data argument may be null,
     * and then the labels keep their layout defaults.
     */
    public static void onDraw(ICustomMessageViewGroup parent, final PrivateRedPacketMessage data,
                              int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        // Inflated with no parent and not attached, because addMessageContentView is what places
        // it into the row.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_redpacket_message, null, false);
        parent.addMessageContentView(view);
        // Built against the activity that is current when the row is drawn, not when it is
        // clicked.
        loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");

        TextView chatTipsTv = view.findViewById(R.id.chat_tips_tv);
        RoundLinearLayout redpacket_container = view.findViewById(R.id.redpacket_container);
        TextView remarkTv = view.findViewById(R.id.redpacket_remark);
        TextView redpacket_state = view.findViewById(R.id.redpacket_state);
        TextView tagTv = view.findViewById(R.id.redpacket_tag);
        // With null data nothing below is labelled, but the listeners are still attached; the
        // click handler deals with the null case itself.
        if (data != null) {
            // An empty or null wishing falls back to the fixed greeting text.
            if(!TextUtils.isEmpty(data.wishing)){
                remarkTv.setText(data.wishing);
            }else {
                remarkTv.setText("恭喜发财，大吉大利");
            }
            // The DAO returns the list directly, so the lookup finishes before any label is
            // chosen.
            List<RedStateCache> redStateCache = AppDataBase.getInstance(view.getContext()).redStateCacheDao().getByOrderNo(data.getOrderNo());
            // Only the first cached row is used. A null or empty result counts as never resolved,
            // and the bubble stays fully opaque with the default label.
            if(redStateCache!=null&&redStateCache.size()>0){
                // Cached state 1 means claimed, 2 means expired and 3 means all taken; each of
                // these dims the bubble to half opacity. The detail methods write the same three
                // codes.
                if(redStateCache.get(0).state == 1){
                    redpacket_container.setAlpha(0.5f);
                    redpacket_state.setText("已领取");
                }else if(redStateCache.get(0).state == 2){
                    redpacket_container.setAlpha(0.5f);
                    redpacket_state.setText("红包已过期");
                }else if(redStateCache.get(0).state == 3){
                    redpacket_container.setAlpha(0.5f);
                    redpacket_state.setText("已被领完");
                }else {
                    redpacket_container.setAlpha(1f);
                    redpacket_state.setText("查看红包");
                }
            }else {
                redpacket_container.setAlpha(1f);
                redpacket_state.setText("查看红包");
            }

            // When a group number is present it is appended in full-width brackets to the tag;
            // otherwise the plain tag is shown.
            if (StringUtils.isNotEmpty(data.getGroupNumber())){
                tagTv.setText("何讯红包：（" + data.getGroupNumber() + "）");
            }else {
                tagTv.setText("何讯红包");
            }
        }
        // The click handler captures the container and state label, so a later server response
        // relabels this exact row.
        redpacket_container.setClickable(true);
        redpacket_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the event and shows a toast instead of fetching, because no order number is
                // available without data.
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                // This path always uses the group detail endpoint, whether or not a group number
                // is set.
                getRedPackDetail(data.orderNo,redpacket_container,redpacket_state);
            }
        });

        // Forwards the long press to the row's parent so the message list's own long-press
        // handling runs. Returning true consumes the event, so no click fires afterwards.
        redpacket_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ViewGroup) view.getParent()).performLongClick();
                return true;
            }
        });



        // 消息被撤回时的处理
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            // Own messages get the "you revoked" tip whether or not the chat is a group.
            if (info.isSelf()) {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
            } else if(info.isGroup()){
                // The sender id is compared with "hx_" plus the stored user id, for example
                // "hx_42" for user 42. A missing id decodes as 0, which gives "hx_0".
                if (info.getFromUser().equals("hx_"+ MMKV.defaultMMKV().decodeInt("user_id",0))) {
                    info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                }else {
                    // The displayed name prefers the group name card, then the message nickname,
                    // and falls back to the raw sender id when no nickname exists. The name is
                    // HTML-escaped because the tip is later rendered with Html.fromHtml.
                    if(info.getTimMessage()!=null&&!TextUtils.isEmpty(info.getTimMessage().getNickName())){
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getTimMessage().getNickName() : info.getGroupNameCard()) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    }else {
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard()) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    }
                }
            } else {
                // One-to-one messages from the other side get the fixed "other party revoked" tip.
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
            }
        }
        // revoked messages and group tip types (257..263) show the tip text instead of the packet
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE
                || (info.getMsgType() >= 257 && info.getMsgType() <= 263)) {
            // A tip replaces the bubble only when extra text exists. For a group tip type with no
            // extra, the bubble is shown instead.
            if (info.getExtra() != null) {
                // When the layout has no tip view, neither view's visibility is changed here.
                if (chatTipsTv != null) {
                    redpacket_container.setVisibility(View.GONE);
                    chatTipsTv.setText(Html.fromHtml(info.getExtra().toString()));
                    chatTipsTv.setVisibility(View.VISIBLE);
                }
            } else {
                // The visibility is reset explicitly, so a recycled row that previously showed a
                // tip returns to the bubble.
                chatTipsTv.setVisibility(View.GONE);
                redpacket_container.setVisibility(View.VISIBLE);
            }

        }else {
            // Normal messages always show the bubble and hide the tip. This undoes any earlier tip
            // state.
            chatTipsTv.setVisibility(View.GONE);
            redpacket_container.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Fetches group packet details on an IO thread and handles the result on the main thread. Only
     * response code 2000 with non-null data is acted on. The status decides the label and the
     * cached state. The sender and the claimed flag decide whether to open the detail screen or a
     * claim dialog.
     */
    public static void getRedPackDetail(String orderNo, RoundLinearLayout redpacket_container, TextView redpacket_state) {
        // Skipped when no row has been drawn yet, since the popup is only created in onDraw.
        if(loadingPopup != null){
            loadingPopup.show();
        }
        // The request runs on the IO scheduler and results are observed on the main thread. This
        // lets the callbacks touch the views and show dialogs directly.
        RetrofitClient.api().getGroupRedDetailNew(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<RedPackInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<RedPackInfo> data) {
                        // Dismissed before any branching, so every response path closes the popup,
                        // including error codes and null data.
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        // Any code other than 2000 only shows the server message, with no view or
                        // cache change.
                        if (data.getCode() == 2000) {
                            if(data.getData()!=null){
                                // Status 4 or 5 shows the expired label and maps to cached state
                                // 2.
                                if(data.getData().getStatus()==4||data.getData().getStatus()==5){
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("红包已过期");
                                    // A state row is inserted only when none exists for this order
                                    // number. The first resolved state sticks, and the refresh
                                    // events fire only on that first insert.
                                    List<RedStateCache> redStateCache = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if(redStateCache==null||redStateCache.size()==0){
                                        RedStateCache redStateCache1 = new RedStateCache();
                                        redStateCache1.orderNo = orderNo;
                                        redStateCache1.state = 2;
                                        List<RedStateCache> redStateCache2 = new ArrayList<>();
                                        redStateCache2.add(redStateCache1);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(redStateCache2);
                                        // Posts both refresh events so that other subscribers
                                        // re-read the cache; this file does not show which classes
                                        // receive them.
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                }else if(data.getData().getStatus()==3){
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已被领完");
                                    List<RedStateCache> redStateCache = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if(redStateCache==null||redStateCache.size()==0){
                                        RedStateCache redStateCache1 = new RedStateCache();
                                        redStateCache1.orderNo = orderNo;
                                        redStateCache1.state = 3;
                                        List<RedStateCache> redStateCache2 = new ArrayList<>();
                                        redStateCache2.add(redStateCache1);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(redStateCache2);
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                }else {
                                    // For other statuses, a remaining count of 0 dims the row as
                                    // all taken. No cache row is written, so the next redraw shows
                                    // the default label again.
                                    if(data.getData().getLastNum()==0){
                                        redpacket_container.setAlpha(0.5f);
                                        redpacket_state.setText("已被领完");
                                    }
                                }
                                // The sender check runs after the status branch, so even an
                                // expired or empty packet opens the detail screen for its sender.
                                // A missing stored id decodes as 0.
                                if( data.getData().getSendUserId() == MMKV.defaultMMKV().decodeInt("user_id",0)){
                                    // The target id passed to the detail screen stays empty unless
                                    // the current activity is a ChatActivity. In that case its
                                    // prefix is stripped, so "hxg_123" becomes "123" and "hx_45"
                                    // becomes "45".
                                    String targetStr = "";
                                    if(AppManager.AppManager.currentActivity()!=null&&AppManager.AppManager.currentActivity() instanceof ChatActivity)
                                    {
                                        ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                        if(chatActivity!=null){
                                            targetStr = chatActivity.getTargetId().replace("hxg_","").replace("hx_","");
                                        }
                                    }
                                    // The Intent and startActivity both use the current activity
                                    // read at response time, which may differ from the one the row
                                    // was drawn in.
                                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetPrivateActivity.class)
                                            .putExtra("orderNo",orderNo)
                                            .putExtra("targetId",targetStr));
                                }else {
                                    // A non-sender who has already claimed gets cached state 1 and
                                    // goes straight to the details. Otherwise a claim dialog opens
                                    // with the fetched info and a callback that relabels this row.
                                    if(data.getData().getHadGet()==1){
                                        List<RedStateCache> redStateCache = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if(redStateCache==null||redStateCache.size()==0){
                                            RedStateCache redStateCache1 = new RedStateCache();
                                            redStateCache1.orderNo = orderNo;
                                            redStateCache1.state = 1;
                                            List<RedStateCache> redStateCache2 = new ArrayList<>();
                                            redStateCache2.add(redStateCache1);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(redStateCache2);
                                            // Unlike the expired and all-taken branches, only
                                            // RefreshChatRec is posted here.
                                            EventBus.getDefault().post(new RefreshChatRec());
                                        }
                                        // The label is set whether or not a cache row was just
                                        // inserted, so the row shows as claimed even if a
                                        // different state was cached earlier.
                                        redpacket_container.setAlpha(0.5f);
                                        redpacket_state.setText("已领取");
                                        String targetStr = "";
                                        if(AppManager.AppManager.currentActivity()!=null&&AppManager.AppManager.currentActivity() instanceof ChatActivity)
                                        {
                                            ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                            if(chatActivity!=null){
                                                targetStr = chatActivity.getTargetId().replace("hxg_","").replace("hx_","");
                                            }
                                        }
                                        AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetPrivateActivity.class)
                                                .putExtra("orderNo",orderNo)
                                                .putExtra("targetId",targetStr));
                                    }else {
                                        /*领取*/
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .hasShadowBg(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(new RedPacketDialog(AppManager.AppManager.currentActivity(), orderNo,data.getData(),1,new RedPacketDialog.RefreshRedCallBack() {
                                                    // The dialog reports the outcome with the same codes
                                                    // as the cache: 1 claimed, 2 expired, 3 all taken.
                                                    // This callback only relabels the row and writes no
                                                    // cache row itself.
                                                    @Override
                                                    public void refreshRedState(int state) {
                                                        // Any other reported state leaves the row's opacity
                                                        // and label unchanged.
                                                        if(state == 1){
                                                            redpacket_container.setAlpha(0.5f);
                                                            redpacket_state.setText("已领取");
                                                        }else if(state == 2){
                                                            redpacket_container.setAlpha(0.5f);
                                                            redpacket_state.setText("红包已过期");
                                                        }else if(state == 3){
                                                            redpacket_container.setAlpha(0.5f);
                                                            redpacket_state.setText("已被领完");
                                                        }
                                                    }
                                                }))
                                                .show();
                                    }
                                }
                            }else {
                                // Code 2000 with null data shows the server message and changes
                                // nothing else.
                                Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Shows the server's message for every non-2000 code.
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Network or parse failures close the popup and toast the error text; the row
                    // and cache are left as they were.
                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Mirrors getRedPackDetail but calls the private-detail endpoint. It adds one branch: response
     * code 2005 offers to open wallet creation. The status mapping, the insert-once cache writes,
     * the sender check and the claim dialog follow the same rules as the group method.
     */
    public static void getPrivateRedPackDetail(String orderNo, RoundLinearLayout redpacket_container, TextView redpacket_state) {
        // The same shared popup as the group method, so it is null until some row has been drawn.
        if(loadingPopup != null){
            loadingPopup.show();
        }
        // The request runs on IO and results are observed on the main thread, as in the group
        // method.
        RetrofitClient.api().getPrivateRedDetail(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<RedPackInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<RedPackInfo> data) {
                        // Dismissed before the code check, so the 2005 dialog below opens with the
                        // loading popup already closed.
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        if (data.getCode() == 2000) {
                            if(data.getData()!=null){
                                // Status 4 or 5 maps to the expired label and cached state 2;
                                // events are posted only when a new cache row is inserted.
                                if(data.getData().getStatus()==4||data.getData().getStatus()==5){
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("红包已过期");
                                    List<RedStateCache> redStateCache = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if(redStateCache==null||redStateCache.size()==0){
                                        RedStateCache redStateCache1 = new RedStateCache();
                                        redStateCache1.orderNo = orderNo;
                                        redStateCache1.state = 2;
                                        List<RedStateCache> redStateCache2 = new ArrayList<>();
                                        redStateCache2.add(redStateCache1);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(redStateCache2);
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                }else if(data.getData().getStatus()==3){
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已被领完");
                                    List<RedStateCache> redStateCache = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if(redStateCache==null||redStateCache.size()==0){
                                        RedStateCache redStateCache1 = new RedStateCache();
                                        redStateCache1.orderNo = orderNo;
                                        redStateCache1.state = 3;
                                        List<RedStateCache> redStateCache2 = new ArrayList<>();
                                        redStateCache2.add(redStateCache1);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(redStateCache2);
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                }else {
                                    // A remaining count of 0 dims the row without writing any
                                    // cache row.
                                    if(data.getData().getLastNum()==0){
                                        redpacket_container.setAlpha(0.5f);
                                        redpacket_state.setText("已被领完");
                                    }
                                }
                                // Senders always go to the detail screen, whatever the status.
                                if( data.getData().getSendUserId() == MMKV.defaultMMKV().decodeInt("user_id",0)){
                                    String targetStr = "";
                                    if(AppManager.AppManager.currentActivity()!=null&&AppManager.AppManager.currentActivity() instanceof ChatActivity)
                                    {
                                        ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                        if(chatActivity!=null){
                                            targetStr = chatActivity.getTargetId().replace("hxg_","").replace("hx_","");
                                        }
                                    }
                                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetPrivateActivity.class)
                                            .putExtra("orderNo",orderNo)
                                            .putExtra("targetId",targetStr));
                                }else {
                                    // Claimed packets are cached as state 1 and only
                                    // RefreshChatRec is posted; unclaimed ones open the claim
                                    // dialog below.
                                    if(data.getData().getHadGet()==1){
                                        List<RedStateCache> redStateCache = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if(redStateCache==null||redStateCache.size()==0){
                                            RedStateCache redStateCache1 = new RedStateCache();
                                            redStateCache1.orderNo = orderNo;
                                            redStateCache1.state = 1;
                                            List<RedStateCache> redStateCache2 = new ArrayList<>();
                                            redStateCache2.add(redStateCache1);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(redStateCache2);
                                            EventBus.getDefault().post(new RefreshChatRec());
                                        }
                                        redpacket_container.setAlpha(0.5f);
                                        redpacket_state.setText("已领取");
                                        String targetStr = "";
                                        if(AppManager.AppManager.currentActivity()!=null&&AppManager.AppManager.currentActivity() instanceof ChatActivity)
                                        {
                                            ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                            if(chatActivity!=null){
                                                targetStr = chatActivity.getTargetId().replace("hxg_","").replace("hx_","");
                                            }
                                        }
                                        AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetPrivateActivity.class)
                                                .putExtra("orderNo",orderNo)
                                                .putExtra("targetId",targetStr));
                                    }else {
                                        /*领取*/
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .hasShadowBg(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(new RedPacketDialog(AppManager.AppManager.currentActivity(), orderNo,data.getData(),1,new RedPacketDialog.RefreshRedCallBack() {
                                                    // Relabels only for reported states 1, 2 and 3; any
                                                    // other value changes nothing.
                                                    @Override
                                                    public void refreshRedState(int state) {
                                                        if(state == 1){
                                                            redpacket_container.setAlpha(0.5f);
                                                            redpacket_state.setText("已领取");
                                                        }else if(state == 2){
                                                            redpacket_container.setAlpha(0.5f);
                                                            redpacket_state.setText("红包已过期");
                                                        }else if(state == 3){
                                                            redpacket_container.setAlpha(0.5f);
                                                            redpacket_state.setText("已被领完");
                                                        }
                                                    }
                                                }))
                                                .show();
                                    }
                                }
                            }else {
                                // Non-null data is required before any of the above runs.
                                Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else if(data.getCode()==2005){
                            /*没有注册钱包*/
                            new XPopup.Builder(AppManager.AppManager.currentActivity())
                                    .hasShadowBg(true)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(true)
                                    .asCustom(new CommonSecondSureDialog(AppManager.AppManager.currentActivity(),"提示", "你还没有注册钱包，请先开通钱包账户", "取消", "去开通", "#004CFF", new CommonSecondSureDialog.SecondSureCallBack() {
                                        // Reached for response code 2005. Confirming opens
                                        // CreateAccountActivity from the current activity, and the
                                        // packet details are not requested again afterwards.
                                        @Override
                                        public void sure() {
                                            AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), CreateAccountActivity.class));
                                        }

                                        // Declining leaves the row and cache untouched.
                                        @Override
                                        public void cancel() {

                                        }
                                    }))
                                    .show();
                        }else {
                            // Codes other than 2000 and 2005 only show the server's message.
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Failures close the shared popup and toast the error text, without touching
                    // the row or the cache.
                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
