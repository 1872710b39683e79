/*
 * Connects a vivo unified splash ad to the framework's splash adapter contract. Loading first
 * initializes the SDK through ViVoUtil, and only its success callback calls startLoadAD, which
 * builds the request and registers this object as the ad listener. The SDK callbacks then drive
 * the base-class handlers: onAdReady keeps the view and price and reports success, and onAdFailed
 * reports a load or a render failure depending on whether showing has started. doShowAD puts the
 * kept view into the container and remembers that container, so skip and time-over callbacks can
 * clear it; the bidding methods send win or loss prices back to the SDK.
 */
package com.pribefen.ads.chanel.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.pribefen.ads.chanel.vivo.utls.ViVoUtil;
import com.pribefen.android.core.splash.YFSplashSetting;
import com.pribefen.android.custom.SplashCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFUtil;

import java.util.Arrays;

public class ViVoSplashAdapter extends SplashCustomAdapter implements UnifiedVivoSplashAdListener{
    private UnifiedVivoSplashAd splashAd;
    private View adView;
    private ViewGroup viewGroup;

    public ViVoSplashAdapter(YFSplashSetting setting) {
        super(setting);

    }

    @Override
    public void doLoadAD(Context context) {
        // The request waits for the init success callback, so the SDK is always initialized before
        // an ad is requested, and an init failure goes to the load-failure path.
        ViVoUtil.initVivo(tag, sdkSupplier, context, getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD(context);
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(code,msg);
            }
        });

        // This runs right after init is requested and does not wait for either init callback.
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD(Context context) {
        // The splash ad object is built with an Activity, so any other Context fails with error
        // 9923 and no request is made.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // An earlier ad object is destroyed before a new one replaces it, so a repeated load
            // does not keep the previous ad alive.
            if (splashAd != null) {
                splashAd.destroy();
            }
            int[] sizeDp = getSizeDp();
            AdParams.Builder builder = new AdParams.Builder(sdkSupplier.getPotId());
            // The fetch timeout defaults to 3000 ms, and a positive supplier requestTimeout
            // overrides it after an int cast: 5000 sends 5000, while 0 or a negative value keeps
            // 3000.
            int fetchTimeout = 3000;
            if (sdkSupplier.requestTimeout>0) {
                fetchTimeout = (int) sdkSupplier.requestTimeout;
            }
            builder.setFetchTimeout(fetchTimeout);
            builder.setWxAppid(sdkSupplier.getWxAppId());
            builder.setSplashOrientation(Configuration.ORIENTATION_PORTRAIT);
            // getSizeDp is read as width at index 0 and height at index 1.
            builder.setNativeExpressWidth(sizeDp[0]);
            builder.setNativeExpressHegiht(sizeDp[1]);
            AdParams adParams = builder.build();
            splashAd = new UnifiedVivoSplashAd(activity, this, adParams);
            splashAd.loadAd();
            YFLog.high(tag + "doLoadAD-- " + Arrays.toString(sizeDp) + " px, " + (mSplashSetting != null && mSplashSetting.isCustom()));

        } else {
            handleFailed(YFAdError.parseErr("9923"));
        }
    }

    @Override
    public void doShowAD(Activity activity, ViewGroup mContainer) {
        this.viewGroup = mContainer;

        // The view is attached only when the activity is alive and onAdReady has delivered a view;
        // handleExposure below runs in either case.
        if (!YFUtil.isActivityDestroyed(activity) && adView != null) {
            doShowAD(mContainer, adView);
        } else {
            YFLog.error(tag + "doShowAD but activity is isActivityDestroyed~");
        }
        handleExposure();
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier nextSupplier) {
        if (splashAd != null) {
            // The win notice carries the next supplier's ecpm cast to int; with no next supplier
            // it sends the ad's own price minus one, so a price of 500 sends 499.
            splashAd.sendWinNotification(nextSupplier!=null? (int) nextSupplier.ecpm : splashAd.getPrice() - 1);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier winSupplier, SdkSupplier callFailSupplier) {
        // A loss notice is sent only when the winner is known, with reason 1 and the winner's ecpm
        // cast to int.
        if (splashAd != null && winSupplier != null) {
                splashAd.sendLossNotification(1, (int) winSupplier.ecpm);
                YFLog.high(tag + " sendLossBiddingResult ");

        }
    }


    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.VIVO.getValue();
    }

    @Override
    public void doDestroy() {
        // This releases the SDK ad and drops the view reference, but the container in viewGroup is
        // kept.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        if (adView != null) {
            adView = null;
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // isStartShow decides whether an error counts as a render failure or a load failure; a
        // null error uses the default render failure or code 9901.
        if (isStartShow()) {
            if (vivoAdError != null) {
                handleRenderFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            } else {
                handleRenderFailed();
            }
        } else {
            if (vivoAdError != null) {
                handleFailed(vivoAdError.getCode(), vivoAdError.getMsg());
            } else {
                handleFailed(YFAdError.parseErr("9901"));
            }
        }
    }

    @Override
    public void onAdReady(View view) {
        this.adView = view;
        // The ecpm is set from the ad's price before handleSucceed, so the success report already
        // sees the price.
        setEcpm(splashAd.getPrice());
        handleSucceed();
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
        handleClick();
    }

    @Override
    public void onAdSkip() {
        // The container is cleared before the setting is told about the skip, and any exception is
        // printed instead of being passed back into the SDK callback.
        try {
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            if (mSplashSetting != null) {
                mSplashSetting.adapterDidSkip(sdkSupplier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdTimeOver() {
        // This is the same cleanup as a skip, but it reports a time-over.
        try {
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            if (mSplashSetting != null) {
                mSplashSetting.adapterDidTimeOver(sdkSupplier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
