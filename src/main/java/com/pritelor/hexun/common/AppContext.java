package com.pritelor.hexun.common;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.pribefen.android.YFAdsConfig;
import com.pribefen.android.YFAdsManager;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.event.FreeDisturbBean;
import com.pritelor.hexun.event.FreeDisturbReponseBean;
import com.pritelor.hexun.event.RefreshUnreadNum;
import com.pritelor.hexun.helper.AddManagerController;
import com.pritelor.hexun.helper.AiConsultController;
import com.pritelor.hexun.helper.AllForbiddenWordsOffController;
import com.pritelor.hexun.helper.AllForbiddenWordsOnController;
import com.pritelor.hexun.helper.ChangeGroupNameController;
import com.pritelor.hexun.helper.CreateGroupSuccessController;
import com.pritelor.hexun.helper.CustomImageController;
import com.pritelor.hexun.helper.EmptyController;
import com.pritelor.hexun.helper.ForbiddenMemberController;
import com.pritelor.hexun.helper.InviteAllSuccessController;
import com.pritelor.hexun.helper.InviteMasterVerifyOffController;
import com.pritelor.hexun.helper.InviteMasterVerifyOnController;
import com.pritelor.hexun.helper.InviteOneSuccessController;
import com.pritelor.hexun.helper.InviteRequestController;
import com.pritelor.hexun.helper.InviteSuccessController;
import com.pritelor.hexun.helper.JoinGroupSuccessController;
import com.pritelor.hexun.helper.LocalTipController;
import com.pritelor.hexun.helper.MemberInviteTipController;
import com.pritelor.hexun.helper.NotFriController;
import com.pritelor.hexun.helper.PrivateRedPacketController;
import com.pritelor.hexun.helper.PrivateRedPacketRecController;
import com.pritelor.hexun.helper.RedPacketController;
import com.pritelor.hexun.helper.RedPacketNotifyController;
import com.pritelor.hexun.helper.RemoveGroupController;
import com.pritelor.hexun.helper.RemoveMemberController;
import com.pritelor.hexun.helper.SecretChatController;
import com.pritelor.hexun.helper.TransMoneyController;
import com.pritelor.hexun.helper.TransTeaController;
import com.pritelor.hexun.helper.TransferMasterController;
import com.pritelor.hexun.helper.UserProfileController;
import com.pritelor.hexun.helper.VideoController;
import com.pritelor.hexun.helper.WarningTipController;
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.FreeUserIdCache;
import com.pritelor.hexun.utils.MyLog;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.HttpApi;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppContext extends Application {
    //腾讯云IM的SDKAppID
    private static final int SDKAPPID = 0;

    public static AppContext instance;

    //广告SDK：0 未初始化，1 已初始化可展示，其他 不展示
    private int initAdv = 0;

    //收到新消息时通知刷新未读数
    private final V2TIMAdvancedMsgListener advancedMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            EventBus.getDefault().post(new RefreshUnreadNum());
        }
    };

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        initDeviceId();
        TUIKit.init(this, SDKAPPID);
        registerCustomMessageControllers();
        addAdavanceListener();
        //已同意隐私政策时再初始化第三方SDK
        if (MMKV.defaultMMKV().decodeInt("isshown_permission", 0) == 1) {
            initThirdSdk();
        }
    }

    private void initDeviceId() {
        if (MMKV.defaultMMKV().decodeString("deviceid", "").equals("")) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null || deviceId.equals("")) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            MMKV.defaultMMKV().encode("deviceid", deviceId);
        }
    }

    /**
     * 自定义消息的绘制和会话列表显示
     */
    private void registerCustomMessageControllers() {
        TUIKitListenerManager manager = TUIKitListenerManager.getInstance();
        manager.addChatListener(new AddManagerController());
        manager.addConversationListener(new AddManagerController.HelloConversationController());
        manager.addChatListener(new AiConsultController());
        manager.addConversationListener(new AiConsultController.HelloConversationController());
        manager.addChatListener(new AllForbiddenWordsOffController());
        manager.addConversationListener(new AllForbiddenWordsOffController.HelloConversationController());
        manager.addChatListener(new AllForbiddenWordsOnController());
        manager.addConversationListener(new AllForbiddenWordsOnController.HelloConversationController());
        manager.addChatListener(new ChangeGroupNameController());
        manager.addConversationListener(new ChangeGroupNameController.HelloConversationController());
        manager.addChatListener(new CreateGroupSuccessController());
        manager.addConversationListener(new CreateGroupSuccessController.HelloConversationController());
        manager.addChatListener(new CustomImageController());
        manager.addConversationListener(new CustomImageController.HelloConversationController());
        manager.addChatListener(new EmptyController());
        manager.addConversationListener(new EmptyController.HelloConversationController());
        manager.addChatListener(new ForbiddenMemberController());
        manager.addConversationListener(new ForbiddenMemberController.HelloConversationController());
        manager.addChatListener(new InviteAllSuccessController());
        manager.addConversationListener(new InviteAllSuccessController.HelloConversationController());
        manager.addChatListener(new InviteMasterVerifyOffController());
        manager.addConversationListener(new InviteMasterVerifyOffController.HelloConversationController());
        manager.addChatListener(new InviteMasterVerifyOnController());
        manager.addConversationListener(new InviteMasterVerifyOnController.HelloConversationController());
        manager.addChatListener(new InviteOneSuccessController());
        manager.addConversationListener(new InviteOneSuccessController.HelloConversationController());
        manager.addChatListener(new InviteRequestController());
        manager.addConversationListener(new InviteRequestController.HelloConversationController());
        manager.addChatListener(new InviteSuccessController());
        manager.addConversationListener(new InviteSuccessController.HelloConversationController());
        manager.addChatListener(new JoinGroupSuccessController());
        manager.addConversationListener(new JoinGroupSuccessController.HelloConversationController());
        manager.addChatListener(new LocalTipController());
        manager.addConversationListener(new LocalTipController.HelloConversationController());
        manager.addChatListener(new MemberInviteTipController());
        manager.addConversationListener(new MemberInviteTipController.HelloConversationController());
        manager.addChatListener(new NotFriController());
        manager.addConversationListener(new NotFriController.HelloConversationController());
        manager.addChatListener(new PrivateRedPacketController());
        manager.addConversationListener(new PrivateRedPacketController.HelloConversationController());
        manager.addChatListener(new PrivateRedPacketRecController());
        manager.addConversationListener(new PrivateRedPacketRecController.HelloConversationController());
        manager.addChatListener(new RedPacketController());
        manager.addConversationListener(new RedPacketController.HelloConversationController());
        manager.addChatListener(new RedPacketNotifyController());
        manager.addConversationListener(new RedPacketNotifyController.HelloConversationController());
        manager.addChatListener(new RemoveGroupController());
        manager.addConversationListener(new RemoveGroupController.HelloConversationController());
        manager.addChatListener(new RemoveMemberController());
        manager.addConversationListener(new RemoveMemberController.HelloConversationController());
        manager.addChatListener(new SecretChatController());
        manager.addConversationListener(new SecretChatController.HelloConversationController());
        manager.addChatListener(new TransMoneyController());
        manager.addConversationListener(new TransMoneyController.HelloConversationController());
        manager.addChatListener(new TransTeaController());
        manager.addConversationListener(new TransTeaController.HelloConversationController());
        manager.addChatListener(new TransferMasterController());
        manager.addConversationListener(new TransferMasterController.HelloConversationController());
        manager.addChatListener(new UserProfileController());
        manager.addConversationListener(new UserProfileController.HelloConversationController());
        manager.addChatListener(new VideoController());
        manager.addConversationListener(new VideoController.HelloConversationController());
        manager.addChatListener(new WarningTipController());
        manager.addConversationListener(new WarningTipController.HelloConversationController());
    }

    /**
     * 同意隐私政策后初始化第三方SDK
     */
    public void initThirdSdk() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "offical", UMConfigure.DEVICE_TYPE_PHONE, "");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APPID", false);
        TTAdManagerHolder.init(this);
        try {
            YFAdsConfig.YFAdsConfigBuilder builder = new YFAdsConfig.YFAdsConfigBuilder("YOUR_YFADS_APP_ID")
                    .setDebug(false)
                    .setCanUseAndroidId(true)
                    .setCanUseLocation(true)
                    .setCanUseAppList(true)
                    .setCanUseOaid(true)
                    .setCanUsePhoneState(true)
                    .setCanUseWriteExternal(true);
            YFAdsManager.getInstance().init(this, builder.builder());
            initAdv = 1;
        } catch (Exception e) {
            initAdv = 2;
        }
    }

    /**
     * 获取专属账号可用的接口地址，保存到apipri_urllist
     */
    public void getChoiceApiUrlList() {
        RetrofitClient.api().getChoiceApiUrlList(HttpApi.CHOICE_APIURLLIST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<List<String>>>() {
                    @Override
                    protected void onSuccess(HttpWithData<List<String>> data) {
                        if (data.getCode() == 2000 && data.getData() != null) {
                            Set<String> urls = new HashSet<>(data.getData());
                            MMKV.defaultMMKV().encode("apipri_urllist", urls);
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        MyLog.print("getChoiceApiUrlList error:" + errorMessage);
                    }
                });
    }

    /**
     * 登录后拉取免打扰的用户和群，存入本地；返回是否已发出请求
     */
    public boolean getFreeUserId() {
        addAdavanceListener();
        if (MMKV.defaultMMKV().decodeString("signtoken", "").equals("")) {
            return false;
        }
        RetrofitClient.api().getNewFreeDisturb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FreeDisturbReponseBean>() {
                    @Override
                    protected void onSuccess(FreeDisturbReponseBean data) {
                        if (data.getCode() == 2000 && data.getData() != null) {
                            List<FreeUserIdCache> list = new ArrayList<>();
                            for (FreeDisturbBean bean : data.getData()) {
                                FreeUserIdCache cache = new FreeUserIdCache();
                                cache.userId = bean.getObjId();
                                cache.objType = bean.getObjType();
                                list.add(cache);
                            }
                            AppDataBase.getInstance(AppContext.this).freeUserIdCacheDao().deleteAll();
                            AppDataBase.getInstance(AppContext.this).freeUserIdCacheDao().insertAll(list);
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        MyLog.print("getFreeUserId error:" + errorMessage);
                    }
                });
        return true;
    }

    private void addAdavanceListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
    }

    public void removeAdavanceListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(advancedMsgListener);
    }

    /**
     * 隐藏当前页面的加载框
     */
    public void hideDialog() {
        Activity activity = AppManager.AppManager.currentActivity();
        if (activity == null) {
            return;
        }
        try {
            activity.getClass().getMethod("hideDialog").invoke(activity);
        } catch (Exception e) {
            MyLog.print("hideDialog:" + e);
        }
    }

    public int getInitAdv() {
        return initAdv;
    }

    public void setInitAdv(int initAdv) {
        this.initAdv = initAdv;
    }

    public float getFontScale() {
        return MMKV.defaultMMKV().decodeFloat("font_scale", 1.0f);
    }

    public void setFontScale(float fontScale) {
        MMKV.defaultMMKV().encode("font_scale", fontScale);
    }
}
