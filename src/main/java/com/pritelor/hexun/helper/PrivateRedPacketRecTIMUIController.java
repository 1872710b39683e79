/*
 * Renders the chat notice for a claimed red packet in a private conversation, and opens that
 * packet's details when its red words are tapped. onDraw inflates the notice row and picks one of
 * four sentences by comparing the sender and receiver ids with the logged-in user id read from
 * MMKV. It then makes the sentence's last two characters a clickable span that calls
 * getRedPackDetail with the order number. getRedPackDetail fetches the packet off the main thread,
 * then opens the detail screen, caches a claimed state first, or shows the claim dialog. Both
 * methods share the static loading popup, which each onDraw call replaces.
 */
package com.pritelor.hexun.helper;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.RedPackInfo;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.activity.redpack.RedpackDetPrivateActivity;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.RedStateCache;
import com.pritelor.hexun.ui.dialog.RedPacketDialog;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PrivateRedPacketRecTIMUIController {

    private static final String TAG = PrivateRedPacketRecTIMUIController.class.getSimpleName();

    /**
     * Shared by every drawn row: each onDraw overwrites it, so a tap on any row shows and
     * dismisses the popup built by the latest onDraw call.
     */
    private static BasePopupView loadingPopup;
    /**
     * position, onItemLongClickListener and messageInfo are not read here; the row's content
     * depends only on data and the stored user id.
     */
    public static void onDraw(ICustomMessageViewGroup viewGroup,
                              final PrivateRedPacketRecMessage data,
                              int position,
                              MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              MessageInfo messageInfo) {

        // Inflated with the application context and no parent, then handed to the message view
        // group, which holds it as the content of this message row.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_rednotify_msg, null, false);
        viewGroup.addMessageContentView(view);

        // Built against whatever activity AppManager reports as current at draw time, without a
        // shadow, and closable by outside touch or the back key.
        loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity()).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");
        TextView tvtip= (TextView) view.findViewById(R.id.tv_tipone);
        // When data is null the tip text is left unchanged, but the long-click handler below is
        // still attached.
        if(data!=null){
        // Checked first because a packet sent and claimed by the same user would also match both
        // later branches; both ids are compared with the stored "user_id", which defaults to 0
        // when unset.
        if(data.receiveUserId== MMKV.defaultMMKV().decodeInt("user_id", 0)&&data.sendUserId== MMKV.defaultMMKV().decodeInt("user_id", 0)){
            String str = "你领取了你自己发的红包";
            SpannableString spanStrone=new SpannableString(str);
            // Index 9 is where the last two characters start: the sentence has 11 characters, so
            // the span covers indices 9 and 10, the same range as the length-2 start used in the
            // other branches.
            spanStrone.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    getRedPackDetail(data.orderNo);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FE474C"));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 9, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvtip.setMovementMethod(LinkMovementMethod.getInstance());
            tvtip.setText(spanStrone);
        }else if(data.receiveUserId== MMKV.defaultMMKV().decodeInt("user_id", 0)){
            String str = "你领取了"+data.sendNickName+"发的红包";
            SpannableString spanStrone=new SpannableString(str);
            spanStrone.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    getRedPackDetail(data.orderNo);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FE474C"));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, str.length()-2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvtip.setMovementMethod(LinkMovementMethod.getInstance());
            tvtip.setText(spanStrone);
        }else if(data.sendUserId== MMKV.defaultMMKV().decodeInt("user_id", 0)){
            String str = data.receiveNickName+"领取了你发的红包";
            int start=str.length()-2;
            int end=str.length();
            SpannableString spanStrone=new SpannableString(str);
            spanStrone.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    getRedPackDetail(data.orderNo);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FE474C"));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvtip.setMovementMethod(LinkMovementMethod.getInstance());
            tvtip.setText(spanStrone);
        }else{
            // Neither party is the current user, so both nicknames are shown.
            String str = data.receiveNickName+"领取了"+data.sendNickName+"发的红包";
            SpannableString spanStrone=new SpannableString(str);
            spanStrone.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    getRedPackDetail(data.orderNo);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FE474C"));
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, str.length()-2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the TextView to pass taps to the ClickableSpan;
            // without it the span is only coloured and onClick never runs.
            tvtip.setMovementMethod(LinkMovementMethod.getInstance());
            tvtip.setText(spanStrone);
        }
        }

        // Returning true consumes the long press on the tip, so it does not reach the message
        // layout's long-click handling.
        tvtip.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 消费长按事件
                return true;
            }
        });

    }



    /**
     * The loading popup is shown before the request and dismissed in both the success and the
     * error callbacks.
     */
    public static void getRedPackDetail(String orderNo){
        if(loadingPopup!=null)loadingPopup.show();
        RetrofitClient.api().getGroupRedDetailNew(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<RedPackInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<RedPackInfo> data) {
                        if(loadingPopup!=null)loadingPopup.dismiss();
                        // Only code 2000 is treated as success; any other code, or a success with
                        // no data, shows the server message in a long toast.
                        if(data.getCode()==2000){
                            if(data.getData()!=null){

                                // The packet's sender is the current user, so the detail screen
                                // opens directly without any claim state being recorded.
                                if(data.getData().getSendUserId()== MMKV.defaultMMKV().decodeInt("user_id",0)){
                                    //查看自己发的红包
                                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetPrivateActivity.class).putExtra("orderNo",orderNo));
                                }else if(data.getData().getHadGet()==1){
                                    //已经抢过红包
                                    List<RedStateCache> lisStates  = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    // A claimed state of 1 is inserted only when no cache row
                                    // exists for this order, so repeated taps do not add duplicate
                                    // rows; this lookup and insert run on the main thread inside
                                    // onSuccess.
                                    if(lisStates==null||lisStates.size()==0){
                                        RedStateCache state = new RedStateCache();
                                        state.orderNo = orderNo;
                                        state.state = 1;
                                        List<RedStateCache> list = new ArrayList<>();
                                        list.add(state);
                                        AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(list);
                                    }

                                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetPrivateActivity.class).putExtra("orderNo",orderNo));

                                }else{
                                    // Not yet claimed and not sent by the current user: the claim
                                    // dialog opens with the fetched packet data and type 1.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .hasShadowBg(true)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(true)
                                            .asCustom(new RedPacketDialog(AppManager.AppManager.currentActivity(), orderNo, data.getData(), 1, new RedPacketDialog.RefreshRedCallBack() {
                                                // The state reported back by the dialog is ignored,
                                                // so nothing on this row is refreshed after a claim.
                                                @Override
                                                public void refreshRedState(int state) {
                                                }
                                            })).
                                            show();

                                }
                            }else{
                                Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // A network or parsing failure also closes the loading popup before the
                        // error message is shown.
                        if(loadingPopup!=null)loadingPopup.dismiss();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
