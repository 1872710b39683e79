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
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.FreeUserIdCache;
import com.pritelor.hexun.utils.MyLog;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.HttpApi;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIKitListenerManager;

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
     * 自定义消息的绘制和会话列表显示：注册helper里每个消息的控制器及其会话控制器（不在构建中的跳过）
     */
    private void registerCustomMessageControllers() {
        String[] controllers = {
            "AddManagerController",
            "AiConsultController",
            "AllForbiddenWordsOffController",
            "AllForbiddenWordsOnController",
            "ChangeGroupNameController",
            "CreateGroupSuccessController",
            "CustomHelloController",
            "CustomImageController",
            "EmptyController",
            "ForbiddenMemberController",
            "InviteAllSuccessController",
            "InviteMasterVerifyOffController",
            "InviteMasterVerifyOnController",
            "InviteOneSuccessController",
            "InviteRequestController",
            "InviteSuccessController",
            "JoinGroupSuccessController",
            "LocalTipController",
            "MemberInviteTipController",
            "NotFriController",
            "PrivateRedPacketController",
            "PrivateRedPacketRecController",
            "RedPacketController",
            "RedPacketNotifyController",
            "RemoveGroupController",
            "RemoveMemberController",
            "SecretChatController",
            "TransMoneyController",
            "TransTeaController",
            "TransferMasterController",
            "UserProfileController",
            "VideoController",
            "WarningTipController"
        };
        TUIKitListenerManager manager = TUIKitListenerManager.getInstance();
        for (String name : controllers) {
            try {
                Class<?> controller = Class.forName("com.pritelor.hexun.helper." + name);
                manager.addChatListener((TUIChatControllerListener) controller.getDeclaredConstructor().newInstance());
                manager.addConversationListener((TUIConversationControllerListener)
                        Class.forName(controller.getName() + "$HelloConversationController").getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                MyLog.print("controller not registered: " + name + " " + e);
            }
        }
    }

    /**
     * 同意隐私政策后初始化第三方SDK
     */
    public void initThirdSdk() {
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
