/*
 * Wraps a CSJ SDK splash ad in the SplashCustomAdapter lifecycle. doLoadAD initialises the SDK,
 * then startLoadAD asks for a splash ad with this object as the load listener. When the ad
 * renders, it is stored, its price is read if bidding is on, success is reported, and this object
 * becomes its show listener, so exposure, click and close events reach the base-class handlers.
 * The fields splashAd and ecpm are set during loading and used later by doShowAD and by the bid
 * win and loss reports.
 */
package com.pribefen.ads.chanel.csj;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.pribefen.ads.chanel.csj.utils.CsjUtil;
import com.pribefen.android.core.splash.YFSplashSetting;
import com.pribefen.android.custom.SplashCustomAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFUtil;

import java.util.Arrays;

public class CsjSplashAdapter extends SplashCustomAdapter implements CSJSplashAd.SplashAdListener, TTAdNative.CSJSplashAdListener {
    private CSJSplashAd splashAd;
    private String ecpm;

    public CsjSplashAdapter(YFSplashSetting setting) {
        super(setting);
    }

    @Override
    public void doDestroy() {
        super.doDestroy();
    }

    @Override
    public void doShowAD(Activity activity, ViewGroup container) {
        // splashAd stays null until onSplashRenderSuccess runs, so showing before a successful
        // render only logs and returns.
        if (YFUtil.isActivityDestroyed(activity) || splashAd == null) {
            YFLog.error(tag + "doShowAD but activity is isActivityDestroyed~");
            return;
        }
        if (isBidding()) {
            // ecpm is the string read by updPrice, and 1 is passed as the fallback when it cannot
            // be converted.
            splashAd.setPrice(YFUtil.toDouble(ecpm, 1));
        }
        super.doShowAD(container,splashAd.getSplashView());
    }

    @Override
    public void doLoadAD() {
        // Loading starts only in the success callback, and an init failure is passed straight to
        // handleFailed.
        CsjUtil.initCsj(tag, sdkSupplier, getContext(), getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD(getContext());
            }

            @Override
            public void fail(String code, String errorStr) {
                handleFailed(code, errorStr);
            }
        });
        // Runs right after init is started, without waiting for either callback, so it happens
        // whether init succeeds or fails.
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD(Context context) {
        // The dp size sets the express view size and the px size sets the image size of the slot.
        int[] sizeDp = getSizeDp();
        int[] sizePx = getSizePx();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getPotId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(sizeDp[0], sizeDp[1])
                .setImageAcceptedSize(sizePx[0], sizePx[1])
                .build();
        TTAdNative ttAdNative = CsjUtil.getADManger().createAdNative(context);
        YFLog.high(tag + "doLoadAD -- " + Arrays.toString(sizeDp) + " dp, "
                + (mSplashSetting != null && mSplashSetting.isCustom())
        );
        // A positive requestTimeout is used as the timeout, for example 2500 gives 2500, while 0
        // or a negative value gives 3000.
        ttAdNative.loadSplashAd(adSlot, this, sdkSupplier.requestTimeout > 0 ? (int) sdkSupplier.requestTimeout : 3000);

    }

    /**
     * Uses the SDK error's own code and message when there is one, otherwise the given code and
     * text; any exception while reporting is swallowed.
     */
    private void newApiAdFailed(CSJAdError csjAdError, String errCode, String err) {
        try {
            handleFailed(csjAdError == null ? YFAdError.parseErr(errCode, err) : YFAdError.parseErr(csjAdError.getCode(), csjAdError.getMsg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.CSJ.getValue();
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        handleExposure();
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        handleClick();
    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
        YFLog.high(tag + "onSplashAdClose");
        if (mSplashSetting != null) {
            // Close type 1 is a skip and 2 is the countdown ending; any other type is also
            // reported as a skip, and nothing is reported when mSplashSetting is null.
            if (i == 1) {
                //点击跳过
                mSplashSetting.adapterDidSkip(sdkSupplier);
            } else if (i == 2) {
                //自动倒计时结束关闭
                mSplashSetting.adapterDidTimeOver(sdkSupplier);
            } else {
                mSplashSetting.adapterDidSkip(sdkSupplier);
            }
        }
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Only logs; success is reported when rendering succeeds, not when loading does.
        YFLog.high(tag + "onSplashLoadSuccess");
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        YFLog.high(tag + "onSplashLoadFail " + sdkSupplier);
        newApiAdFailed(csjAdError, "9902", "onSplashLoadFail ");
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        YFLog.high(tag + "onAdLoaded");
        if (ad == null) {
            handleFailed(YFAdError.parseErr("9901", tag + " TTSplashAd null"));
            return;
        }
        // The ad is stored before handleSucceed so doShowAD and the bid callbacks can use it, and
        // updPrice has to run before setEcpmByStr so that ecpm is filled in first.
        this.splashAd = ad;
        if (isBidding()) {
            updPrice();
            setEcpmByStr(ecpm);
        }
        handleSucceed();
        splashAd.setSplashAdListener(this);
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError err) {
        // Once showing has started, a render failure goes to the render-failure path; before that,
        // it counts as a load failure.
        if (isStartShow()) {
            if (err != null) {
                handleRenderFailed(err.getCode(), err.getMsg());
            } else {
                handleRenderFailed();
            }
            YFLog.high(tag + "onSplashRenderFail");

        } else {
            newApiAdFailed(err, "9902", "onSplashRenderFail ");
        }
    }

    @Override
    public boolean isBidding() {
        // Bidding needs all three: a supplier, bidding switched on for it, and SDK support for
        // bidding.
        return sdkSupplier != null && sdkSupplier.isBidding() && CsjUtil.isSupportBidding;
    }

    /**
     * Reads "price" from the ad's media extra info, using "1" when it is absent; if the info map
     * is null, ecpm keeps its old value.
     */
    private void updPrice() {
        try {
            if (splashAd != null && splashAd.getMediaExtraInfo() != null) {
                Object o = splashAd.getMediaExtraInfo().get("price");
                ecpm = String.valueOf(o == null ? "1" : o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSucBiddingResult(SdkSupplier bestSupplier) {
        if (!isBidding()) {
            return;
        }
        if (splashAd != null) {
            // Bids the best supplier's ecpm if there is one, otherwise this ad's ecpm minus 1, so
            // "5" becomes 4, and an unparsable value becomes 1 - 1 = 0.
            double ecpm = bestSupplier != null ? bestSupplier.ecpm : YFUtil.toInt(this.ecpm, 1) - 1;
            splashAd.win(ecpm);
            YFLog.high(tag + " sendSucBiddingResult ");
        }
    }

    @Override
    public void sendLossBiddingResult(SdkSupplier winSupplier, SdkSupplier bestSupplier) {
        if (!isBidding()) {
            return;
        }
        if (splashAd != null && winSupplier != null) {
            // Reports the winner's ecpm, reason code "102" and the winner's adn name; nothing is
            // sent when the winner is unknown.
            splashAd.loss(winSupplier.ecpm, "102", CsjUtil.getAdnName(winSupplier.getAdnId()));
            YFLog.high(tag + " sendLossBiddingResult ");
        }
    }
}
