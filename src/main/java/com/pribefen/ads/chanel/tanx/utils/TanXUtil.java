/*
 * Starts the Tanx SDK once per app id, using the base class's success and queue bookkeeping. A
 * call first checks the app id and returns early if init has already succeeded or is in progress.
 * Otherwise it reports the start, builds the SDK config from the global ads config and the
 * InitBean, and calls TanxSdk.init. The asynchronous callback then reports the outcome and settles
 * the queue through queueSuccess or queueFail.
 */
package com.pribefen.ads.chanel.tanx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.SettingConfig;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.pribefen.android.YFAdsConfig;
import com.pribefen.android.YFAdsManager;
import com.pribefen.android.libs.utils.DeviceUtils;
import com.pribefen.android.model.InitBean;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

public class TanXUtil extends InitUtils {

    public static void initTanXAccount(String kitName, SdkSupplier skSup, Context context, InitBean initBean, InitListener initListener) {
        // A null bean or an empty app id fails at once through the listener with code "9916",
        // before any queue bookkeeping; initListener must be non-null on this path.
        if (initBean == null || TextUtils.isEmpty(initBean.appId)) {
            String msg = kitName + " init failed AppID empty tanX";
            initListener.fail("9916", msg);
            YFLog.error(msg);
            return;
        }
        final String resultAppId = initBean.appId;
        try {
            YFAdsConfig yfAdsConfig = YFAdsManager.getInstance().getYFAdsConfig();
            // Both checks come from the base class; when either returns true, no new SDK init is
            // started and the listener is left to those helpers.
            if (isInitSuc(kitName, resultAppId, initListener)) return;
            if (isInQueue(kitName, initListener, resultAppId)) return;
            // The start time is captured so that the success log can show the elapsed
            // milliseconds.
            long tStart = System.currentTimeMillis();
            YFLog.high(kitName + " init asy start tanX:" + resultAppId);
            // skSup is null when the four-argument overload is used, which skips the start,
            // success and fail reports alike.
            if (skSup != null) initReport(skSup, YFAdsConst.ReportETypeValue.ADS_INIT_START.getValue());
            TanxConfig tanxConfig = new TanxConfig.Builder()
                    .appName(yfAdsConfig.getAppName())
                    .appId(initBean.appId)
                    .appKey(initBean.addKey)
                    .imei(yfAdsConfig.getDevImei())
                    .oaid(DeviceUtils.getDeviceId(context))
                    .oaidSwitch(yfAdsConfig.isCanUseOaid())
                    .imeiSwitch(yfAdsConfig.isCanUsePhoneState())
                    .netDebug(yfAdsConfig.isDebug())
                    .debug(true)
                    .dark(new SettingConfig().setNightConfig()).build();
            // The SDK is given the manager's Application rather than the context argument; the
            // context only supplies the device id used as oaid.
            TanxSdk.init(YFAdsManager.getInstance().getApplication(), tanxConfig, new TanxInitListener() {
                @Override
                public void succ() {
                    YFLog.high(kitName + " init asy success tanX:" + resultAppId + "|t_" + (System.currentTimeMillis() - tStart));
                    if (skSup != null) initReport(skSup, YFAdsConst.ReportETypeValue.ADS_INIT_SUCCESS.getValue());
                    queueSuccess(kitName, resultAppId);
                }

                @Override
                public void error(int code, String msg) {
                    YFLog.error(kitName + " init fail tanX: code = " + code + " msg = " + msg);
                    if (skSup != null) initReport(skSup, YFAdsConst.ReportETypeValue.ADS_INIT_FAIL.getValue());
                    queueFail(kitName, msg, resultAppId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A synchronous exception while building the config or starting init is settled
            // through queueFail like an SDK error, but with no fail report sent.
            queueFail(kitName, e.getMessage(), resultAppId);
        }
    }

    public static void initTanXAccount(String kitName, Context context, final InitBean initBean, InitListener initListener) {
        // Delegates with a null supplier, so no init reports are sent.
        initTanXAccount(kitName, null, context, initBean, initListener);
    }

    /**
     * Maps one interaction code to another: 1 and 11 both give 1, 3 gives 9, 9 gives 8, and any
     * code not listed, such as 0, gives 10.
     */
    private static int getAdnId(int interact) {
        switch (interact) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 9;
            case 9:
                return 8;
            case 11:
                return 1;
            case 4:
                return 3;
            default:
                return 10;
        }
    }
}
