/*
 * Handles a tap on an ad by choosing, from the ad's promotion purpose, one of four routes: a
 * deeplink, an app-market detail page, an in-app web page, or a mini program. Deeplink launches
 * try a remote route first on API 33 and above when the media source is 1, and otherwise or on
 * failure fall back to a plain view intent. Each successful launch reports success and queues one
 * delayed check on the main-thread handler. After five seconds the check reads the pause and
 * resume timestamps, which are set from outside through the setters, and reports how long the user
 * stayed away. Failures report a fail event and fall back to the ad's landing page when it has a
 * URL, showing a toast otherwise.
 */
package com.hihonor.adsdk.base.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hihonor.adsdk.shared.util.TaskRunner;
import com.hihonor.adsdk.shared.util.ToastUtil;
import com.hihonor.adsdk.base.ActivityHolder;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.R;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.download.marketdownload.OpenMarketPageActivity;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.hihonor.adsdk.base.market.launch.MarketPageLauncher;
import com.hihonor.adsdk.base.media.MediaSrcHelper;
import com.hihonor.adsdk.base.report.analytics.event.AdFailEvent;
import com.hihonor.adsdk.base.report.analytics.event.DpCheckEvent;
import com.hihonor.adsdk.base.report.analytics.event.DpSuccessEvent;
import com.hihonor.adsdk.base.report.analytics.event.bean.CommonBean;
import com.hihonor.adsdk.base.report.analytics.event.bean.WebDetailBean;
import com.hihonor.adsdk.base.report.analytics.helper.CommonBeanFactory;
import com.hihonor.adsdk.base.report.track.event.DpCheckTrackEvent;
import com.hihonor.adsdk.base.report.track.event.DpSuccessTrackEvent;
import com.hihonor.adsdk.base.report.track.event.FailTrackEvent;
import com.hihonor.adsdk.base.report.track.event.TrackEvent;
import com.hihonor.adsdk.base.router.model.RouterResult;
import com.hihonor.adsdk.base.util.MmsDeeplinkUtil;
import com.hihonor.adsdk.base.util.PackageUtil;
import com.hihonor.adsdk.base.widget.web.WebCommonActivity;
import com.hihonor.adsdk.base.widget.web.WebVideoActivity;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.Objects;

/**
 * Holds per-click state: the ad used by the delayed check and the pause and resume timestamps;
 * release clears pending checks and the ad reference.
 */
@Deprecated
public class AdClickHandler implements ClickActions {

    private static final String TAG = "BaseClickEvent";

    /**
     * Delay in milliseconds before a launched deeplink is checked; the handler rounds elapsed
     * times up to whole seconds and compares them with 5.
     */
    private static final int DEEP_LINK_CHECK_DELAY = 5000;

    /**
     * Set from this instance's hash code so that queued checks can be found and de-duplicated per
     * handler instance.
     */
    private final int checkDeepLinkWhat;

    /**
     * Ad read by the delayed check and by reportPauseResume; it is set through setBaseAd, not by
     * handleClick, and may be null after release.
     */
    private BaseAd baseAd;

    /**
     * Bound to the main looper, so checks always run on the main thread even when scheduled from a
     * TaskRunner task.
     */
    private final Handler checkHandler;

    /**
     * Wall-clock milliseconds of the last pause; 0 or less means unset, and the check resets it to
     * 0 after each run.
     */
    private long pauseTime;

    private long resumeTime;

    public AdClickHandler() {
        this.checkDeepLinkWhat = hashCode();
        this.checkHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != AdClickHandler.this.checkDeepLinkWhat) {
                    HiAdsLog.warn(AdClickHandler.TAG, "msg what is not CHECK_DEEP_LINK_WHAT.");
                    return;
                }
                BaseAd baseAd = AdClickHandler.this.baseAd;
                if (baseAd == null) {
                    HiAdsLog.warn(AdClickHandler.TAG, "handle check deeplink result, but base ad is null.");
                    return;
                }
                long checkTime = System.currentTimeMillis();
                // Elapsed time is rounded up to whole seconds: a pause 5200 ms before the check
                // gives ceil(5.2) = 6, and an unset field gives 0.
                long pauseTime = AdClickHandler.this.pauseTime <= 0 ? 0L : (long) Math.ceil(((checkTime - AdClickHandler.this.pauseTime) * 1.0f) / 1000.0f);
                long resumeTime = AdClickHandler.this.resumeTime <= 0 ? 0L : (long) Math.ceil(((checkTime - AdClickHandler.this.resumeTime) * 1.0f) / 1000.0f);
                HiAdsLog.info(AdClickHandler.TAG, "pauseTime:%s, resumeTime:%s, pauseMillis:%s, resumeMillis:%s, pause差值：%s",
                        Long.valueOf(pauseTime), Long.valueOf(resumeTime), Long.valueOf(AdClickHandler.this.pauseTime),
                        Long.valueOf(AdClickHandler.this.resumeTime), Long.valueOf(checkTime - AdClickHandler.this.pauseTime));
                // A pause of 5 s or more reports type 0 with time 0; otherwise a resume under 5 s
                // reports type 1 with its seconds, e.g. a resume 3100 ms ago reports 4. When
                // neither holds, nothing is reported.
                if (pauseTime >= 5) {
                    HiAdsLog.info(AdClickHandler.TAG, "ad pause more than or equals 5s.");
                    // 回到拉起页面的时长曝光
                    AdClickHandler.this.reportPauseResume(0, 0L, msg.arg1);
                } else if (resumeTime < 5) {
                    HiAdsLog.info(AdClickHandler.TAG, "ad resume less than 5s.");
                    // 拉起deeplink进入到广告主应用时长曝光
                    AdClickHandler.this.reportPauseResume(1, resumeTime, msg.arg1);
                }
                // 重置变量
                AdClickHandler.this.setPauseTime(0L);
                AdClickHandler.this.setResumeTime(0L);
            }
        };
    }

    @Override
    public void handleClick(BaseAd baseAd) {
        // baseAd must be non-null. Purposes 2 and 103 launch a deeplink; purpose 0 opens the
        // market page only when pkgType is 2 and landingPageType is 0, and otherwise the landing
        // page, like purpose 1. Purpose 3 starts a mini program, and any other value falls back to
        // the landing page or a toast.
        switch (baseAd.getPromotionPurpose()) {
            case 2:
            case 103:
                this.startDeepLink(baseAd, false, null);
                break;
            case 0:
                if (baseAd.getPkgType() == 2 && baseAd.getLandingPageType() == 0) {
                    this.startMarketDetailPage(baseAd);
                    break;
                } else {
                    this.openWebPage(baseAd, true);
                    break;
                }
            case 1:
                this.openWebPage(baseAd, true);
                break;
            case 3:
                this.startMiniApp(baseAd);
                break;
            default:
                this.handleUnknownAd(baseAd, false);
                break;
        }
    }

    /**
     * Returns true when the host app for the mini program is installed. For types 1 to 3 an empty
     * app package falls back to a fixed default package, while other types use the ad's package as
     * given and an empty display name. When the app is missing, it shows the landing page or a
     * toast and reports a type-0 failure before returning false.
     */
    private boolean isMiniAppInstalled(BaseAd bean) {
        String appPackage;
        String showAppName;
        Context context = HnAds.get().getContext();
        String appPackage2 = bean.getAppPackage();
        int miniProgramType = bean.getMiniProgramType();
        if (miniProgramType == 1) {
            appPackage = TextUtils.isEmpty(appPackage2) ? "com.tencent.mm" : appPackage2;
            showAppName = context.getString(R.string.ads_app_name_we_chat);
        } else if (miniProgramType == 2) {
            appPackage = TextUtils.isEmpty(appPackage2) ? "com.eg.android.AlipayGphone" : appPackage2;
            showAppName = context.getString(R.string.ads_app_name_zhi_fu_bao);
        } else if (miniProgramType != 3) {
            showAppName = "";
            appPackage = appPackage2;
        } else {
            appPackage = TextUtils.isEmpty(appPackage2) ? "com.baidu.searchbox" : appPackage2;
            showAppName = context.getString(R.string.ads_app_name_bai_du);
        }
        if (PackageUtil.isInstalled(context, appPackage)) {
            return true;
        }
        showNotInstalledToast(bean, showAppName);
        reportStartFail(bean, 0, System.currentTimeMillis(), String.format(Locale.ENGLISH, "startMiniAppFail#Start mini app fail. %s APP is not install", showAppName));
        return false;
    }

    /**
     * Returns false without side effects for a null ad or an empty landing URL, which lets callers
     * fall back to a toast.
     */
    private boolean openLandingPage(BaseAd bean) {
        if (bean == null || TextUtils.isEmpty(bean.getLandingPageUrl())) {
            return false;
        }
        openWebPage(bean, true);
        return true;
    }

    /**
     * A null ad yields an empty bean rather than null, so callers can set further fields without
     * checks.
     */
    private WebDetailBean buildReportBean(BaseAd baseAd) {
        WebDetailBean webDetailBean = new WebDetailBean();
        if (Objects.isNull(baseAd)) {
            HiAdsLog.error(TAG, "packWebDetailBean, baseAd is null.");
        } else {
            webDetailBean.setPromotionType(String.valueOf(mapPromotionType(baseAd)));
            webDetailBean.setSequence(String.valueOf(baseAd.getSequence()));
        }
        return webDetailBean;
    }

    /**
     * Prefers the current activity as context and falls back to the SDK context. An Activity
     * context opens the market page directly, while any other context starts a trampoline activity
     * carrying the ad and page type 1.
     */
    private void startMarketDetailPage(final BaseAd baseAd) {
        Context context = ActivityHolder.getInstance().getCurrentContext();
        if (context == null) {
            context = HnAds.get().getContext();
        }
        if (context == null) {
            HiAdsLog.info(TAG, "startMarketDetailPage context is null");
            return;
        }
        if (context instanceof Activity) {
            HiAdsLog.info(TAG, "context is instanceof Activity");
            MarketPageLauncher.getInstance().openMarketPage(baseAd, (Activity)context, 0);
            return;
        }
        try {
            HiAdsLog.info(TAG, "context is not instanceof Activity");
            Intent marketIntent = new Intent(context, OpenMarketPageActivity.class);
            marketIntent.putExtra("market_page_type", 1);
            marketIntent.putExtra("base_ad", baseAd);
            marketIntent.addFlags(268435456);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            HiAdsLog.error(TAG, "startMarketDetailPage exception is: " + e.getMessage());
        }
    }

    private void showUnsupportedToast(BaseAd baseAd) {
        if (!openLandingPage(baseAd)) {
            ToastUtil.showToast(R.string.ads_page_unsupport);
        }
    }

    /**
     * Requires a configured WeChat open app id and a WeChat API level at or above a fixed
     * threshold. Either missing condition, a false sendReq result, or any Throwable from the SDK
     * leads to the landing page or a toast and a type-0 failure report.
     */
    private void startWeChatMiniApp(BaseAd baseAd) {
        HnAdConfig hnAdConfig = HnAds.get().getCfg();
        if (hnAdConfig == null || TextUtils.isEmpty(hnAdConfig.getWxOpenAppId())) {
            showUnsupportedToast(baseAd);
            String reason = hnAdConfig == null ? "hnAdConfig is null" : "wxOpenAppId is empty";
            reportStartFail(baseAd, 0, System.currentTimeMillis(), String.format(Locale.ENGLISH, "startWeChatMiniApp#WeChat start mini app fail.case by:%s", reason));
            return;
        }
        try {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(HnAds.get().getContext(), hnAdConfig.getWxOpenAppId(), false);
            if (wxapi.getWXAppSupportAPI() < 620823808) {
                showUnsupportedToast(baseAd);
                reportStartFail(baseAd, 0, System.currentTimeMillis(), String.format(Locale.ENGLISH, "startWeChatMiniApp#WeChat unsupported start mini app.WX app support API is %s.", Integer.valueOf(wxapi.getWXAppSupportAPI())));
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = baseAd.getMiniProgramId();
            req.path = baseAd.getMiniProgramPath();
            req.miniprogramType = 0;
            long startTime = System.currentTimeMillis();
            // Success is measured from just before sendReq; the listener is notified only here,
            // after the success report.
            if (wxapi.sendReq(req)) {
                reportDpSuccess(baseAd, 0, startTime);
                AdListener adListener = baseAd.getAdListener();
                if (adListener != null) {
                    adListener.onMiniAppStarted();
                    return;
                }
                return;
            }
            showUnsupportedToast(baseAd);
            reportStartFail(baseAd, 0, System.currentTimeMillis(), "startWeChatMiniApp#send request to WeChat,but WeChat back fail.Result is false.");
        } catch (Throwable e) {
            HiAdsLog.error(TAG, "startWeChatMiniApp, start WeChat Mini App error, Exception: " + e.getMessage());
            showUnsupportedToast(baseAd);
            reportStartFail(baseAd, 0, System.currentTimeMillis(), String.format(Locale.ENGLISH, "startWeChatMiniApp#Media APP start mini app exception. msg = %s", e.getMessage()));
        }
    }

    @Override
    public void setBaseAd(BaseAd baseAd) {
        this.baseAd = baseAd;
    }

    /**
     * Removing queued messages first stops a pending check from reporting for an ad that is being
     * released.
     */
    @Override
    public void release() {
        HiAdsLog.info(TAG, "release enter.");
        // 移除延时检测deeplink结果
        this.checkHandler.removeCallbacksAndMessages(null);
        if (this.baseAd != null) {
            this.baseAd = null;
        }
    }

    @Override
    public void setPauseTime(long time) {
        this.pauseTime = time;
    }

    @Override
    public void setResumeTime(long time) {
        this.resumeTime = time;
    }

    @Override
    public long getPauseTime() {
        return this.pauseTime;
    }

    @Override
    public long getResumeTime() {
        return this.resumeTime;
    }

    /**
     * Mini program types 2 and 3 go through the deeplink path with forMiniApp set, which selects a
     * fixed host package on the remote route and suppresses the unsupported-ad toast. Type 1 uses
     * the WeChat SDK, and other types fail at once. Both known types stop early when the host app
     * is missing.
     */
    public void startMiniApp(BaseAd baseAd) {
        if (baseAd.getMiniProgramType() == 3 || baseAd.getMiniProgramType() == 2) {
            if (!isMiniAppInstalled(baseAd)) {
                return;
            }
            this.startDeepLink(baseAd, true, (isSuccess, bean) -> {
                if (isSuccess) {
                    AdListener adListener = baseAd.getAdListener();
                    if (adListener != null) {
                        adListener.onMiniAppStarted();
                    }
                } else {
                    // On failure the landing page has already been tried by the deeplink path, so
                    // a toast is needed only when there is no landing URL.
                    if (TextUtils.isEmpty(baseAd.getLandingPageUrl())) {
                        ToastUtil.showToast(R.string.ads_page_unsupport);
                    }
                    HiAdsLog.warn(TAG, "startMiniApp#Start ZhiFuBao or baidu mini app fail.");
                }
            });
        } else if (baseAd.getMiniProgramType() == 1) {
            if (!isMiniAppInstalled(baseAd)) {
                return;
            }
            startWeChatMiniApp(baseAd);
        } else {
            showUnsupportedToast(baseAd);
            reportStartFail(baseAd, 0, System.currentTimeMillis(), "startMiniApp#Start mini app fail. UnKnow type.");
        }
        HiAdsLog.warn(TAG, "startMiniApp#Start mini app fail.case by:mini program type is %s, APP not exits.", Integer.valueOf(baseAd.getMiniProgramType()));
    }

    /**
     * With an empty landing URL nothing opens; the fail event is reported only when isOpenOther is
     * true, and every caller here passes true.
     */
    public void openWebPage(final BaseAd baseAd, final boolean isOpenOther) {
        String url = baseAd.getLandingPageUrl();
        if (TextUtils.isEmpty(url)) {
            HiAdsLog.warn(TAG, "webUrl is empty");
            if (isOpenOther) {
                WebDetailBean reportBean = buildReportBean(baseAd);
                CommonBean commonBean = CommonBeanFactory.create(baseAd);
                new AdFailEvent(baseAd.getAdUnitId(), commonBean, reportBean, 100007, "get LandingPageUrl() is null when startWebDetailPage")
                        .addExtra("index", String.valueOf(baseAd.getItemPosition())).report();
            }
            return;
        }

        String adType = baseAd.getAdType();

        // Ad type "3" and sub-types 14 and 15 always use the common web page; of the rest,
        // sub-types 11 to 13 use the video page and all others the common page.
        if (!String.valueOf(3).equals(adType)
                && baseAd.getSubType() != 14 && baseAd.getSubType() != 15) {
            if (baseAd.getSubType() == 11 || baseAd.getSubType() == 12 || baseAd.getSubType() == 13) {
                WebVideoActivity.start(baseAd, 0);
            } else {
                WebCommonActivity.start(baseAd, 0);
            }
        } else {
            WebCommonActivity.start(baseAd, 0);
        }
    }

    /**
     * An empty deeplink URL fails synchronously: landing page fallback, fail report and callback
     * with false on the calling thread. Otherwise the launch and the callback run inside a
     * TaskRunner task.
     */
    private void startDeepLink(BaseAd baseAd, boolean forMiniApp, ResultCallback resultCallback) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(baseAd.getDeeplinkUrl())) {
            handleUnknownAd(baseAd, forMiniApp);
            reportStartFail(baseAd, 0, startTime, "deepLink is empty");
            notifyCallback(false, baseAd, resultCallback);
            return;
        }
        TaskRunner.execute(() -> {
            int mediaSrc = MediaSrcHelper.getMediaSrc();
            RouterResult hnAdResult = tryStartDeepLinkMms(baseAd, forMiniApp, mediaSrc, startTime);
            // Code -1 means the remote route did not apply, so only then is the plain intent
            // tried; a failed remote attempt has already run its own fallback and returns a
            // different code.
            if (hnAdResult.getCode() == -1) {
                hnAdResult = startDeepLinkDefault(baseAd, forMiniApp, mediaSrc, startTime, "Success");
            }
            // Only code 0 counts as success; the callback may be null.
            notifyCallback(hnAdResult.getCode() == 0, baseAd, resultCallback);
        });
    }

    /**
     * Returns a -1 result without side effects below API 33, when the media source is not 1, or
     * for promotion purpose 103. Otherwise it launches through MmsDeeplinkUtil, using the ad's
     * package or, for mini programs, the fixed host package. On success it reports type 1 and
     * schedules a check tagged 1. On failure it reports a type-1 failure and returns the result of
     * the plain-intent fallback.
     */
    private RouterResult tryStartDeepLinkMms(final BaseAd baseAd, boolean forMiniApp, int
            mediaSrc, long startTime) {
        HiAdsLog.info(TAG, "call start dp mms method. mediaSrc=" + mediaSrc);
        boolean isDpValid = baseAd.getPromotionPurpose() == 103;
        boolean isMms = (mediaSrc == 1);
        RouterResult hnAdResult = new RouterResult.Builder().setCode(-1).setMsg("Default").build();
        if (Build.VERSION.SDK_INT < 33 || !isMms || isDpValid) {
            return hnAdResult;
        }
        String deeplinkPackage = baseAd.getAppPackage();
        HiAdsLog.info(TAG, "Start deeplink for MMS-start isStartMiniApp=" + forMiniApp
                + ",deeplinkPackage=" + deeplinkPackage);
        if (forMiniApp) {
            deeplinkPackage = getMiniProgramPackage(baseAd);
        }
        hnAdResult = MmsDeeplinkUtil.startDeeplink(baseAd.getDeeplinkUrl(),
                deeplinkPackage);
        HiAdsLog.info(TAG, "Start deeplink for MMS-end. routerResult=" +
                hnAdResult.getCode() + ",msg= " + hnAdResult.getMsg());
        if (hnAdResult.getCode() == 0) {
            reportDpSuccess(baseAd, 1, startTime);
            scheduleDeepLinkCheck(1);
        } else {
            String msg = "Remote call fail, start default, code: " + hnAdResult.getCode() + ", msg: " + hnAdResult.getMsg();
            reportStartFail(baseAd, 1, startTime, msg);
            hnAdResult = startDeepLinkDefault(baseAd, forMiniApp, mediaSrc, startTime, msg);
        }
        return hnAdResult;
    }

    /**
     * Opens the deeplink with a view intent, restricted to the ad's package only for promotion
     * purpose 2 with a non-empty package. Success reports type 0, schedules a check tagged 0 and
     * returns code 0 with the given message.
     */
    private RouterResult startDeepLinkDefault(final BaseAd
                                                      baseAd, boolean forMiniApp, int mediaSrc, long startTime, String message) {
        RouterResult hnAdResult;
        try {
            HiAdsLog.info(TAG, "Start deeplink for Default.");
            // After a failed remote attempt the start time is reset, so the reported duration
            // covers only this attempt.
            if (mediaSrc == 1) {
                startTime = System.currentTimeMillis();
            }
            Context context = HnAds.get().getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseAd.getDeeplinkUrl()));
            if (!TextUtils.isEmpty(baseAd.getAppPackage()) && baseAd.getPromotionPurpose() == 2) {
                intent.setPackage(baseAd.getAppPackage());
            }
            intent.addFlags(268435456);
            context.startActivity(intent);
            reportDpSuccess(baseAd, 0, startTime);
            scheduleDeepLinkCheck(0);
            hnAdResult = new RouterResult.Builder().setCode(0).setMsg(message).build();
        } catch (Exception e) {
            String message2 = "startDeeplink, isStartMiniApp: " + forMiniApp
                    + ", Exception: " + e.getMessage();
            HiAdsLog.error(TAG, message2);
            handleUnknownAd(baseAd, forMiniApp);
            reportStartFail(baseAd, 0, startTime, "start deeplink fail, Exception: " + e.getMessage());
            hnAdResult = new RouterResult.Builder().setCode(mediaSrc == 1 ? 1003 : 1004).setMsg(message2).build();
        }
        return hnAdResult;
    }

    /**
     * Only one check is queued at a time: a second launch within the delay adds nothing, and the
     * first launch's arg1 value is the one reported.
     */
    private void scheduleDeepLinkCheck(int clickMediaSrc) {
        // 去重
        boolean hasMessages = checkHandler.hasMessages(checkDeepLinkWhat);
        HiAdsLog.info(TAG, "send check deeplink has message. hasMessages: " + hasMessages);
        if (!hasMessages) {
            HiAdsLog.info(TAG, "send check deeplink start message");
            Message msg = checkHandler.obtainMessage(checkDeepLinkWhat);
            // 通过arg1字段传递跳转方式
            msg.arg1 = clickMediaSrc;
            checkHandler.sendMessageDelayed(msg, DEEP_LINK_CHECK_DELAY);
        }
    }

    /**
     * Reads the field ad rather than a clicked ad and does nothing once it is null. The same
     * values go to an analytics event and to the ad's advanced-deeplink track URLs.
     */
    private void reportPauseResume(int type, long time, int clickMediaSrc) {
        if (baseAd == null) {
            return;
        }
        CommonBean commonBean = CommonBeanFactory.create(baseAd);
        new DpCheckEvent(baseAd.getAdUnitId(), commonBean, mapPromotionType(baseAd), type, time).setClickMediaSrc(clickMediaSrc).report();
        TrackEvent trackEvent = new DpCheckTrackEvent(mapPromotionType(baseAd), type, time, clickMediaSrc);
        trackEvent.track(baseAd, baseAd.getTrackUrl().getAdvancedDp());
    }

    /**
     * Reports one failure both as an analytics event with code 30024 and to the ad's common track
     * URLs. The duration is the time since startTime, and the cause is prefixed for promotion
     * purpose 3.
     */
    private void reportStartFail(BaseAd baseAd, int type, long startTime, String cause) {
        if (Objects.isNull(baseAd)) {
            HiAdsLog.error(TAG, "reportStartFail, baseAd is null.");
            return;
        }
        if (baseAd.getPromotionPurpose() == 3) {
            cause = "Start mini APP fail.Cause by: " + cause;
        }
        CommonBean commonBean = CommonBeanFactory.create(baseAd);
        WebDetailBean reportBean = buildReportBean(baseAd);
        reportBean.setDeeplinkUrl(baseAd.getDeeplinkUrl());
        new AdFailEvent(baseAd.getAdUnitId(), commonBean, reportBean, 30024, cause)
                .setType(type).setDuration(System.currentTimeMillis() - startTime).addExtra("index", String.valueOf(baseAd.getItemPosition())).report();
        new FailTrackEvent(30024, cause, mapPromotionType(baseAd), type).track(baseAd, baseAd.getTrackUrl().getCommons());
        HiAdsLog.warn(TAG, cause);
    }

    /**
     * The duration runs from startTime to the time of reporting, which follows the launch call;
     * the same type goes to the analytics event and to the deeplink-success track URLs.
     */
    private void reportDpSuccess(BaseAd baseAd, int type, long startTime) {
        CommonBean commonBean = CommonBeanFactory.create(baseAd);
        new DpSuccessEvent(baseAd, baseAd.getAdUnitId(), commonBean, baseAd.getSequence(), mapPromotionType(baseAd)).setType(type).setDuration(System.currentTimeMillis() - startTime).report();
        new DpSuccessTrackEvent(mapPromotionType(baseAd), type).track(baseAd, baseAd.getTrackUrl().getDpSuccess());
    }

    /**
     * Returns null for any type other than 2 or 3; callers reach this only for those two types.
     */
    private String getMiniProgramPackage(BaseAd baseAd) {
        int miniProgramType = baseAd.getMiniProgramType();
        String deeplinkPackageName = null;
        if (miniProgramType == 2) {
            deeplinkPackageName = "com.eg.android.AlipayGphone";
        } else if (miniProgramType == 3) {
            deeplinkPackageName = "com.baidu.searchbox";
        }
        return deeplinkPackageName;
    }

    /**
     * The toast appears only when no landing page could be opened and the launch was not for a
     * mini program.
     */
    private void handleUnknownAd(BaseAd baseAd, boolean forMiniApp) {
        if (!openLandingPage(baseAd)) {
            HiAdsLog.warn(TAG, "unKnow ad popularize type.");
            if (!forMiniApp) {
                ToastUtil.showToast(R.string.ads_not_supported_ad);
            }
        }
    }

    /**
     * Shows a toast naming the missing app only when no landing page opens, and skips it when the
     * SDK context is null.
     */
    private void showNotInstalledToast(BaseAd baseAd, String name) {
        if (!openLandingPage(baseAd)) {
            Context context = HnAds.get().getContext();
            if (context == null) {
                HiAdsLog.error(TAG, "startMiniAppFail, context is null, the toast cannot be displayed");
            } else {
                ToastUtil.showToastText(context.getString(R.string.ads_not_install_app, name));
            }
        }
    }

    private void notifyCallback(boolean isSuccess, BaseAd baseAd, ResultCallback resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(isSuccess, baseAd);
        }
    }

    /**
     * Maps promotion purpose to report type: 1 gives 1, 2 gives 0, 3 gives 2, 103 gives 3, and any
     * other value gives -1.
     */
    private int mapPromotionType(BaseAd baseAd) {
        int promotionPurpose = baseAd.getPromotionPurpose();
        if (promotionPurpose != 1) {
            if (promotionPurpose != 2) {
                if (promotionPurpose != 3) {
                    if (promotionPurpose != 103) {
                        return -1;
                    }
                    return 3;
                }
                return 2;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Ads callback interface.
     */
    public interface ResultCallback {

        /**
         * Result callback.
         *
         * @param isSuccess Whether it is successful.
         * @param baseAd    BaseAd.
         */
        void onResult(boolean isSuccess, BaseAd baseAd);
    }
}
