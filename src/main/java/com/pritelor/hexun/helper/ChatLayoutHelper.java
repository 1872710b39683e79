/*
 * Builds the custom "more" action panel of a chat input bar and runs the wallet, transfer,
 * red-packet and tea flows those actions start. customizeChatLayout reads groupId, where a "hxg_"
 * marker selects the group actions and any other id the one-to-one actions. It registers click
 * handlers that either open activities or call the network methods below. Each network method
 * shows the shared loadingPopup, runs an RxJava request from RetrofitClient.api() off the main
 * thread, and on the main thread dismisses the popup before starting an activity, chaining into
 * another request or showing the server's message as a toast. getGroupInfo, justifyIsSetPwd and
 * sendChargeNew form one chain that shares the popup and the password dialog field, and setGroupId
 * must be called before customizeChatLayout.
 */
package com.pritelor.hexun.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.GetSavePwdUrl;
import com.pritelor.hexun.bean.GroupData;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.SameGroupList;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.java.activity.CommonWebActivity;
import com.pritelor.hexun.kotlin.activity.group.SameGroupListActivity;
import com.pritelor.hexun.kotlin.activity.group.SendChargeFromGroupActivity;
import com.pritelor.hexun.kotlin.activity.im.ChatActivity;
import com.pritelor.hexun.kotlin.activity.im.QuickReplyListActivity;
import com.pritelor.hexun.kotlin.activity.im.ShareMsgSelFriActivity;
import com.pritelor.hexun.kotlin.activity.redpack.SendPrivateRedPacketActivity;
import com.pritelor.hexun.kotlin.activity.redpack.SendRedPacketActivity;
import com.pritelor.hexun.kotlin.activity.wallet.CreateAccountActivity;
import com.pritelor.hexun.kotlin.activity.wallet.SendChargeActivity;
import com.pritelor.hexun.kotlin.activity.wallet.UploadIdCardActivity;
import com.pritelor.hexun.kotlin.activity.wallet.VertifyOldPwdActivity;
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog;
import com.pritelor.hexun.ui.dialog.InputSendTeaPwdDialog;
import com.pritelor.hexun.ui.dialog.WalletDeclearDialog;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.MyLog;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the host activity, the current chat id and name, and one loading popup. The click handlers
 * read groupId when tapped, not when registered, so changing it later changes what the
 * already-registered actions target.
 */
public class ChatLayoutHelper {

    /**
     * Every screen and dialog here is started from this activity, and the startActivityForResult
     * calls return their results to it.
     */
    private Activity mContext;

    /**
     * Wall-clock milliseconds of the last accepted password submission in the tea flow. It starts
     * at 0, so the first submit passes the 800 ms gap check.
     */
    private long lastSendStamp = 0;

    /**
     * Chat id as set by setGroupId. Ids containing "hxg_" take the group branches and others take
     * the one-to-one ones. Most requests strip "hxg_" and "hx_" first, so "hxg_45" becomes "45"
     * and "hx_123" becomes "123".
     */
    private String groupId;
    /**
     * Used as the target name for transfer screens when the IM profile lookup fails, and when
     * several shared groups are listed.
     */
    private String groupName;
    /**
     * One popup reused by every request. A flow shows it before its call and dismisses it in the
     * success or error callback, or in the next request of a chain.
     */
    private BasePopupView loadingPopup;


    /**
     * The popup is built on the activity AppManager reports as current, not on the passed-in
     * activity.
     */
    public ChatLayoutHelper(Activity mContext) {
        loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true).asLoading("正在加载中");
        this.mContext = mContext;

    }



    /**
     * Must be set before customizeChatLayout runs, since that method and every action handler call
     * methods on groupId.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Adds actions in this order: video, card, transfer, and a red packet (group or private form).
     * Next comes tea, only for groups whose chat screen reports a transfer flag of 1, and finally
     * quick reply. The "hx_team" chat gets none of them.
     */
    public void customizeChatLayout(ChatLayout layout) {
        InputLayout inputLayout = layout.getInputLayout();

        // Clears earlier custom actions, so calling this again does not stack duplicate entries.
        inputLayout.clearCustomActionList();

        // Every action below, down to quick reply, sits inside this check, so the "hx_team" chat
        // is left with an empty custom list after the clear above.
        if(!groupId.equals("hx_team")){


        // Empty anonymous subclass; its icon, title and click listener are set through the setters
        // that follow.
        InputMoreActionUnit videoMvAction = new InputMoreActionUnit() {


        };
        videoMvAction.setIconResId(R.drawable.icon_video_56);
        videoMvAction.setTitleId(R.string.video_action);
        videoMvAction.setOnClickListener(videoMvAction.new OnActionClickListener() {
            @Override
            public void onClick() {

                // Requests external storage read and write before the picker opens.
                RxPermissions rxPermissions = new RxPermissions(mContext);
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {

                            @Override
                            public void accept(Boolean granted) {

                                // The picker is opened from the callback of this nested request.
                                RxPermissions rxPermissions = new RxPermissions(mContext);
                                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .subscribe(new Consumer<Boolean>() {

                                            @Override
                                            public void accept(Boolean granted) {

                                                // Multi-select video picker with four columns, a
                                                // camera entry and at most 9 items. The
                                                // original-quality toggle is shown but off by
                                                // default.
                                                ImagePicker.withMulti(new WXImgPickerPresenter())//指定presenter
                                                        .mimeTypes(MimeType.ofVideo()).setColumnCount(4).showCamera(true) //显示拍照
                                                        .setSelectMode(1)
                                                        .setMaxCount(9)
                                                        .setVideoSinglePick(false)
                                                        .setOriginal(true)
                                                        .setDefaultOriginal(false)
                                                        .pick(mContext, new OnImagePickCompleteListener() {
                                                            @Override
                                                            public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                                // An empty selection does nothing.
                                                                if (items.size() > 0) {

                                                                    for (int i = 0; i < items.size(); i++) {
                                                                        // Items with a null or empty path and non-video
                                                                        // items are skipped. The loop index still advances,
                                                                        // so a skipped item leaves a gap in the upload
                                                                        // schedule.
                                                                        if (items.get(i).getPath() != null && !items.get(i).getPath().equals("")) {
                                                                            if (items.get(i).isVideo()) {


                                                                                // Uploads go through the chat screen currently in
                                                                                // front. If another activity is on top when the
                                                                                // picker returns, nothing is uploaded.
                                                                                if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof ChatActivity) {
                                                                                    ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                                                                    if (chatActivity != null) {
                                                                                        // The delay is the index times 800 ms, so items 0, 1
                                                                                        // and 2 start at 0, 800 and 1600 ms. Duration is
                                                                                        // integer-divided by 1000, so 15300 gives 15.
                                                                                        ImageItem item = items.get(i);
                                                                                        // 每个视频之间间隔 800 毫秒（不阻塞主线程）
                                                                                        new Handler(Looper.getMainLooper()).postDelayed(() -> chatActivity.getUpCloudParams(item.path, (int) (item.duration / 1000), item.width, item.height), i * 800L);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });

            }
        });
        inputLayout.addAction(videoMvAction);

        // Card action: looks up the avatar and name of the current chat's group or peer, then
        // opens the share screen with them.
        InputMoreActionUnit cardAction = new InputMoreActionUnit() {


        };
        cardAction.setIconResId(R.drawable.icon_card_56);
        cardAction.setTitleId(R.string.test_custom_action);
        cardAction.setOnClickListener(cardAction.new OnActionClickListener() {
            @Override
            public void onClick() {

                // The full id, prefix included, goes to the IM SDK here, unlike the stripped ids
                // sent to the server elsewhere.
                List<String> list = new ArrayList<>();
                list.add(groupId);
                // Ids containing "hxg_" are looked up as groups and others as users. Both branches
                // pass a face URL and a name as shareToAvatar and shareToName.
                if(groupId.contains("hxg_")){




                    V2TIMManager.getGroupManager().getGroupsInfo(list , new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> v2TIMUserFullInfos) {
                            MyLog.print("getUsersInfo onSuccess11:"+v2TIMUserFullInfos);
                            if(v2TIMUserFullInfos!=null){
                                MyLog.print("getUsersInfo onSuccess22:"+v2TIMUserFullInfos.size());
                                // Only the first result is used; a null or empty list is logged
                                // and opens nothing.
                                if (v2TIMUserFullInfos.size()>0&&v2TIMUserFullInfos.get(0)!=null){
                                    mContext.startActivity(new Intent(mContext , ShareMsgSelFriActivity.class).putExtra("shareToAvatar",v2TIMUserFullInfos.get(0).getGroupInfo().getFaceUrl()).putExtra("shareToName",v2TIMUserFullInfos.get(0).getGroupInfo().getGroupName()));
                                    mContext.overridePendingTransition(R.anim.slide_in_up,R.anim.anim_hold);
                                }



                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // A failed lookup shows the SDK error code and description in a toast.
                            CommonUtils.showToast("获取用户信息失败:"+code+"  desc:"+desc);
                        }
                    });
                }else{
                    V2TIMManager.getInstance().getUsersInfo(list , new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                        @Override
                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                            MyLog.print("getUsersInfo onSuccess11:"+v2TIMUserFullInfos);
                            if(v2TIMUserFullInfos!=null){
                                MyLog.print("getUsersInfo onSuccess22:"+v2TIMUserFullInfos.size());
                                if (v2TIMUserFullInfos.size()>0&&v2TIMUserFullInfos.get(0)!=null){
                                    mContext.startActivity(new Intent(mContext , ShareMsgSelFriActivity.class).putExtra("shareToAvatar",v2TIMUserFullInfos.get(0).getFaceUrl()).putExtra("shareToName",v2TIMUserFullInfos.get(0).getNickName()));
                                    mContext.overridePendingTransition(R.anim.slide_in_up,R.anim.anim_hold);
                                }



                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            CommonUtils.showToast("获取用户信息失败:"+code+"  desc:"+desc);
                        }
                    });
                }


            }
        });
        inputLayout.addAction(cardAction);

            // Transfer action: group chats open the group transfer screen directly, while
            // one-to-one chats first ask the server for shared groups.
            InputMoreActionUnit transmoneynAction = new InputMoreActionUnit() {


        };
        transmoneynAction.setIconResId(R.drawable.icon_transfer_56);
        transmoneynAction.setTitleId(R.string.transmoney_action);
        transmoneynAction.setOnClickListener(cardAction.new OnActionClickListener() {
            @Override
            public void onClick() {

                // The key defaults to 1, so the wallet notice shows on the first tap. Accepting it
                // stores 0, and later taps go straight to the flow.
                if(MMKV.defaultMMKV().decodeInt("isshow_walletguide",1)==1){
                    new XPopup.Builder(mContext)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(new WalletDeclearDialog(mContext, new WalletDeclearDialog.ChoiceCallBack() {
                                @Override
                                public void accept() {
                                    // Stored before continuing, so the notice stays hidden on
                                    // later taps even if the request that follows fails.
                                    MMKV.defaultMMKV().encode("isshow_walletguide",0);
                                    List<String> list = new ArrayList<>();
                                    list.add(groupId);
                                    if(groupId.contains("hxg_")){
                                        // Group transfers pass the stripped group id and an empty
                                        // targetId.
                                        mContext.startActivity(new Intent(mContext,SendChargeFromGroupActivity.class).putExtra("groupId" , groupId.replace("hxg_","").replace("hx_" , "")).putExtra("targetId",""));
                                    }else{
                                        // For a peer id "hx_123" this passes "123" to
                                        // getSameGroupList.
                                        getSameGroupList(groupId.replace("hxg_","").replace("hx_" , ""));
                                    }
                                }
                            })).show();
                }else{

                                    // Same steps as the accept callback above, taken when the
                                    // notice was already accepted.
                                    List<String> list = new ArrayList<>();
                                    list.add(groupId);
                                    if(groupId.contains("hxg_")){
                            mContext.startActivity(new Intent(mContext,SendChargeFromGroupActivity.class).putExtra("groupId" , groupId.replace("hxg_","").replace("hx_" , "")).putExtra("targetId",""));
                                    }else{
                                        getSameGroupList(groupId.replace("hxg_","").replace("hx_" , ""));
                                    }
                }



            }
        });
        inputLayout.addAction(transmoneynAction);

        // Group chats get the group red packet and one-to-one chats the private one; both use the
        // same icon and title.
        if(groupId.contains("hxg_")){
            InputMoreActionUnit redpocketAction = new InputMoreActionUnit() {


            };
            redpocketAction.setIconResId(R.drawable.icon_redbag_56);
            redpocketAction.setTitleId(R.string.redpacket_action);
            redpocketAction.setOnClickListener(cardAction.new OnActionClickListener() {
                @Override
                public void onClick() {


                    if(MMKV.defaultMMKV().decodeInt("isshow_walletguide",1)==1){
                        new XPopup.Builder(mContext)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new WalletDeclearDialog(mContext, new WalletDeclearDialog.ChoiceCallBack() {
                                    @Override
                                    public void accept() {
                                        MMKV.defaultMMKV().encode("isshow_walletguide",0);
                                        List<String> list = new ArrayList<>();
                                        list.add(groupId);

                                        // Defaults to 0 when the chat screen is not the front
                                        // activity. It is read when tapped, not when the panel was
                                        // built.
                                        int menberNum = 0;
                                        if(AppManager.AppManager.currentActivity() !=null&& AppManager.AppManager.currentActivity() instanceof ChatActivity){
                                            ChatActivity chatActivity = (ChatActivity)AppManager.AppManager.currentActivity();
                                            if(chatActivity!=null){
                                                menberNum = chatActivity.getMemberNum();
                                            }
                                        }
                                        // Started with request code 10655, the same code used for
                                        // the other transfer and red packet screens here, so the
                                        // result returns to the host activity.
                                        mContext.startActivityForResult(new Intent(mContext,SendRedPacketActivity.class).putExtra("groupId" , groupId.replace("hxg_","").replace("hx_" , "")).putExtra("memberNum",menberNum),10655);
                                    }
                                })).show();
                    }else{
                        List<String> list = new ArrayList<>();
                        list.add(groupId);

                        int menberNum = 0;
                        if(AppManager.AppManager.currentActivity() !=null&& AppManager.AppManager.currentActivity() instanceof ChatActivity){
                            ChatActivity chatActivity = (ChatActivity)AppManager.AppManager.currentActivity();
                            if(chatActivity!=null){
                                menberNum = chatActivity.getMemberNum();
                            }
                        }
                        mContext.startActivityForResult(new Intent(mContext,SendRedPacketActivity.class).putExtra("groupId" , groupId.replace("hxg_","").replace("hx_" , "")).putExtra("memberNum",menberNum),10655);
                    }

                }
            });
            inputLayout.addAction(redpocketAction);
        }else{

            // Private red packet: getSameGroupListByRed supplies the shared group id that the
            // private packet screen receives.
            InputMoreActionUnit priRedpocketAction = new InputMoreActionUnit() {


            };
            priRedpocketAction.setIconResId(R.drawable.icon_redbag_56);
            priRedpocketAction.setTitleId(R.string.redpacket_action);
            priRedpocketAction.setOnClickListener(cardAction.new OnActionClickListener() {
                @Override
                public void onClick() {

                    if(MMKV.defaultMMKV().decodeInt("isshow_walletguide",1)==1){
                        new XPopup.Builder(mContext)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new WalletDeclearDialog(mContext, new WalletDeclearDialog.ChoiceCallBack() {
                                    @Override
                                    public void accept() {
                                        MMKV.defaultMMKV().encode("isshow_walletguide",0);
                                        getSameGroupListByRed(groupId.replace("hxg_","").replace("hx_" , ""));
                                    }
                                })).show();
                    }else{
                        getSameGroupListByRed(groupId.replace("hxg_","").replace("hx_" , ""));
                    }

                }
            });
            inputLayout.addAction(priRedpocketAction);
        }



        // The flag is read once when the panel is built. A later change on the chat screen does
        // not add or remove the tea action until this method runs again.
        int transToMasterFlag = 0;
        if(AppManager.AppManager.currentActivity() !=null&& AppManager.AppManager.currentActivity() instanceof ChatActivity){
            ChatActivity chatActivity = (ChatActivity)AppManager.AppManager.currentActivity();
            if(chatActivity!=null){
                transToMasterFlag = chatActivity.getTransToMasterFlag();
                chatActivity.getIsMaster();
            }
        }




        // Tea action appears only in group chats whose chat screen returned 1.
        if(groupId.contains("hxg_")&&transToMasterFlag==1){



            InputMoreActionUnit teaAction = new InputMoreActionUnit() {


            };
            teaAction.setIconResId(R.drawable.icon_tea_56);
            teaAction.setTitleId(R.string.tea_action);
            teaAction.setOnClickListener(cardAction.new OnActionClickListener() {
                @Override
                public void onClick() {



                    // After the notice, getGroupInfo starts the chain of group info, then password
                    // check, then send.
                    if(MMKV.defaultMMKV().decodeInt("isshow_walletguide",1)==1){
                        new XPopup.Builder(mContext)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new WalletDeclearDialog(mContext, new WalletDeclearDialog.ChoiceCallBack() {
                                    @Override
                                    public void accept() {
                                        MMKV.defaultMMKV().encode("isshow_walletguide",0);
                                        getGroupInfo();
                                    }
                                })).show();
                    }else{
                        getGroupInfo();
                    }
                }
            });
            inputLayout.addAction(teaAction);
        }



            // Quick reply is added for every chat that passes the "hx_team" check.
            InputMoreActionUnit quickReplyAction = new InputMoreActionUnit() {


        };
        quickReplyAction.setIconResId(R.drawable.icon_quick_56);
        quickReplyAction.setTitleId(R.string.quickreply_action);
        quickReplyAction.setOnClickListener(cardAction.new OnActionClickListener() {
            @Override
            public void onClick() {


                // The list screen opens from the permission callback with either result. It
                // receives the unstripped chat id as sendToUserId.
                RxPermissions rxPermissions = new RxPermissions(mContext);
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {

                            @Override
                            public void accept(Boolean granted) {
                                mContext.startActivity(new Intent(mContext , QuickReplyListActivity.class).putExtra("sendToUserId",groupId));
                                mContext.overridePendingTransition(R.anim.slide_in_up,R.anim.anim_hold);
                            }
                        });

                    }
                });
                inputLayout.addAction(quickReplyAction);


        }





    }

    /**
     * Checks wallet state, then opens the group red packet screen or the step the server points
     * to. Code 2000 opens the send screen, 2001 account creation, 2002 ID card upload, 2004 the
     * signing page, and 2003 the password page after a toast; any other code shows the message.
     */
    public void justifyWalletIsReg(String groupId , int memberNum){

        if(loadingPopup != null){
            loadingPopup.show();
        }
        // The request runs on the io scheduler and its callbacks return on the main thread, where
        // the activity starts and toasts in them take place.
        RetrofitClient.api().justifyWalletIsReg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // groupId and memberNum are forwarded as given; this method strips no
                        // prefix.
                        if(data.getCode()==2000){
                            mContext.startActivityForResult(new Intent(mContext,SendRedPacketActivity.class).putExtra("groupId" , groupId).putExtra("memberNum",memberNum),10655);
                        }else if(data.getCode()==2001){
                            mContext.startActivity(new Intent(mContext, CreateAccountActivity.class));
                        }else if(data.getCode()==2002){
                            mContext.startActivity(new Intent(mContext,UploadIdCardActivity.class));
                        }else if(data.getCode()==2004){
                            getSignUrl();
                        }else if(data.getCode()==2003){
                            // Code 2003 shows the server message and then fetches the
                            // password-setting page.
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            getSetPwdUrl();
                        }else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Same code handling as justifyWalletIsReg, but code 2000 opens the private red packet screen
     * with groupId as targetId and no result request.
     */
    public void justifyWalletIsRegPri(String groupId){

        if(loadingPopup != null){
            loadingPopup.show();
        }
        RetrofitClient.api().justifyWalletIsReg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if(data.getCode()==2000){
                            mContext.startActivity(new Intent(mContext,SendPrivateRedPacketActivity.class).putExtra("targetId" , groupId));
                        }else if(data.getCode()==2001){
                            mContext.startActivity(new Intent(mContext, CreateAccountActivity.class));
                        }else if(data.getCode()==2002){
                            mContext.startActivity(new Intent(mContext, UploadIdCardActivity.class));
                        }else if(data.getCode()==2004){
                            getSignUrl();
                        }else if(data.getCode()==2003){
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            getSetPwdUrl();
                        }else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Fetches the page for setting the payment password and opens it in the in-app web screen,
     * using no loading popup. Code 2000 reads the address from getUrl.
     */
    public void getSetPwdUrl(){
        RetrofitClient.api().getSetPwdUrl("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetSavePwdUrl>() {
                    @Override
                    protected void onSuccess(GetSavePwdUrl data) {

                        if(data.getCode()==2000){
                            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",data.getUrl()));
                        }else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {

                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same code handling as justifyWalletIsReg. On code 2000, type 0 opens the group transfer
     * screen with groupId. Any other type opens the one-to-one transfer screen with groupId as
     * targetId, the given avatar and name, and group id "0".
     */
    public void justifyWalletIsRegAdd(String groupId , String targetAvatar,String targetName, int type){

        if(loadingPopup != null){
            loadingPopup.show();
        }
        RetrofitClient.api().justifyWalletIsReg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if(data.getCode()==2000){
                            if(type==0){
                                mContext.startActivity(new Intent(mContext,SendChargeFromGroupActivity.class).putExtra("groupId",groupId));
                            }else{
                                mContext.startActivityForResult(new Intent(mContext,SendChargeActivity.class).putExtra("targetId" , groupId).putExtra("targetAvatar",targetAvatar).putExtra("targetName",targetName).putExtra("groupId","0"),10655);
                            }
                        }else if(data.getCode()==2001){
                            mContext.startActivity(new Intent(mContext, CreateAccountActivity.class));
                        }else if(data.getCode()==2002){
                            mContext.startActivity(new Intent(mContext, UploadIdCardActivity.class));
                        }else if(data.getCode()==2004){
                            getSignUrl();
                        }else if(data.getCode()==2003){
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            getSetPwdUrl();
                        }else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Fetches a signing page for the wallet checks' code 2004 and opens it in the web screen. The
     * address comes from getData, unlike getSetPwdUrl, which uses getUrl.
     */
    public void getSignUrl(){

        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitClient.api().getSingUrl("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }

                        if(data.getCode()==2000){
                            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",data.getData()));
                        }else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    //获取与对方共同的群聊
    public void getSameGroupList(String targetId) {

        // Each branch of the shared-group result is handled differently. No group shows a toast
        // and stops. Exactly one looks up the peer's IM profile and opens the transfer screen with
        // that group. More than one opens the list screen so the user chooses.
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitClient.api().getSameGroup(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<List<SameGroupList>>>() {
                    @Override
                    protected void onSuccess(HttpWithData<List<SameGroupList>> data) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        // Only code 2000 reads the list; any other code shows the server message.
                        if (data.getCode() == 2000) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                // With exactly one shared group the list screen is skipped. Its id
                                // is passed as a string, so 7 becomes "7".
                                if (data.getData().size() == 1) {

                                    List<String> list = new ArrayList<>();
                                    // The IM id is rebuilt with the "hx_" prefix, so "123" becomes
                                    // "hx_123".
                                    list.add("hx_"+targetId);

                                    V2TIMManager.getInstance().getUsersInfo(list , new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                                        @Override
                                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                                            // A successful lookup that returns an empty list opens
                                            // nothing.
                                            if(v2TIMUserFullInfos!=null&&v2TIMUserFullInfos.size()>0&&v2TIMUserFullInfos.get(0)!=null ){
                                                mContext.startActivityForResult(new Intent(mContext, SendChargeActivity.class).putExtra("targetId", targetId.replace("hxg_", "").replace("hx_","")).putExtra("targetAvatar",v2TIMUserFullInfos.get(0).getFaceUrl()).putExtra("targetName",v2TIMUserFullInfos.get(0).getNickName()).putExtra("groupId", data.getData().get(0).getGroupId() + "").putExtra("fromType", 1),10655);
                                            }

                                        }

                                        @Override
                                        public void onError(int code, String desc) {
                                            // On lookup failure the screen still opens, with an
                                            // empty avatar and groupName as the name.
                                            mContext.startActivityForResult(new Intent(mContext, SendChargeActivity.class).putExtra("targetId", targetId.replace("hxg_", "").replace("hx_","")).putExtra("targetAvatar","").putExtra("targetName",groupName).putExtra("groupId", data.getData().get(0).getGroupId() + "").putExtra("fromType", 1),10655);
                                        }
                                    });
                                } else {
                                    // Several shared groups: the list screen receives the target
                                    // so the user picks a group there.
                                    mContext.startActivity(new Intent(mContext, SameGroupListActivity.class).putExtra("targetId", targetId.replace("hxg_", "").replace("hx_","")).putExtra("targetName",groupName));
                                }
                            } else {
                                // A null or empty list ends the flow here with a toast.
                                Toast.makeText(AppManager.AppManager.currentActivity(), "无共有群聊，无法交易", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    //获取与对方共同的群聊
    public void getSameGroupListByRed(String targetId) {

        // Same lookup as getSameGroupList, but it leads to the private red packet screen, passes
        // fromType 1 to the list screen, and starts nothing for a result.
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitClient.api().getSameGroup(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<List<SameGroupList>>>() {
                    @Override
                    protected void onSuccess(HttpWithData<List<SameGroupList>> data) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        if (data.getCode() == 2000) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                if (data.getData().size() == 1) {

                                    List<String> list = new ArrayList<>();
                                    list.add("hx_"+targetId);

                                    // Success and failure both open the same screen. Only the
                                    // target and the first shared group id are passed on, not the
                                    // profile data; a successful lookup with an empty list opens
                                    // nothing.
                                    V2TIMManager.getInstance().getUsersInfo(list , new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                                        @Override
                                        public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                                            if(v2TIMUserFullInfos!=null&&v2TIMUserFullInfos.size()>0&&v2TIMUserFullInfos.get(0)!=null ){
                                                mContext.startActivity(new Intent(mContext, SendPrivateRedPacketActivity.class).putExtra("targetId", targetId.replace("hxg_", "").replace("hx_","")).putExtra("groupId", data.getData().get(0).getGroupId() + ""));
                                            }

                                        }

                                        @Override
                                        public void onError(int code, String desc) {
                                            mContext.startActivity(new Intent(mContext, SendPrivateRedPacketActivity.class).putExtra("targetId", targetId.replace("hxg_", "").replace("hx_","")).putExtra("groupId", data.getData().get(0).getGroupId() + ""));
                                        }
                                    });
                                } else {
                                    mContext.startActivity(new Intent(mContext, SameGroupListActivity.class).putExtra("targetId", targetId.replace("hxg_", "").replace("hx_","")).putExtra("targetName",groupName).putExtra("fromType", 1));
                                }
                            } else {
                                Toast.makeText(AppManager.AppManager.currentActivity(), "无共有群聊，无法交易", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the request with argument 1 and shows the server message whatever code returns.
     */
    public void openPrivateRedPacket(){
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitClient.api().openPrivateRedPacket(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * First step of the tea chain: fetches the group's master id, transfer amount and caller's
     * role. On code 2000 with data, the popup stays open and justifyIsSetPwd dismisses it; every
     * other outcome dismisses it here.
     */
    public void getGroupInfo(){



        if(loadingPopup!=null){
            loadingPopup.show();
        }
        // The server receives the group id without "hxg_"; "hx_" is not stripped here, unlike in
        // the transfer handlers.
        RetrofitClient.api().getGroupInfo(groupId.replace("hxg_", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<GroupData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<GroupData> data) {

                        if(data.getCode()==2000){
                            if (data.getData() != null) {
                                // Numbers become strings through + "", so 88 becomes "88",
                                // matching the String parameters of justifyIsSetPwd.
                                justifyIsSetPwd(data.getData().getMasterId()+"" , data.getData().getTransAmount()+"" , data.getData().getGroupRole());
                            }else{
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                            }

                        }else if(data.getCode()==2001){
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            // Code 2001 gets a fixed toast instead of the server message.
                            Toast.makeText(AppManager.AppManager.currentActivity(), "你不在该群聊中", Toast.LENGTH_LONG).show();
                        }else {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Password dialog from the latest justifyIsSetPwd call. sendChargeNew dismisses it after a
     * successful send and clears its input after a refused one.
     */
    InputSendTeaPwdDialog inputTransPwdDialog ;

    /**
     * Asks the server whether a payment password exists for this group. Code 2000 opens the
     * password dialog, 2001 offers to set a password, and other codes show a toast.
     */
    public void justifyIsSetPwd(String toUserId , String amount , Integer groupRole){
        // Sends the same stripped id as getGroupInfo, while the dialog below receives the
        // unstripped groupId.
        RetrofitClient.api().checkHasPwd(groupId.replace("hxg_", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if(data.getCode()==2000){
                            // Each call replaces the field with a new dialog, so sendChargeNew
                            // acts only on the most recent one.
                            inputTransPwdDialog = new InputSendTeaPwdDialog(mContext, groupId,  groupRole, amount , new InputSendTeaPwdDialog.SumbitCallBack() {
                                @Override
                                public void submit(String pwdres) {

                                    long currTimeStamp = System.currentTimeMillis();

                                    // Ignores submits within 800 ms of the last accepted one.
                                    // Submits at 1000 and 1500 ms send once, and a third at 1900
                                    // ms sends again; only accepted submits move lastSendStamp.
                                    if (currTimeStamp-lastSendStamp>800){

                                        lastSendStamp = currTimeStamp;

                                            sendChargeNew(toUserId , amount , pwdres);

                                    }
                                }
                            });
                            // The lifecycle callbacks do nothing; the dialog closes on an outside
                            // touch or back press.
                            new XPopup.Builder(mContext).setPopupCallback(
                                    new XPopupCallback() {
                                        @Override
                                        public void onCreated() {

                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

                                        @Override
                                        public void onShow() {

                                        }

                                        @Override
                                        public void onDismiss() {

                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }
                                    })
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .asCustom(inputTransPwdDialog).show();
                        }else if(data.getCode()==2001){
                            // The prompt offers cancel and set; cancel does nothing.
                            new XPopup.Builder(mContext)
                                    .hasShadowBg(true)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(true)
                                    .asCustom(new CommonSecondSureDialog(mContext, "提示", "你还没有设置交易密码", "取消", "去设置", "#004CFF", new CommonSecondSureDialog.SecondSureCallBack() {
                                        @Override
                                        public void sure() {
                                            // Opens the password screen with fromType 3 and
                                            // request code 1002, so its result returns separately
                                            // from the 10655 results.
                                            mContext.startActivityForResult(new Intent(mContext, VertifyOldPwdActivity.class).putExtra("groupId", groupId.replace("hxg_" , "")).putExtra("fromType", 3), 1002);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    })).show();
                        }else{
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Last step of the tea chain: sends amount to toUserId in this group with the entered
     * password, showing the loading popup during the request.
     */
    public void sendChargeNew(String toUserId, String amount , String pwd) {

        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitClient.api().sendTea(groupId.replace("hxg_", ""), toUserId , amount , "", pwd,2,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }

                        // Only code 2000 counts as sent. Success closes the dialog; any other code
                        // clears the typed password, leaving the dialog open for another try.
                        if(data.getCode()==2000){

                            // The null check covers calls made without a prior justifyIsSetPwd.
                            if(inputTransPwdDialog!=null){
                                inputTransPwdDialog.dismiss();
                            }

                            Toast.makeText(AppManager.AppManager.currentActivity(),"发送成功", Toast.LENGTH_LONG).show();


                        } else {
                            if(inputTransPwdDialog!=null){
                                inputTransPwdDialog.clearPwd();
                            }
                            Toast.makeText(AppManager.AppManager.currentActivity(), data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {

                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        // Network errors leave the dialog and its input as they were.
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();

                    }
                });
    }


    /**
     * Makes no change to the message list.
     */
    public void customizeMessageLayout(MessageLayout messageLayout) {
    }

    /**
     * 自定义输入栏
     */
    public static class CustomInputFragment extends BaseInputFragment {

        /**
         * Public no-argument constructor, which Android needs to recreate a fragment.
         */
        public CustomInputFragment() {
            super();
        }

        /**
         * Inflates a layout with two buttons. Both toast a label and send the same custom message,
         * built from a CustomHelloMessage serialized to JSON with Gson.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.test_chat_input_custom_fragment, container, false);
            Button button1 = view.findViewById(R.id.test_send_message_btn1);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮1");
                    // The send is skipped when no chat layout is attached to this fragment.
                    if (getChatLayout() != null) {
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(new CustomHelloMessage()));
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });
            Button button2 = view.findViewById(R.id.test_send_message_btn2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮2");
                    if (getChatLayout() != null) {
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(new CustomHelloMessage()));
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });
            return view;
        }
    }

}
