/*
 * Renders a chat notice saying who claimed whose red packet, and opens that packet's details when
 * the user taps the highlighted words. onDraw picks one of four sentences by comparing the
 * message's sender and receiver ids with the "user_id" stored in MMKV. It makes the last two
 * characters of the packet wording a tappable span that calls getRedPackDetail. That method
 * fetches the packet from the server. It then opens the detail screen, or a claim dialog when the
 * user has not yet claimed it, and records claimed packets in the Room cache.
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
import com.pritelor.hexun.kotlin.activity.redpack.RedpackDetProActivity;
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

/**
 * Stateless helper except for the shared loading popup, so both methods are static and are called
 * without an instance.
 */
public class RedPacketNotifyTIMUIController {
    private static final String TAG = RedPacketNotifyTIMUIController.class.getSimpleName();

    /**
     * Shared by every drawn notice, and each onDraw replaces it with a popup built on the activity
     * current at that moment. getRedPackDetail only shows it if some onDraw has already run;
     * otherwise the null checks skip the loading indicator.
     */
    private static BasePopupView loadingPopup;

    /**
     * Adds the inflated notice layout to the message bubble before filling it, then builds a fresh
     * loading popup. The sentence, its link span and the row's visibility are all set from data,
     * and nothing is drawn into the text when data is null.
     */
    public static void onDraw(ICustomMessageViewGroup parent, final RedPacketNotifyMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        //加载自定义消息展示内容的布局
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_rednotify_msg, null, false);
        parent.addMessageContentView(view);
        loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");
        TextView textView = (TextView) view.findViewById(R.id.tv_tipone);
        // With null data the TextView keeps its layout text and the view keeps its default
        // visibility; only the long-click handler below is still attached.
        if (data != null) {
            //你领取了你自己发的红包
            if (data.receiveUserId == MMKV.defaultMMKV().decodeInt("user_id", 0) && data.sendUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                String sb;
                // isOver == 1 appends the "already fully claimed" clause. The link stays at 9–11
                // because the prefix is unchanged.
                if (data.isOver == 1) {
                    sb = "你领取了你自己发的红包,你的红包已被领完";
                } else {
                    sb = "你领取了你自己发的红包";
                }
                SpannableString s = new SpannableString(sb);
                // The span covers indices 9 to 11 of the fixed sentence, which is the
                // two-character word for "red packet" (你0 … 的8 红9 包10). Changing the wording
                // requires recomputing these offsets.
                s.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        getRedPackDetail(data.orderNo);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        // Each link span is drawn in #FE474C with no underline. The same override
                        // is repeated in all four branches.
                        paint.setColor(Color.parseColor("#FE474C"));
                        paint.setUnderlineText(false);
                    }
                }, 9, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it the
                // span would only be coloured.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(s);
            } else {
                //你领取了别人发的红包
                if (data.receiveUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                    // A null sendNickName is concatenated as the text "null" by Java string rules.
                    // The span stays valid because it is measured from the end of the string.
                    String other = "你领取了" + data.sendNickName + "发的红包";
                    SpannableString v = new SpannableString(other);
                    v.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            getRedPackDetail(data.orderNo);
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            super.updateDrawState(paint);
                            paint.setColor(Color.parseColor("#FE474C"));
                            paint.setUnderlineText(false);
                        }
                    }, other.length() - 2, other.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(v);
                } else {
                    //别人领取了你发的红包
                    if (data.sendUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                        String my = data.receiveNickName + "领取了你发的红包";
                        // Default link range is the last two characters, the "red packet" word at
                        // the end of the sentence.
                        int start = my.length() - 2;
                        int end = my.length();
                        if (data.isOver == 1) {
                            my = data.receiveNickName + "领取了你发的红包,你的红包已被领完";
                            // The appended suffix ",你的红包已被领完" is 9 characters long. length-11 to
                            // length-9 therefore selects the two characters just before it, again
                            // the "red packet" word. For example, a 4-character nickname gives a
                            // 21-character string and a span of 10–12.
                            start = my.length() - 11;
                            end = my.length() - 9;
                        }
                        SpannableString u = new SpannableString(my);
                        u.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                getRedPackDetail(data.orderNo);
                            }

                            @Override
                            public void updateDrawState(TextPaint paint) {
                                super.updateDrawState(paint);
                                paint.setColor(Color.parseColor("#FE474C"));
                                paint.setUnderlineText(false);
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(u);
                    } else {
                        //别人领取了别人发的红包
                        String other = data.receiveNickName + "领取了" + data.sendNickName + "发的红包";
                        SpannableString v = new SpannableString(other);
                        v.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                getRedPackDetail(data.orderNo);
                            }

                            @Override
                            public void updateDrawState(TextPaint paint) {
                                super.updateDrawState(paint);
                                paint.setColor(Color.parseColor("#FE474C"));
                                paint.setUnderlineText(false);
                            }
                        }, other.length() - 2, other.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(v);
                    }
                }
            }
            // The notice is visible when the server flag redNoticeShow is 1 or the current user is
            // either party. Otherwise the whole row is hidden with GONE, so it takes no space in
            // the list.
            if (data.redNoticeShow == 1 ||
                    data.receiveUserId == MMKV.defaultMMKV().decodeInt("user_id", 0) ||
                    data.sendUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // Returning true consumes the long press on the text, so no further long-click handling
        // runs for it.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Fetches the packet on the IO scheduler and handles the response on the main thread. Every
     * activity it opens or uses comes from AppManager's current activity at response time, not the
     * one that drew the notice.
     */
    public static void getRedPackDetail(String orderNo){
        // Shown only if onDraw has created the popup; both callbacks dismiss it before doing
        // anything else.
        if (loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitClient.api().getGroupRedDetailNew(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<RedPackInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<RedPackInfo> model) {
                                if (loadingPopup!=null){
                                    loadingPopup.dismiss();
                                }
                        // Only code 2000 counts as success. Any other code, or a success with no
                        // data, shows the server's msg as a long toast.
                        if (model.getCode() == 2000) {
                            if (model.getData()!=null){
                            // The sender always goes straight to the detail screen, whether or not
                            // they claimed the packet themselves.
                            if (model.getData().getSendUserId() == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetProActivity.class).putExtra("orderNo", orderNo));
                            }else{
                                // hadGet == 1 means the user already holds a share. The detail
                                // screen opens after the local cache is updated.
                                if (model.getData().getHadGet() == 1){
                                    List<RedStateCache> byOrderNo = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                    // A row with state 1 is inserted only when none exists for
                                    // this orderNo, so repeated taps do not add duplicate rows.
                                    if (byOrderNo == null || byOrderNo.size() == 0){
                                            RedStateCache c = new RedStateCache();
                                            c.orderNo = orderNo;
                                            c.state = 1;
                                            List<RedStateCache> s = new ArrayList<>();
                                            s.add(c);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(s);
                                    }
                                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), RedpackDetProActivity.class).putExtra("orderNo", orderNo));
                                }else{
                                    // An unclaimed packet opens RedPacketDialog with the fetched
                                    // data instead of the detail screen. The dialog closes on back
                                    // press or an outside touch.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .hasShadowBg(true)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(true).asCustom(new RedPacketDialog(AppManager.AppManager.currentActivity(),orderNo,model.getData(),0,new RedPacketDialog.RefreshRedCallBack(){
                                        @Override
                                        public void refreshRedState(int isGot) {

                                        }
                                    })).show();
                                }
                            }
                            }else{
                                Toast.makeText(AppManager.AppManager.currentActivity(), model.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(AppManager.AppManager.currentActivity(), model.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Network or parse failures reach here with BaseObserver's code and message.
                    // The loading popup is dismissed and the message is toasted.
                    @Override
                    protected void onError(int code, String msg) {
                                if (loadingPopup!=null){
                                    loadingPopup.dismiss();
                                }
                                Toast.makeText(AppManager.AppManager.currentActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

}
