package com.pribefen.android.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.pribefen.android.YFAdsManager;
import com.pribefen.android.callback.BaseAdapterEvent;
import com.pribefen.android.model.InitBean;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.upload.ReportManager;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFUtil;

/**
 * 渠道适配器基类。加载流程：loadAD -> doLoadAD(Context) -> 渠道初始化 -> startLoadAD -> 渠道回调
 * -> handleSucceed / handleFailed；sendInterruptMsg 启动单渠道超时。
 * 适配器可覆写带或不带 Context 的 doLoadAD / startLoadAD，默认实现相互衔接。
 */
public abstract class BaseChanelAdapter {
    private static final long DEFAULT_TIMEOUT = 5000;

    public String tag = "";
    public SdkSupplier sdkSupplier;
    protected BaseAdapterEvent baseSetting;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isReady;
    private boolean isFailed;
    private boolean isStartShow;
    private boolean isExposed;
    private final Runnable interruptTask = () -> {
        if (!isReady && !isFailed) {
            reportSdk(YFAdsConst.ReportETypeValue.SDK_TIMEOUT.getValue());
            handleFailed(YFAdError.parseErr("9903"));
        }
    };

    public BaseChanelAdapter(BaseAdapterEvent setting) {
        this.baseSetting = setting;
    }

    /**
     * 由策略调用：开始加载该渠道
     */
    public void loadAD(SdkSupplier supplier) {
        sdkSupplier = supplier;
        tag = "[" + getClass().getSimpleName() + "] ";
        YFLog.high(tag + "load " + supplier);
        reportSdk(YFAdsConst.ReportETypeValue.SDK_REQUEST.getValue());
        try {
            doLoadAD(getContext());
        } catch (Throwable e) {
            YFLog.error(tag + "load exception " + e);
            handleFailed(YFAdError.parseErr("9902", String.valueOf(e)));
        }
    }

    public void doLoadAD(Context context) {
        doLoadAD();
    }

    public void doLoadAD() {
        sendInterruptMsg();
        startLoadAD(getContext());
    }

    public void startLoadAD(Context context) {
        startLoadAD();
    }

    public void startLoadAD() {
        handleFailed(YFAdError.parseErr("9908", tag + "does not load this ad type"));
    }

    /**
     * 由广告位调用：展示已加载的广告
     */
    public void showAD(Activity activity, ViewGroup container) {
        isStartShow = true;
        doShowAD(activity, container);
    }

    public void doShowAD(Activity activity, ViewGroup container) {
        handleRenderFailed(9920, tag + "does not show in a container");
    }

    public void doDestroy() {
        handler.removeCallbacks(interruptTask);
    }

    public abstract int getAdnId();

    public void sendSucBiddingResult(SdkSupplier bestSupplier) {
    }

    public void sendLossBiddingResult(SdkSupplier winSupplier, SdkSupplier bestSupplier) {
    }

    /**
     * 单渠道超时：超时后按失败处理，策略转到下一个渠道
     */
    public void sendInterruptMsg() {
        long timeout = sdkSupplier != null && sdkSupplier.requestTimeout > 0 ? sdkSupplier.requestTimeout : DEFAULT_TIMEOUT;
        handler.removeCallbacks(interruptTask);
        handler.postDelayed(interruptTask, timeout);
    }

    public Context getContext() {
        Activity activity = baseSetting != null ? baseSetting.getActivity() : null;
        if (!YFUtil.isActivityDestroyed(activity)) {
            return activity;
        }
        return YFAdsManager.getInstance().getContext();
    }

    public InitBean getInitBean() {
        return sdkSupplier.getInitBean();
    }

    public String getPotID() {
        return sdkSupplier.getPotId();
    }

    public SdkSupplier getSDKSupplier() {
        return sdkSupplier;
    }

    public void handleSucceed() {
        YFUtil.switchMainThread(tag + "handleSucceed", () -> {
            if (isFailed || isReady) {
                YFLog.high(tag + "succeed after failed or twice, ignore");
                return;
            }
            handler.removeCallbacks(interruptTask);
            isReady = true;
            reportSdk(YFAdsConst.ReportETypeValue.SDK_SUCCESS.getValue());
            if (baseSetting != null) {
                baseSetting.adapterDidSucceed(this);
            }
        });
    }

    public void handleFailed(YFAdError error) {
        YFUtil.switchMainThread(tag + "handleFailed", () -> {
            if (isFailed) {
                return;
            }
            handler.removeCallbacks(interruptTask);
            isFailed = true;
            YFLog.high(tag + "failed " + error);
            reportSdk(YFAdsConst.ReportETypeValue.SDK_FAIL.getValue());
            if (baseSetting != null) {
                baseSetting.adapterDidFailed(this, error);
            }
        });
    }

    public void handleFailed(String code, String msg) {
        handleFailed(YFAdError.parseErr(code, msg));
    }

    public void handleFailed(int code, String msg) {
        handleFailed(YFAdError.parseErr(code, msg));
    }

    public void handleExposure() {
        YFUtil.switchMainThread(tag + "handleExposure", () -> {
            if (isExposed) {
                return;
            }
            isExposed = true;
            reportSdk(YFAdsConst.ReportETypeValue.SDK_EXPOSURE.getValue());
            if (baseSetting != null) {
                baseSetting.adapterDidExposure(sdkSupplier);
            }
        });
    }

    /**
     * 渠道 SDK 回调的曝光（自渲染时曝光已由 handleExposure 计入）
     */
    public void handleApiExposure() {
        YFLog.high(tag + "api exposure");
        handleExposure();
    }

    public void handleClick() {
        YFUtil.switchMainThread(tag + "handleClick", () -> {
            reportSdk(YFAdsConst.ReportETypeValue.SDK_CLICK.getValue());
            if (baseSetting != null) {
                baseSetting.adapterDidClicked(sdkSupplier);
            }
        });
    }

    public void handleClose() {
        YFUtil.switchMainThread(tag + "handleClose", () -> {
            reportSdk(YFAdsConst.ReportETypeValue.SDK_CLOSE.getValue());
            if (baseSetting != null) {
                baseSetting.adapterDidClosed(sdkSupplier);
            }
        });
    }

    public void handleRenderFailed() {
        handleRenderFailed(9920, "render failed");
    }

    public void handleRenderFailed(int code, String msg) {
        YFUtil.switchMainThread(tag + "handleRenderFailed", () -> {
            reportSdk(YFAdsConst.ReportETypeValue.SDK_RENDER_FAIL.getValue());
            if (baseSetting != null) {
                baseSetting.adapterRenderFailed(sdkSupplier, YFAdError.parseErr(code, msg));
            }
        });
    }

    public void setEcpm(double ecpm) {
        if (sdkSupplier != null && ecpm > 0) {
            sdkSupplier.ecpm = ecpm;
        }
    }

    public void setEcpmByStr(String ecpm) {
        setEcpm(YFUtil.toDouble(ecpm, 0));
    }

    public boolean isBidding() {
        return sdkSupplier != null && sdkSupplier.isBidding();
    }

    public boolean isStartShow() {
        return isStartShow;
    }

    public boolean isSupportCache() {
        return true;
    }

    public boolean isReady() {
        return isReady && !isFailed;
    }

    /** 自渲染 */
    public boolean isNative() {
        return sdkSupplier != null && sdkSupplier.isNative;
    }

    /** 模板渲染 */
    public boolean isTemplate() {
        return !isNative();
    }

    public void reportSdk(int eType) {
        ReportManager.getInstance().report(sdkSupplier, eType);
    }
}
