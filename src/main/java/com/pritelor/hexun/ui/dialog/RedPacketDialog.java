/*
 * Shows a red packet as a centered XPopup dialog and handles the user's attempt to open it. The
 * constructor stores the order number, the packet data, a private/group flag and a callback, and
 * onCreate fills in the sender, then picks the remark text and whether the open button shows from
 * the packet status. A tap on the open button calls startAnim, which builds a frame animation on
 * that button and sends either the private request or the group request. Each success handler
 * waits 1000 ms, then acts on the response code: it records a state for the order in the Room
 * red-state cache, posts EventBus refresh events, reports the state through the callback, and
 * either dismisses and opens a detail screen, shows a wallet prompt, or shows a toast. Every
 * dismissal also releases the animation through the overridden dismiss.
 */
package com.pritelor.hexun.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.RedPackInfo;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.event.RefreshChatRec;
import com.pritelor.hexun.event.RefreshRedState;
import com.pritelor.hexun.kotlin.activity.im.ChatActivity;
import com.pritelor.hexun.kotlin.activity.redpack.RedpackDetPrivateActivity;
import com.pritelor.hexun.kotlin.activity.redpack.RedpackDetProActivity;
import com.pritelor.hexun.kotlin.activity.wallet.CreateAccountActivity;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.RedStateCache;
import com.pritelor.hexun.ui.anim.FrameAnimation;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:红包对话框类
 */
public class RedPacketDialog extends CenterPopupView {

    /**
     * Server order number of the packet. It is sent in every open request, used as the key for the
     * red-state cache lookups and inserts, and passed as the "orderNo" extra to the detail
     * screens.
     */
    private String orderNo = "";
    /**
     * Selects the open request in startAnim: 1 sends the private request, and any other value
     * sends the group request.
     */
    private int isPri = 0;
    /**
     * Activity that starts the detail screens and loads the sound resource. It is kept apart from
     * the current activity reported by AppManager, which the response handlers use for dialogs,
     * toasts and the database.
     */
    private Activity mContext;
    /**
     * Packet data read only in onCreate. It must be non-null, and so must its receive view list,
     * because onCreate calls size() on that list without a check.
     */
    private RedPackInfo redPackInfo;
    /**
     * Kept as a field because the response handlers rewrite this remark for the expired and
     * all-gone cases long after onCreate has returned.
     */
    private TextView redpacket_remark;
    /**
     * Open button. The frame animation runs on it, the response handlers hide or re-enable it, and
     * its postDelayed runs the 1000 ms deferred handling.
     */
    private ImageView redpacket_openbtn;
    /**
     * Non-null from startAnim until stopAnim. The click handler uses it as an in-progress flag, so
     * a second tap cannot send a second request while one attempt is still active.
     */
    private FrameAnimation mFrameAnimation;
    /**
     * Optional listener told of a newly cached state: 1 for received or already received, 2 for
     * expired, 3 for all gone. Each call site checks it for null.
     */
    private RefreshRedCallBack refreshRedCallBack;

    /**
     * Only stores the arguments. The views do not exist yet, because XPopup inflates the layout
     * before it calls onCreate.
     */
    public RedPacketDialog(Activity context, String orderNo, RedPackInfo redPackInfo, int isPri,RefreshRedCallBack refreshRedCallBack) {
        super(context);
        this.mContext = context;
        this.orderNo = orderNo;
        this.redPackInfo = redPackInfo;
        this.isPri = isPri;
        this.refreshRedCallBack = refreshRedCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        // XPopup inflates this layout into the centered popup. Every id that onCreate looks up
        // with findViewById must exist in it, or the following calls fail on a null view.
        return R.layout.dialog_redpacket;
    }

    @Override
    protected void onCreate() {
        // Called first so the popup content is inflated before any findViewById below.
        super.onCreate();
        LinearLayout redpacket_userinfo = findViewById(R.id.redpacket_userinfo);
        // Even an empty listener makes the sender row clickable, so taps on it are consumed by
        // this view and are not passed on to its parent.
        redpacket_userinfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ImageView redpacket_useravatar = findViewById(R.id.redpacket_useravatar);
        // CenterCrop runs before RoundedCorners(12), so the 12-pixel corner radius is applied to
        // the already cropped image. DiskCacheStrategy.ALL keeps both the source and the
        // transformed result on disk.
        Glide.with(this).load(redPackInfo.getSendAvatar())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(redpacket_useravatar);
        TextView redpacket_username = findViewById(R.id.redpacket_username);
        redpacket_username.setText(redPackInfo.getSendUserName());
        // Both views are stored in fields rather than locals because the network handlers change
        // them later.
        redpacket_remark = findViewById(R.id.redpacket_remark);
        redpacket_openbtn = findViewById(R.id.redpacket_openbtn);
        // Status 3 is all grabbed and 4 or 5 is expired; every other status counts as openable.
        // Only the openable branch attaches a click listener, so in the other two branches the
        // open button is both hidden and inert.
        if (redPackInfo.getStatus() == 3) {
            //红包抢完了
            redpacket_openbtn.setVisibility(View.GONE);
            // Same all-gone text that the 2004 response handler writes later, so both paths look
            // the same.
            redpacket_remark.setText("手慢了，红包派完了");
        } else if (redPackInfo.getStatus() == 4 || redPackInfo.getStatus() == 5) {
            //红包已过期
            redpacket_openbtn.setVisibility(View.GONE);
            // The formatters use the device's default locale and time zone, so the shown time is
            // local time.
            SimpleDateFormat df_all = new SimpleDateFormat("MM月dd日 HH:mm");
            SimpleDateFormat df_simp = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
            // getEndAt is in seconds. The 1000L multiplier keeps the millisecond product in long
            // arithmetic.
            Date date = new Date(redPackInfo.getEndAt() * 1000L);
            Date now = new Date(System.currentTimeMillis());
            // Two instants count as the same day when their yyyy-MM-dd strings match. For example,
            // an end time of 09:15 on the current calendar day gives the "today" prefix plus
            // "09:15"; an end time on any earlier day gives the month, day and time form.
            String mTimeWeekStr = sim.format(date);
            String toWeekStr = sim.format(now);
            String time = mTimeWeekStr.equals(toWeekStr) ? "今天" + df_simp.format(date) : df_all.format(date);//红包日期时间
            // The remark reads as "expired at" followed by the computed time text.
            redpacket_remark.setText("红包已于" + time + "过期");
        } else {
            //可领
            redpacket_remark.setText(redPackInfo.getWishing());
            // Only openable packets reach this listener, so startAnim is never triggered from the
            // all-gone or expired states.
            redpacket_openbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled before anything else, so repeated taps during the
                    // request are ignored. Only the failure paths, or the animation's pause
                    // callback, make it clickable again.
                    redpacket_openbtn.setClickable(false);
                    // A non-null animation means an attempt is already running. Returning here
                    // stops a duplicate request, even if the button became clickable again.
                    if (mFrameAnimation != null) {
                        return;
                    }
                    startAnim();
                }
            });
            // The button is made visible only for openable packets. The two branches above hide
            // it.
            redpacket_openbtn.setVisibility(View.VISIBLE);
        }
        TextView redpacket_bottomtip = findViewById(R.id.redpacket_bottomtip);
        LinearLayout redpacket_bottombtn = findViewById(R.id.redpacket_bottombtn);
        // The bottom tip is always hidden, whatever the status.
        redpacket_bottomtip.setVisibility(View.GONE);
        // Opens the group detail screen for any packet, including private ones, because this
        // handler does not check isPri.
        redpacket_bottombtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also runs stopAnim through the dismiss override, before the
                // next screen starts.
                RedPacketDialog.this.dismiss();
                String targetId = "";
                // The target id is taken only when the foreground activity is a ChatActivity.
                // Otherwise the empty string is sent as the "targetId" extra.
                if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                    ChatActivity activity = ((ChatActivity) AppManager.AppManager.currentActivity());
                    if (activity != null) {
                        // Strips the chat id prefixes before the id is passed on. For example,
                        // "hxg_88" becomes "88", "hx_42" becomes "42", and an id with neither
                        // prefix is kept as it is.
                        targetId = activity.getTargetId().replace("hxg_", "").replace("hx_", "");
                    }
                }
                mContext.startActivity(new Intent(mContext, RedpackDetProActivity.class).putExtra("orderNo", orderNo).putExtra("targetId", targetId));
            }
        });
        //是否显示详情
        List<Integer> recUserIds = new ArrayList<>();
        // Collects the ids of the users who have already received from this packet. An empty
        // receive list leaves the list empty, so only the last two conditions below can show the
        // button.
        for (int i = 0; i < redPackInfo.getReceiveViewList().size(); i++) {
            recUserIds.add(redPackInfo.getReceiveViewList().get(i).getReceiveUserId());
        }
        // The detail button shows when the logged-in user, read from MMKV "user_id" with a default
        // of 0, is among the receivers, or the packet is all gone (status 3), or that user is the
        // sender. For example, user 7 with receivers [3, 7] sees it; user 9 who neither sent nor
        // received an open packet does not.
        if (recUserIds.contains(MMKV.defaultMMKV().decodeInt("user_id", 0)) || redPackInfo.getStatus() == 3 || redPackInfo.getSendUserId() == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
            redpacket_bottombtn.setVisibility(View.VISIBLE);
        } else {
            redpacket_bottombtn.setVisibility(View.GONE);
        }
        ImageView redpacket_cancelbtn = findViewById(R.id.redpacket_cancelbtn);
        // Closing goes through the overridden dismiss, so a running frame animation is released as
        // well.
        redpacket_cancelbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketDialog.this.dismiss();
            }
        });
    }

    /**
     * Frames handed to FrameAnimation in startAnim, in the order listed.
     */
    private int[] mImgResIds = new int[]{
            R.mipmap.icon_opne_redbag1,
            R.mipmap.icon_opne_redbag2,
            R.mipmap.icon_opne_redbag3,
            R.mipmap.icon_opne_redbag4,
            R.mipmap.icon_opne_redbag5,
            R.mipmap.icon_opne_redbag6,
            R.mipmap.icon_opne_redbag7,
            R.mipmap.icon_opne_redbag8,
            R.mipmap.icon_opne_redbag9,
            R.mipmap.icon_opne_redbag10,
            R.mipmap.icon_opne_redbag11
    };

    /**
     * Builds the animation and listener only when the open button exists, but it sends the request
     * even when the button does not. The request is chosen by isPri, and its response is handled
     * later on the main thread.
     */
    public void startAnim() {
        if (redpacket_openbtn != null) {
            // Assigning the field here sets the in-progress flag that the click handler checks.
            mFrameAnimation = new FrameAnimation(redpacket_openbtn, mImgResIds, 125, true);
            mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationRepeat() {

                }

                // When the frames finish, the button background is set to the icon_open_88 image.
                @Override
                public void onAnimationEnd() {
                    if (redpacket_openbtn != null) {
                        redpacket_openbtn.setBackgroundResource(R.mipmap.icon_open_88);
                    }
                }

                // Pausing sets the same background and also makes the button clickable again, so
                // the user can retry.
                @Override
                public void onAnimationPause() {
                    if (redpacket_openbtn != null) {
                        redpacket_openbtn.setBackgroundResource(R.mipmap.icon_open_88);
                    }
                    redpacket_openbtn.setClickable(true);
                }
            });
        }
        // isPri of 1 sends the private request; any other value, 0 included, sends
        // postOpenGroupRedNew.
        if (isPri == 1) {
            //指定个人红包
            postOpenPrivateRed();
        } else {
            postOpenGroupRedNew();
        }
    }

    /**
     * Safe to call repeatedly. Setting the field to null ends the in-progress state, so a later
     * click passes the guard in the click handler and can start a new attempt.
     */
    public void stopAnim() {
        if (mFrameAnimation != null) {
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
    }

    /**
     * Releasing after super.dismiss covers every close path: the cancel button, the detail button
     * and the successful response handlers.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopAnim();
    }

    /**
     * 开抢
     */
    @SuppressLint("CheckResult")
    public void postOpenGroupRed() {
        // Group request that returns only a code and message. The call runs on the io scheduler
        // and the result is delivered on the main thread, and each handler below acts on the
        // result 1000 ms after it arrives, while the animation keeps playing.
        RetrofitClient.api().postOpenGroupRed(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(final HttpNoData data) {
                        // If the button was never bound, the response is dropped and nothing is
                        // shown or cached.
                        if (redpacket_openbtn != null) {
                            redpacket_openbtn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 2000 means the open succeeded. The branch hides the button,
                                    // records state 1 if the order is not yet cached, then
                                    // dismisses and opens the group detail screen.
                                    if (data.getCode() == 2000) {
                                        //领取成功
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        // The database lookup and insert run here on the main
                                        // thread, inside the posted Runnable.
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        // A state is written only when no row exists for this
                                        // order. The first recorded state therefore wins: if state
                                        // 1 is already stored, a later 2003 or 2004 neither
                                        // overwrites it nor posts events.
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 1;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            // The two refresh events and the callback fire only
                                            // with a fresh insert, so listeners are not notified a
                                            // second time for an order that is already cached.
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(1);
                                            }
                                        }
                                        // This branch does not call stopAnim directly; the dismiss
                                        // override releases the animation.
                                        RedPacketDialog.this.dismiss();
                                        String targetId = "";
                                        // Same target-id rule as the detail button: it is taken
                                        // only from a foreground ChatActivity, with the "hxg_" and
                                        // "hx_" prefixes removed, and is empty otherwise.
                                        if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity activity = ((ChatActivity) AppManager.AppManager.currentActivity());
                                            if (activity != null) {
                                                targetId = activity.getTargetId().replace("hxg_", "").replace("hx_", "");
                                            }
                                        }
                                        mContext.startActivity(new Intent(mContext, RedpackDetProActivity.class).putExtra("orderNo", orderNo).putExtra("targetId", targetId));
                                    } else if (data.getCode() == 2005) {
                                        //还没开通钱包
                                        stopAnim();
                                        // 2005 means the wallet is not set up. The animation is
                                        // released, but the dialog stays open and this popup is
                                        // shown on top, built on the current activity.
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .hasShadowBg(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(new CommonSecondSureDialog(AppManager.AppManager.currentActivity(), "提示", "你还没有注册钱包，请先开通钱包账户", "取消", "去开通", "#004CFF", new CommonSecondSureDialog.SecondSureCallBack() {
                                                    @Override
                                                    public void sure() {
                                                        // Confirming opens the account creation screen from
                                                        // the current activity; cancelling only closes the
                                                        // prompt.
                                                        AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), CreateAccountActivity.class));
                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }))
                                                .show();
                                    } else if (data.getCode() == 2002) {
                                        //红包领取过
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        // 2002 means the user already received from this packet.
                                        // The branch follows the success path: it caches state 1
                                        // if the order is new, then dismisses and opens the group
                                        // detail screen.
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 1;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(1);
                                            }
                                        }
                                        RedPacketDialog.this.dismiss();
                                        String targetId = "";
                                        if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity activity = ((ChatActivity) AppManager.AppManager.currentActivity());
                                            if (activity != null) {
                                                targetId = activity.getTargetId().replace("hxg_", "").replace("hx_", "");
                                            }
                                        }
                                        mContext.startActivity(new Intent(mContext, RedpackDetProActivity.class).putExtra("orderNo", orderNo).putExtra("targetId", targetId));
                                    } else if (data.getCode() == 2003) {
                                        //红包已过期
                                        stopAnim();
                                        // 2003 means the packet has expired. The button is hidden
                                        // and the remark is rewritten, but the dialog stays open
                                        // so the user can read it.
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        SimpleDateFormat df_all = new SimpleDateFormat("MM月dd HH:mm");
                                        SimpleDateFormat df_simp = new SimpleDateFormat("HH:mm");
                                        // Both dates read the clock back to back. The less-than
                                        // test therefore passes only if the weekday changes
                                        // between the two reads; otherwise the time at which this
                                        // response is handled is formatted as month, day and time.
                                        Date nowDate = new Date(System.currentTimeMillis());
                                        Date now = new Date(System.currentTimeMillis());
                                        String time = "";
                                        if (nowDate.getDay() < now.getDay()) {
                                            time = "今天" + df_simp.format(nowDate);
                                        } else {
                                            if (nowDate.getYear() == now.getYear()) {
                                                time = df_all.format(nowDate);
                                            } else {
                                                time = df_all.format(nowDate);
                                            }
                                        }
                                        redpacket_remark.setText("红包已于" + time + "过期");
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            // Expired packets are cached as state 2, and the
                                            // callback receives 2.
                                            cachestate.state = 2;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(2);
                                            }
                                        }
                                    } else if (data.getCode() == 2004) {
                                        //手慢了
                                        stopAnim();
                                        // 2004 means every share was taken. The dialog stays open
                                        // with the all-gone remark, and state 3 is cached and
                                        // reported if the order is new.
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        redpacket_remark.setText("手慢了，红包派完了");
                                        List<RedStateCache> cachestates_list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates_list == null || cachestates_list.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 3;
                                            List<RedStateCache> cachestates_list2 = new ArrayList<>();
                                            cachestates_list2.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list2);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(3);
                                            }
                                        }
                                    } else {
                                        // Any other code releases the animation, re-enables the
                                        // button so the user can try again, and shows the server
                                        // message as a long toast.
                                        stopAnim();
                                        redpacket_openbtn.setClickable(true);
                                        Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 1000);
                        }
                    }

                    // Network or parse failures recover the same way as an unknown code: the
                    // animation is released and the button made clickable, and the error message
                    // is shown. errorCode is not used.
                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        stopAnim();
                        redpacket_openbtn.setClickable(true);
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 开抢指定个人红包
     */
    @SuppressLint("CheckResult")
    public void postOpenPrivateRed() {
        // Private packet path. It calls getPrivateRedDetail with the order number, and only the
        // code and message of the wrapped response are read, never its RedPackInfo payload. The
        // handling then follows the group version.
        RetrofitClient.api().getPrivateRedDetail(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<RedPackInfo>>() {
                    @Override
                    protected void onSuccess(final HttpWithData<RedPackInfo> data) {
                        // If the button was never bound, the response is dropped without sound,
                        // caching or navigation.
                        if (redpacket_openbtn != null) {
                            redpacket_openbtn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // These calls run before the code is checked, so they run for
                                    // every response code that reaches onSuccess. The pool allows
                                    // 5 streams on STREAM_MUSIC; play is passed volumes of 1 for
                                    // both channels, priority 1, loop 0 and rate 1, and the pool
                                    // is released right after.
                                    final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                                    int sourceId = soundPool.load(mContext, R.raw.redreceive, 1);
                                    soundPool.play(sourceId, 1, 1, 1, 0, 1);
                                    soundPool.release();
                                    // Success opens the private detail screen with only the order
                                    // number and no target id.
                                    if (data.getCode() == 2000) {
                                        //领取成功
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        // Same first-write-wins caching as the group path: state 1
                                        // is inserted, and events and the callback fire, only when
                                        // the order has no row yet.
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 1;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(1);
                                            }
                                        }
                                        // Dismissal releases the animation before the private
                                        // detail screen starts.
                                        RedPacketDialog.this.dismiss();
                                        mContext.startActivity(new Intent(mContext, RedpackDetPrivateActivity.class).putExtra("orderNo", orderNo));
                                    } else if (data.getCode() == 2005) {
                                        // On 2005 the animation is released and a confirm prompt
                                        // is shown. Its text asks the user to enable the scoring
                                        // service and is not the wallet text of the group path,
                                        // but confirming opens the same CreateAccountActivity.
                                        stopAnim();
                                        //还没开通
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .hasShadowBg(true)
                                                .dismissOnBackPressed(true)
                                                .dismissOnTouchOutside(true)
                                                .asCustom(new CommonSecondSureDialog(AppManager.AppManager.currentActivity(), "提示", "请先开通计分服务", "取消", "去开通", "#004CFF", new CommonSecondSureDialog.SecondSureCallBack() {
                                                    @Override
                                                    public void sure() {
                                                        AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), CreateAccountActivity.class));
                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }))
                                                .show();
                                    } else if (data.getCode() == 2002) {
                                        //红包领取过
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        // Already received is handled like success: state 1 is
                                        // cached if the order is new, then the dialog closes and
                                        // the private detail screen opens.
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 1;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(1);
                                            }
                                        }
                                        RedPacketDialog.this.dismiss();
                                        mContext.startActivity(new Intent(mContext, RedpackDetPrivateActivity.class).putExtra("orderNo", orderNo));
                                    } else if (data.getCode() == 2003) {
                                        //红包已过期
                                        stopAnim();
                                        // Expired: the remark is built from the current clock, as
                                        // in the group path, and state 2 is cached and reported if
                                        // the order is new.
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        SimpleDateFormat df_all = new SimpleDateFormat("MM月dd HH:mm");
                                        SimpleDateFormat df_simp = new SimpleDateFormat("HH:mm");
                                        Date nowDate = new Date(System.currentTimeMillis());
                                        Date now = new Date(System.currentTimeMillis());
                                        String time = "";
                                        if (nowDate.getDay() < now.getDay()) {
                                            time = "今天" + df_simp.format(nowDate);
                                        } else {
                                            if (nowDate.getYear() == now.getYear()) {
                                                time = df_all.format(nowDate);
                                            } else {
                                                time = df_all.format(nowDate);
                                            }
                                        }
                                        redpacket_remark.setText("红包已于" + time + "过期");
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 2;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(2);
                                            }
                                        }
                                    } else if (data.getCode() == 2004) {
                                        //手慢了
                                        stopAnim();
                                        // All gone: the remark is rewritten and state 3 is cached
                                        // and reported if the order is new, and the dialog stays
                                        // open.
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        redpacket_remark.setText("手慢了，红包派完了");
                                        List<RedStateCache> cachestates_list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates_list == null || cachestates_list.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 3;
                                            List<RedStateCache> cachestates_list2 = new ArrayList<>();
                                            cachestates_list2.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list2);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(3);
                                            }
                                        }
                                    } else {
                                        // Unknown codes release the animation, re-enable the open
                                        // button and show the server message.
                                        stopAnim();
                                        redpacket_openbtn.setClickable(true);
                                        Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 1000);
                        }
                    }

                    // Failures release the animation, restore the button and show the error
                    // message, the same as in the group paths.
                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        stopAnim();
                        redpacket_openbtn.setClickable(true);
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 开抢群红包
     */
    @SuppressLint("CheckResult")
    public void postOpenGroupRedNew() {
        // Group request used by startAnim for every non-private packet. It handles codes 2000,
        // 2002, 2003 and 2004 like postOpenGroupRed but has no 2005 branch, so a 2005 response
        // falls through to the generic toast and re-enabled button.
        RetrofitClient.api().postOpenGroupRedNew(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(final HttpNoData data) {
                        if (redpacket_openbtn != null) {
                            // Deferred by 1000 ms on the open button, so the result is applied
                            // while the frame animation is still running.
                            redpacket_openbtn.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs before the code check, with the same SoundPool
                                    // arguments as the private path: 5 streams, full volume on
                                    // both channels, no loop, normal rate, then release.
                                    final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                                    int sourceId = soundPool.load(mContext, R.raw.redreceive, 1);
                                    soundPool.play(sourceId, 1, 1, 1, 0, 1);
                                    soundPool.release();
                                    // Success hides the button, caches state 1 if the order is
                                    // new, dismisses, and opens the group detail screen with the
                                    // cleaned target id.
                                    if (data.getCode() == 2000) {
                                        //领取成功
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 1;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(1);
                                            }
                                        }
                                        // The dialog is closed before the detail screen starts;
                                        // dismiss also releases the animation.
                                        RedPacketDialog.this.dismiss();
                                        String targetId = "";
                                        if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity activity = ((ChatActivity) AppManager.AppManager.currentActivity());
                                            if (activity != null) {
                                                targetId = activity.getTargetId().replace("hxg_", "").replace("hx_", "");
                                            }
                                        }
                                        mContext.startActivity(new Intent(mContext, RedpackDetProActivity.class).putExtra("orderNo", orderNo).putExtra("targetId", targetId));
                                    } else if (data.getCode() == 2002) {
                                        //红包领取过
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        // Already received repeats the success path: state 1 is
                                        // cached only if the order has no row, then the dialog
                                        // closes and the group detail screen opens.
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 1;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(1);
                                            }
                                        }
                                        RedPacketDialog.this.dismiss();
                                        String targetId = "";
                                        if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                            ChatActivity activity = ((ChatActivity) AppManager.AppManager.currentActivity());
                                            if (activity != null) {
                                                targetId = activity.getTargetId().replace("hxg_", "").replace("hx_", "");
                                            }
                                        }
                                        mContext.startActivity(new Intent(mContext, RedpackDetProActivity.class).putExtra("orderNo", orderNo).putExtra("targetId", targetId));
                                    } else if (data.getCode() == 2003) {
                                        //红包已过期
                                        stopAnim();
                                        // Expired: the button is hidden, and the remark shows the
                                        // time at which this response is handled, because both
                                        // dates read the current clock.
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        SimpleDateFormat df_all = new SimpleDateFormat("MM月dd HH:mm");
                                        SimpleDateFormat df_simp = new SimpleDateFormat("HH:mm");
                                        Date nowDate = new Date(System.currentTimeMillis());
                                        Date now = new Date(System.currentTimeMillis());
                                        String time = "";
                                        if (nowDate.getDay() < now.getDay()) {
                                            time = "今天" + df_simp.format(nowDate);
                                        } else {
                                            if (nowDate.getYear() == now.getYear()) {
                                                time = df_all.format(nowDate);
                                            } else {
                                                time = df_all.format(nowDate);
                                            }
                                        }
                                        redpacket_remark.setText("红包已于" + time + "过期");
                                        // State 2 is inserted only when the order has no row, so
                                        // an order already cached as received keeps state 1.
                                        List<RedStateCache> cachestates = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates == null || cachestates.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 2;
                                            List<RedStateCache> cachestates_list = new ArrayList<>();
                                            cachestates_list.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(2);
                                            }
                                        }
                                    } else if (data.getCode() == 2004) {
                                        //手慢了
                                        stopAnim();
                                        // All gone: the remark matches the status-3 text from
                                        // onCreate, and state 3 is cached and reported if the
                                        // order is new.
                                        redpacket_openbtn.setVisibility(View.GONE);
                                        redpacket_remark.setText("手慢了，红包派完了");
                                        List<RedStateCache> cachestates_list = AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().getByOrderNo(orderNo);
                                        if (cachestates_list == null || cachestates_list.size() == 0) {
                                            RedStateCache cachestate = new RedStateCache();
                                            cachestate.orderNo = orderNo;
                                            cachestate.state = 3;
                                            List<RedStateCache> cachestates_list2 = new ArrayList<>();
                                            cachestates_list2.add(cachestate);
                                            AppDataBase.getInstance(AppManager.AppManager.currentActivity()).redStateCacheDao().insertAll(cachestates_list2);
                                            EventBus.getDefault().post(new RefreshRedState());
                                            EventBus.getDefault().post(new RefreshChatRec());
                                            if(refreshRedCallBack!=null){
                                                refreshRedCallBack.refreshRedState(3);
                                            }
                                        }
                                    } else {
                                        // Unknown codes, 2005 among them, release the animation,
                                        // make the button clickable again and toast the server
                                        // message.
                                        stopAnim();
                                        redpacket_openbtn.setClickable(true);
                                        Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 1000);
                        }
                    }

                    // On failure the animation is released, the button restored and the error
                    // message shown; errorCode is not used.
                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        stopAnim();
                        redpacket_openbtn.setClickable(true);
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Implemented by the code that shows this dialog to learn the new cached state of the order.
     * It is called at most once per handled response, and only when a new cache row is inserted.
     */
    public interface RefreshRedCallBack{
        /**
         * state is 1 for received or already received, 2 for expired, and 3 for all gone.
         */
        void refreshRedState(int state);
    }
}
