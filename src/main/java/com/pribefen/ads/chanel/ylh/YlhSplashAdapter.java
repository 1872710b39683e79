/*
 * Adapts the SplashAD SDK to the mediation framework's splash lifecycle. doLoadAD initializes the
 * SDK, and on success startLoadAD builds a SplashAD on the main thread and only fetches it.
 * doShowAD later renders that fetched ad into a container. The SDK reports back through the
 * listener methods, which forward load, exposure, click, failure and dismissal to base-class
 * handlers and to mSplashSetting. The tick and click callbacks update remainTime and isClicked,
 * which onADDismissed reads to choose between skip and time-over.
 */
package com.pribefen.ads.chanel.ylh;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.pribefen.ads.chanel.ylh.utils.YlhUtil;
import com.pribefen.android.core.splash.YFSplashSetting;
import com.pribefen.android.custom.SplashCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFUtil;

import java.util.Map;

// 适配器 => SDK(在各个方法中调用SDK的各种功能)
public class YlhSplashAdapter extends SplashCustomAdapter implements SplashADListener {
    private SplashAD splashAd;
    /**
     * Remaining countdown in ms, starting at 5000 and overwritten by each onADTick; onADDismissed
     * compares it with 600.
     */
    private long remainTime = 5000;
    /**
     * Set by onADClicked so that a later dismissal is reported as time-over rather than skip.
     */
    private boolean isClicked = false;

    public YlhSplashAdapter(YFSplashSetting setting) {
        super(setting);
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.YLH.getValue();
    }

    // 调用SDK显示广告
    @Override
    public void doShowAD(Activity activity, ViewGroup adContainer) {
        YFLog.high("doShowAD");
        if (!YFUtil.isActivityDestroyed(activity)) {
            // Rendering needs a live activity, a fetched ad and a container; if any is missing,
            // control falls through to the error log.
            if (splashAd != null && adContainer != null) {
                splashAd.showAd(adContainer);
                return;
            }
        }
        YFLog.error(tag + "doShowAD but activity is isActivityDestroyed~");
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier topSupplier) {
        if (splashAd != null) {
            // Sends the SDK's own ECPM with the top supplier's ecpm truncated to int, or 0 when
            // there is no top supplier.
            Map<String, Object> data = YlhUtil.getWindBiddingMap(splashAd.getECPM(), topSupplier != null ? (int) topSupplier.ecpm : 0);
            splashAd.sendWinNotification(data);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier topSupplier, SdkSupplier mSupplier) {
        // Without a top supplier no loss notification is sent.
        if (splashAd != null && topSupplier != null) {
            int expect = YlhUtil.getAdnId(isBidding(), topSupplier, getSDKSupplier());
            Map<String, Object> data = YlhUtil.getLossBiddingMap((int) topSupplier.ecpm, expect);
            splashAd.sendLossNotification(data);
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }

    @Override
    public void doLoadAD() {
        YlhUtil.initAD(tag, sdkSupplier, getContext(), getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD();  //初始化成功开始加载广告
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(code, msg);//初始化失败
            }
        });
        sendInterruptMsg();
    }

    //调用SDK请求广告(切换主线程)
    @Override
    public void startLoadAD() {
        YFUtil.switchMainThread("startLoadAD", () -> {
            // A non-positive requestTimeout falls back to 3000 ms; for example, 4500.0 becomes
            // 4500 and 0 becomes 3000.
            int fetchTime = sdkSupplier.requestTimeout > 0 ? (int) sdkSupplier.requestTimeout : 3000;
            splashAd = new SplashAD(getContext(), sdkSupplier.getPotId(), this, fetchTime); //广告位ID
            // Only fetches. The ad appears only when doShowAD calls showAd, and the result arrives
            // via onADLoaded or onNoAD.
            splashAd.fetchAdOnly();//该方法会返回广告数据，当需要填充开屏容器的时候，调用 SplashAD#showAd(ViewGroup) 方法来渲染。
        });
    }

    @Override
    public void doDestroy() {
        if (splashAd != null) {
            splashAd = null;
        }
    }


    private void preLoad() {
        try {
            if (splashAd != null) {
                splashAd.preLoad();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //回调方法
    @Override
    public void onADDismissed() {
        //广告关闭
        YFLog.high(tag + "onADDismissed ");

        if (mSplashSetting != null) {
            // With 2000 ms left and no click, the close counts as a skip. With 400 ms left, or
            // after any click, it counts as time-over.
            if (remainTime >= 600 && !isClicked) {
                mSplashSetting.adapterDidSkip(sdkSupplier);
            } else {
                mSplashSetting.adapterDidTimeOver(sdkSupplier);
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A null error is reported as code -1 with a default message.
        int code;
        String msg;
        if (adError != null) {
            code = adError.getErrorCode();
            msg = adError.getErrorMsg();
        } else {
            code = -1;
            msg = "default onNoAD";
        }
        YFLog.high(tag + "onNoAD :(" + code + "," + msg + ")");
        // A failure after showing has started goes to the render-failure path; before that, it
        // fails the load.
        if (isStartShow()) {//展示阶段的失败按渲染失败处理
            handleRenderFailed(code, msg);
        } else {
            handleFailed(code, msg);
        }
    }

    @Override
    public void onADPresent() {
        YFLog.high(tag + "onADPresent ");
    }

    @Override
    public void onADClicked() {
        YFLog.high(tag + "onADClicked ");
        handleClick();
        isClicked = true;
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        YFLog.high(tag + "onADTick :" + millisUntilFinished);
        remainTime = millisUntilFinished;
    }

    @Override
    public void onADExposure() {
        YFLog.high(tag + "onADExposure ");
        handleExposure();
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        try {
            YFLog.high(tag + "onADLoaded ");
            if (splashAd != null) {
                // Records the ECPM before handleSucceed reports success, and only when the ad
                // object exists.
                setEcpm(splashAd.getECPM());
            }
            handleSucceed();

            // expireTimestamp is read against elapsedRealtime. For example, 1,000,000 minus
            // 400,000 gives 600,000 ms, and this value is only logged.
            long duration = expireTimestamp - SystemClock.elapsedRealtime();
            YFLog.high(tag + " ad will expired in :" + duration + " ms");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any throwable in this callback turns a successful load into a failure with error
            // 9902.
            handleFailed(YFAdError.parseErr("9902"));
        }
    }


}
