package com.pribefen.ads.chanel.csj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.pribefen.android.YFAdsConfig;
import com.pribefen.android.YFAdsManager;
import com.pribefen.android.model.InitBean;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

/**
 * 穿山甲（CSJ）与 GroMore 初始化
 */
public class CsjUtil extends InitUtils {
    public static boolean isSupportBidding = true;

    public static void initCsj(String tag, SdkSupplier sdkSupplier, Context context, InitBean initBean, InitListener listener) {
        init(tag, sdkSupplier, initBean, listener, false);
    }

    public static void initGroMore(String tag, SdkSupplier sdkSupplier, Context context, InitBean initBean, InitListener listener) {
        init(tag, sdkSupplier, initBean, listener, true);
    }

    private static void init(final String tag, final SdkSupplier sdkSupplier, InitBean initBean, InitListener listener, boolean mediation) {
        if (initBean == null || TextUtils.isEmpty(initBean.appId)) {
            String msg = tag + " init failed AppID empty csj";
            YFLog.error(msg);
            listener.fail("9901", msg);
            return;
        }
        final String appId = initBean.appId;
        if (isInitSuc(tag, appId, listener) || isInQueue(tag, listener, appId)) {
            return;
        }
        final long beginTime = System.currentTimeMillis();
        YFLog.high(tag + " init asy start csj:" + appId + ", mediation " + mediation);
        if (sdkSupplier != null) {
            initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_START.getValue());
        }
        try {
            YFAdsConfig config = YFAdsManager.getInstance().getYFAdsConfig();
            TTAdSdk.init(YFAdsManager.getInstance().getApplication(), new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(config.getAppName())
                    .debug(config.isDebug())
                    .useMediation(mediation)
                    .build());
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    YFLog.high(tag + " init asy success csj:" + appId + "|t_" + (System.currentTimeMillis() - beginTime));
                    if (sdkSupplier != null) {
                        initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_SUCCESS.getValue());
                    }
                    queueSuccess(tag, appId);
                }

                @Override
                public void fail(int code, String msg) {
                    YFLog.error(tag + " init fail csj: code = " + code + " msg = " + msg);
                    if (sdkSupplier != null) {
                        initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_FAIL.getValue());
                    }
                    queueFail(tag, msg, appId);
                }
            });
        } catch (Exception e) {
            YFLog.error(tag + " init exception csj " + e);
            queueFail(tag, e.getMessage(), appId);
        }
    }

    public static TTAdManager getADManger() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 竞价失败时告知穿山甲的胜出渠道名
     */
    public static String getAdnName(int adnId) {
        if (adnId == YFAdsConst.ReportAdnIdValue.YLH.getValue()) {
            return "gdt";
        } else if (adnId == YFAdsConst.ReportAdnIdValue.CSJ.getValue() || adnId == YFAdsConst.ReportAdnIdValue.CSJ_GROMORE.getValue()) {
            return "pangle";
        } else if (adnId == YFAdsConst.ReportAdnIdValue.VIVO.getValue()) {
            return "vivo";
        } else if (adnId == YFAdsConst.ReportAdnIdValue.TANX.getValue()) {
            return "tanx";
        }
        return "other";
    }
}
