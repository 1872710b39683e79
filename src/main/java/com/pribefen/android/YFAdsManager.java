package com.pribefen.android;

import android.app.Application;
import android.content.Context;

import com.pribefen.android.db.imp.SdkConfImp;
import com.pribefen.android.libs.net.UrlConst;
import com.pribefen.android.lifecycle.LifecycleObserver;
import com.pribefen.android.model.SdkConfModel;
import com.pribefen.android.upload.ReportManager;
import com.pribefen.android.utils.YFLog;

/**
 * SDK 入口：在 Application 中 init 后才能加载广告
 */
public class YFAdsManager {
    private static final YFAdsManager INSTANCE = new YFAdsManager();
    /** adsConfig 中保存 SDK 配置（api、tracker 域名）的键 */
    public static final String SDK_CONF_KEY = "sdkConf";

    private Application application;
    private YFAdsConfig yfAdsConfig;
    private volatile boolean isInit;

    public static YFAdsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, YFAdsConfig config) {
        if (isInit) {
            YFLog.high("YFAdsManager has init");
            if (this.application != application) {
                // 新的 Application（进程内重新创建）：改用新的 Application 与配置
                this.application = application;
                this.yfAdsConfig = config;
                LifecycleObserver.getInstance().init(application);
            }
            return;
        }
        this.application = application;
        this.yfAdsConfig = config;
        YFLog.setDebug(config.isDebug());
        LifecycleObserver.getInstance().init(application);
        SdkConfModel conf = new SdkConfImp().load(SDK_CONF_KEY);
        UrlConst.init(conf.api, conf.tracker);
        ReportManager.getInstance().init();
        ReportManager.getInstance().start();
        isInit = true;
        YFLog.high("YFAdsManager init " + config.getAppId());
    }

    public boolean isInit() {
        return isInit;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public YFAdsConfig getYFAdsConfig() {
        return yfAdsConfig;
    }
}
