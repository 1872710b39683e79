/*
 * Renders a red-packet custom chat message inside a message list and handles taps on it. onDraw
 * inflates the bubble and sets its label and opacity from a state cached per order number in the
 * Room database. It swaps the bubble for a tip line when the message was revoked or is a group
 * tip. A tap calls getRedPackDetail for group chats or getPrivateRedPackDetail otherwise; both
 * fetch the packet detail on an IO thread and update that same bubble on the main thread. They
 * store the first terminal state in the cache, then open a detail screen or a claim dialog on
 * whichever activity AppManager reports as current.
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
import com.pritelor.hexun.kotlin.activity.redpack.RedpackDetProActivity;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.RedStateCache;
import com.pritelor.hexun.ui.dialog.RedPacketDialog;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.loading.dialog.IOSLoadingDialog;
import com.lxj.xpopup.XPopup;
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
 * 红包自定义消息界面逻辑
 */

public class RedPacketTIMUIController {

    /**
     * Used only to tag the log line written when a message with no payload is tapped.
     */
    private static final String TAG = RedPacketTIMUIController.class.getSimpleName();

    /**
     * Called once per drawn red-packet message, and inflates a fresh view each time. data may be
     * null: the remark and state label then keep their layout defaults, the amount is hidden, and
     * a tap only shows an unsupported-message toast.
     */
    public static void onDraw(ICustomMessageViewGroup parent, final RedPacketMessage data, final int position,
                              final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        // 1. 将自定义的布局文件 inflate 到聊天界面中
        final View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_redpacket_message, null, false);
        // The view is attached before binding because the long-click handler below casts
        // view.getParent(), so the view must already have a parent when a press arrives.
        parent.addMessageContentView(view);


        // 2. 绑定数据
        TextView chatTipsTv = view.findViewById(R.id.chat_tips_tv);
        RoundLinearLayout redpacket_container = view.findViewById(R.id.redpacket_container);
        TextView redpacket_remark = view.findViewById(R.id.redpacket_remark);
        TextView redpacket_state = view.findViewById(R.id.redpacket_state);
        TextView redpacket_amount = view.findViewById(R.id.redpacket_amount);
        if (data != null) {
            // A null or empty wishing falls back to the default blessing text.
            if (!TextUtils.isEmpty(data.wishing)) {
                redpacket_remark.setText(data.wishing);
            } else {
                redpacket_remark.setText("恭喜发财，大吉大利");
            }
            // Looks up the cached state for this order number, and only the first row returned is
            // consulted. The codes are the ones the detail handlers write: 1 claimed, 2 expired, 3
            // fully claimed.
            List<RedStateCache> redStateCacheList = AppDataBase.getInstance(view.getContext()).redStateCacheDao().getByOrderNo(data.getOrderNo());
            if (redStateCacheList != null && redStateCacheList.size() > 0) {
                // Any of the three terminal codes dims the bubble to half opacity. Any other code
                // takes the else branch and gets the full-opacity "view red packet" label.
                if (redStateCacheList.get(0).state == 1) {
                    redpacket_container.setAlpha(0.5f);
                    redpacket_state.setText("已领取");
                } else if (redStateCacheList.get(0).state == 2) {
                    redpacket_container.setAlpha(0.5f);
                    redpacket_state.setText("红包已过期");
                }else if (redStateCacheList.get(0).state == 3){
                    redpacket_container.setAlpha(0.5f);
                    redpacket_state.setText("已被领完");
                }else {
                    redpacket_container.setAlpha(1f);
                    redpacket_state.setText("查看红包");
                }
            } else {
                redpacket_container.setAlpha(1f);
                redpacket_state.setText("查看红包");
            }
        }
        // The amount is shown only when the payload flag equals exactly 1. The price is turned
        // into text by string concatenation.
        if (data != null && data.getShowRedPrice() == 1) {
            redpacket_amount.setText("" + data.getRedPrice());
            redpacket_amount.setVisibility(View.VISIBLE);
        } else {
            redpacket_amount.setVisibility(View.GONE);
        }
        //设置是否可以点击
        redpacket_container.setClickable(true);
        // The container and state label are handed to the detail method so that its asynchronous
        // response can repaint this same bubble.
        redpacket_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null payload is detected at tap time, not at bind time, so the bubble stays
                // clickable.
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                // Group messages go through getRedPackDetail. Other messages go through
                // getPrivateRedPackDetail, which opens a different detail screen and passes 1
                // instead of 0 to the claim dialog.
                if (info.isGroup()) {
                    getRedPackDetail(data.orderNo, redpacket_container, redpacket_state);
                } else {
                    getPrivateRedPackDetail(data.orderNo, redpacket_container, redpacket_state);
                }

            }
        });

        // Returning true consumes the press on the bubble, and re-firing it on the parent lets the
        // parent's message menu appear anyway.
        redpacket_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按事件传递给父布局以弹出菜单
                ((ViewGroup) view.getParent()).performLongClick();
                return true;
            }
        });
        //如果消息被撤回，显示撤回提示
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            // Chooses the revoke tip stored in the message's extra. Revoking your own message uses
            // the "you" string.
            if (info.isSelf()) {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
            } else {
                if (info.isGroup()) {
                    // In groups, a sender id equal to "hx_" plus the stored user_id (default 0)
                    // also counts as the current user. For example, user_id 42 matches sender
                    // "hx_42".
                    if (info.getFromUser().equals("hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0))) {
                        info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                    } else if (info.getTimMessage() != null && !TextUtils.isEmpty(info.getTimMessage().getNickName())) {
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getTimMessage().getNickName() : info.getGroupNameCard())
                                + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    } else {
                        // Without a nickname, the raw sender id is used when there is no group
                        // name card.
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard())
                                + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    }
                } else {
                    // A one-to-one message revoked by the other side gets the generic "other"
                    // revoke string.
                    info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
        }

        // 撤回消息或群提示类消息（类型 257~263）显示为提示文本
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE ||
                (info.getMsgType() >= 257 && info.getMsgType() <= 263)) {
            // With tip text present, the bubble is hidden and the tip is shown, and the return
            // ends binding. If the tip view is missing, the visibility of the bubble and the tip
            // line is left unchanged.
            if (info.getExtra() != null) {
                if (chatTipsTv != null) {
                    redpacket_container.setVisibility(View.GONE);
                    chatTipsTv.setText(Html.fromHtml(info.getExtra().toString()));
                    chatTipsTv.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                // A tip-type message with no extra text falls back to showing the bubble.
                chatTipsTv.setVisibility(View.GONE);
                redpacket_container.setVisibility(View.VISIBLE);
            }
        } else {
            // Ordinary messages always show the bubble and hide the tip line.
            chatTipsTv.setVisibility(View.GONE);
            redpacket_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Group variant of the tap handler. It shows a loading dialog, requests the packet detail by
     * order number, and maps the response onto the bubble: status 4 or 5 means expired, 3 means
     * fully claimed, and otherwise lastNum 0 also reads as fully claimed. Then, whatever the
     * status, a hadGet of 1 opens RedpackDetProActivity, and any other value shows the claim
     * dialog.
     */
    public static void getRedPackDetail(String orderNo, RoundLinearLayout redpacket_container, TextView redpacket_state) {
        // Returns before creating any UI when CommonUtils.isFragmentExist reports false for the
        // current activity.
        if(!CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity())){
            return;
        }
        IOSLoadingDialog iosLoadingDialog = new IOSLoadingDialog().setOnTouchOutside(true);
        if(!CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity())){
            return;
        }
        // Hosted by the platform fragment manager of the activity that is current at tap time. The
        // callbacks look the current activity up again when they run.
        iosLoadingDialog.show(AppManager.AppManager.currentActivity().getFragmentManager(), "iosLoadingDialog");
        // Both callbacks capture the same loading dialog, so whichever one fires dismisses it.
        RetrofitClient.api().getGroupRedDetailNew(orderNo)
                .subscribeOn(Schedulers.io()) // 指定请求接口在 io 线程 ；
                .observeOn(AndroidSchedulers.mainThread()) // 指定请求结果的处理在主线程；
                .subscribe(new BaseObserver<HttpWithData<RedPackInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<RedPackInfo> baseResponse) {
                        // Any exception thrown while dismissing is swallowed so that the response
                        // is still handled.
                        try {
                            if (iosLoadingDialog != null)
                                iosLoadingDialog.dismissAllowingStateLoss();
                        }catch (Exception e){

                        }

                        // Only code 2000 with a non-null data body is processed. Any other code,
                        // or a missing body, shows the server message as a long toast.
                        if (baseResponse.getCode() == 2000) {
                            if (baseResponse.getData() != null) {
                                // Example: status 4 sets the expired label and, if no row exists
                                // yet, caches code 2 for this order.
                                if (baseResponse.getData().getStatus() == 4 || baseResponse.getData().getStatus() == 5) {
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("红包已过期");

                                    // A row is inserted only when none exists for the order. The
                                    // first terminal state recorded is therefore never
                                    // overwritten, and the refresh events are posted only on that
                                    // first insert.
                                    List<RedStateCache> list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if (list == null || list.size() == 0) {
                                        RedStateCache redStateCache = new RedStateCache();
                                        redStateCache.orderNo = orderNo;
                                        redStateCache.state = 2;

                                        List<RedStateCache> list2 = new ArrayList<>();
                                        list2.add(redStateCache);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(list2);
                                        // Both refresh events go to the default EventBus for
                                        // subscribers elsewhere. The claimed path below posts only
                                        // RefreshChatRec.
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                } else if (baseResponse.getData().getStatus() == 3) {
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已被领完");

                                    List<RedStateCache> list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if (list == null || list.size() == 0) {
                                        RedStateCache redStateCache = new RedStateCache();
                                        redStateCache.orderNo = orderNo;
                                        redStateCache.state = 3;

                                        List<RedStateCache> list2 = new ArrayList<>();
                                        list2.add(redStateCache);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(list2);
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                } else if(baseResponse.getData().getLastNum()==0){
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已被领完");
                                }
                                // Checked after the status branch rather than instead of it, so
                                // the claimed label wins on screen. For example, status 4 with
                                // hadGet 1 first caches code 2. The lookup here then finds that
                                // row and inserts nothing, so a later redraw shows expired.
                                if (baseResponse.getData().getHadGet().intValue() == 1) {
                                    List<RedStateCache> list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if (list == null || list.size() == 0) {
                                        RedStateCache redStateCache = new RedStateCache();
                                        redStateCache.orderNo = orderNo;
                                        redStateCache.state = 1;

                                        List<RedStateCache> list2 = new ArrayList<>();
                                        list2.add(redStateCache);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(list2);
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已领取");
                                    // targetId stays empty unless the current activity is a
                                    // ChatActivity. In that case its target id has "hxg_" and
                                    // "hx_" removed, so "hxg_1001" becomes "1001".
                                    String targetId = "";
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        if (AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                            if (chatActivity != null) {
                                                targetId = chatActivity.getTargetId().replace("hxg_", "").replace("hx_", "");
                                            }
                                        }
                                    }
                                    // Opens the group detail screen with the order number and
                                    // target id as extras.
                                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetProActivity.class).putExtra("orderNo", orderNo).putExtra("targetId", targetId));
                                } else {
                                    // Not yet claimed: shows RedPacketDialog in an XPopup that
                                    // closes on back press or outside touch. This path passes 0,
                                    // where the one-to-one path passes 1.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .hasShadowBg(true)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(true)
                                            .asCustom(new RedPacketDialog(AppManager.AppManager.currentActivity(), orderNo, baseResponse.getData(), 0, new RedPacketDialog.RefreshRedCallBack() {
                                                @Override
                                                public void refreshRedState(int redState) {
                                                    // Repaints only this bubble using the same codes as
                                                    // the cache (1 claimed, 2 expired, 3 fully claimed).
                                                    // Any other code leaves it unchanged, and this
                                                    // callback writes no cache row.
                                                    if (redState == 1) {
                                                        redpacket_container.setAlpha(0.5f);
                                                        redpacket_state.setText("已领取");
                                                    } else if (redState == 2) {
                                                        redpacket_container.setAlpha(0.5f);
                                                        redpacket_state.setText("红包已过期");
                                                    } else if (redState == 3) {
                                                        redpacket_container.setAlpha(0.5f);
                                                        redpacket_state.setText("已被领完");
                                                    }
                                                }
                                            }))
                                            .show();
                                }
                            } else {
                                Toast.makeText(AppManager.AppManager.currentActivity(), baseResponse.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), baseResponse.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Same swallowed-exception dismissal as on success, so the error toast
                        // still appears.
                        try {
                            if (iosLoadingDialog != null)
                                iosLoadingDialog.dismissAllowingStateLoss();
                        }catch (Exception e){

                        }
                        // Shows the error message as a long toast on the current activity.
                        Toast.makeText(AppManager.AppManager.currentActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * One-to-one variant that requests the same detail endpoint and applies the same status, cache
     * and label rules as getRedPackDetail. Claimed packets open RedpackDetPrivateActivity, and the
     * claim dialog receives 1.
     */
    public static void getPrivateRedPackDetail(String orderNo, RoundLinearLayout redpacket_container, TextView redpacket_state) {
        IOSLoadingDialog iosLoadingDialog = new IOSLoadingDialog().setOnTouchOutside(true);
        // Requires a current activity, whose platform fragment manager hosts the loading dialog.
        iosLoadingDialog.show(AppManager.AppManager.currentActivity().getFragmentManager(), "iosLoadingDialog");
        RetrofitClient.api().getGroupRedDetailNew(orderNo)
                .subscribeOn(Schedulers.io()) // 指定请求接口在 io 线程 ；
                .observeOn(AndroidSchedulers.mainThread()) // 指定请求结果的处理在主线程；
                .subscribe(new BaseObserver<HttpWithData<RedPackInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<RedPackInfo> baseResponse) {
                        // The loading dialog is dismissed before the response is examined.
                        if (iosLoadingDialog != null)
                            iosLoadingDialog.dismissAllowingStateLoss();
                        // As in the group path, only code 2000 with a body is handled. Anything
                        // else becomes a long toast of the server message.
                        if (baseResponse.getCode() == 2000) {
                            if (baseResponse.getData() != null) {
                                // Status 4 or 5 gives expired and cache code 2. Status 3 gives
                                // fully claimed and cache code 3. Each is inserted only if the
                                // order has no cached row yet.
                                if (baseResponse.getData().getStatus() == 4 || baseResponse.getData().getStatus() == 5) {
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("红包已过期");

                                    List<RedStateCache> list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if (list == null || list.size() == 0) {
                                        RedStateCache redStateCache = new RedStateCache();
                                        redStateCache.orderNo = orderNo;
                                        redStateCache.state = 2;

                                        List<RedStateCache> list2 = new ArrayList<>();
                                        list2.add(redStateCache);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(list2);
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                } else if (baseResponse.getData().getStatus() == 3) {
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已被领完");
                                    List<RedStateCache> list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if (list == null || list.size() == 0) {
                                        RedStateCache redStateCache = new RedStateCache();
                                        redStateCache.orderNo = orderNo;
                                        redStateCache.state = 3;

                                        List<RedStateCache> list2 = new ArrayList<>();
                                        list2.add(redStateCache);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(list2);
                                        EventBus.getDefault().post(new RefreshRedState());
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }
                                }else if(baseResponse.getData().getLastNum()==0){
                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已被领完");
                                }
                                // Evaluated independently of status, so an already claimed packet
                                // always ends up labelled claimed on screen.
                                if (baseResponse.getData().getHadGet().intValue() == 1) {
                                    List<RedStateCache> list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    if (list == null || list.size() == 0) {
                                        RedStateCache redStateCache = new RedStateCache();
                                        redStateCache.orderNo = orderNo;
                                        redStateCache.state = 1;

                                        List<RedStateCache> list2 = new ArrayList<>();
                                        list2.add(redStateCache);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(list2);
                                        EventBus.getDefault().post(new RefreshChatRec());
                                    }

                                    redpacket_container.setAlpha(0.5f);
                                    redpacket_state.setText("已领取");
                                    // Same target id derivation as the group path: empty unless
                                    // the current activity is a ChatActivity.
                                    String targetId = "";
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        if (AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                            if (chatActivity != null) {
                                                targetId = chatActivity.getTargetId().replace("hxg_", "").replace("hx_", "");
                                            }
                                        }
                                    }
                                    // Opens the one-to-one detail screen with the order number and
                                    // target id extras.
                                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetPrivateActivity.class).putExtra("orderNo", orderNo).putExtra("targetId", targetId));
                                } else {
                                    // Unclaimed packet: the claim dialog is built as in the group
                                    // path, except that 1 is passed in place of 0.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .hasShadowBg(true)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(true)
                                            .asCustom(new RedPacketDialog(AppManager.AppManager.currentActivity(), orderNo, baseResponse.getData(), 1, new RedPacketDialog.RefreshRedCallBack() {
                                                @Override
                                                public void refreshRedState(int redState) {
                                                    // Same repaint mapping as the group callback,
                                                    // touching only this bubble.
                                                    if (redState == 1) {
                                                        redpacket_container.setAlpha(0.5f);
                                                        redpacket_state.setText("已领取");
                                                    } else if (redState == 2) {
                                                        redpacket_container.setAlpha(0.5f);
                                                        redpacket_state.setText("红包已过期");
                                                    } else if (redState == 3) {
                                                        redpacket_container.setAlpha(0.5f);
                                                        redpacket_state.setText("已被领完");
                                                    }
                                                }
                                            }))
                                            .show();
                                }
                            } else {
                                // A success code with no data body shows the server message.
                                Toast.makeText(AppManager.AppManager.currentActivity(), baseResponse.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), baseResponse.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // On error the dialog is dismissed before the toast, so the spinner does
                        // not stay over the message.
                        if (iosLoadingDialog != null)
                            iosLoadingDialog.dismissAllowingStateLoss();
                        Toast.makeText(AppManager.AppManager.currentActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                });

    }
}
