/*
 * Initializes the vivo ad SDK for an app id and passes the result to listeners through the queue
 * helpers inherited from InitUtils. initVivo rejects a missing app id with code 9901 and returns
 * early when isInitSuc or isInQueue has handled the listener. Otherwise it builds a VAdConfig from
 * the app id, the debug flag and a privacy controller backed by YFAdsConfig, then calls doInit.
 * doInit maps the SDK callbacks to queueSuccess and queueFail. When a supplier is given, it also
 * reports the start, success and failure events.
 */
package com.pribefen.ads.chanel.vivo.utls;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.pribefen.android.YFAdsConfig;
import com.pribefen.android.YFAdsManager;
import com.pribefen.android.model.InitBean;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFLocation;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

public class ViVoUtil extends InitUtils{
    /**
     * This overload passes no supplier, so no init events are reported.
     */
    public static void initVivo(String tag, Context context,InitBean initBean, InitListener listener){
        initVivo(tag,null,context,initBean,listener);
    }
    public static void initVivo(final String tag, SdkSupplier sdkSupplier, Context context, InitBean initBean, InitListener listener){
        // A null bean and an empty app id both fail at once with code 9901, before any queue
        // helper is used.
        if(initBean==null || TextUtils.isEmpty(initBean.appId)) {
            String msg = tag + " init failed AppID empty vivo";
            YFLog.error(msg);
            listener.fail("9901",msg);
            return;
        }
        final String appId = initBean.appId;
        try {
            // When either helper returns true, the listener is left to InitUtils and no new init
            // starts.
            if(isInitSuc(tag,appId,listener)){
                return;
            }
            if(isInQueue(tag,listener,appId)){
                return;
            }
            // The start time is taken before the SDK call so the success log can show the elapsed
            // milliseconds.
            final long beginTime = System.currentTimeMillis();
            YFLog.high(tag + " init asy start vivo:" + appId);
            if(sdkSupplier!=null) {
                initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_START.getValue());
            }
            final Application application = YFAdsManager.getInstance().getApplication();
            final YFAdsConfig yfAdsConfig = YFAdsManager.getInstance().getYFAdsConfig();
            // only initialize in this app's own processes
            String pn = getProcessName(context);
            // Any process whose name starts with the package name passes, including named
            // sub-processes such as "package:remote".
            if (!pn.startsWith(context.getPackageName())){
                return;
            }
            // The SDK gets the Application held by YFAdsManager, not the context that was passed
            // in.
            doInit(tag,sdkSupplier,application,new VAdConfig.Builder().setMediaId(appId)
                    .setDebug(YFAdsManager.getInstance().getYFAdsConfig().isDebug())
                    .setCustomController(getCustomController(yfAdsConfig))
                    .build(),appId,beginTime);

        } catch (Exception e) {
            e.printStackTrace();
            // An exception during setup goes to queueFail with its message, so the queued
            // listeners for this app id are failed.
            queueFail(e.getMessage(),appId);
        }
    }

    private static void doInit(final String tag, SdkSupplier sdkSupplier, Application context, VAdConfig config, final String appId, final long beginTime){
        // Both callbacks pass the same appId as initVivo used, so queued listeners for that id are
        // resolved together.
        VivoAdManager.getInstance().init(context, config, new VInitCallback() {
            @Override
            public void suceess() {
                YFLog.high(tag + " init asy success vivo:" + appId+"|t_"+(System.currentTimeMillis() - beginTime));
                if(sdkSupplier!=null) {
                    initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_SUCCESS.getValue());
                }
                queueSuccess(tag,appId);
            }

            @Override
            public void failed(VivoAdError error) {
                YFLog.error(tag + " init fail vivo: code = "+ error.getCode()+" msg = "+error.getMsg());
                if(sdkSupplier!=null) {
                    initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_FAIL.getValue());
                }
                queueFail(tag,error.getMsg(),appId);
            }
        });
    }

    private static String getProcessName(Context context) {
        // It returns the name of the running process whose pid matches this one, or null for a
        // null context, no match or any Throwable.
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static VCustomController getCustomController(final YFAdsConfig fcAdsConfig){
        // Each method reads the config when the SDK calls it, so later changes to the config
        // object are seen without building a new controller.
        return new VCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return fcAdsConfig.isCanUseLocation();
            }

            @Override
            public VLocation getLocation() {
                YFLocation location = fcAdsConfig.getLocation();
                // A null location becomes (0.0, 0.0), with longitude passed before latitude.
                return new VLocation(location!=null?location.getLongitude():0.0, location!=null?location.getLatitude():0.0);
            }

            @Override
            public String getImei() {
                return fcAdsConfig.getDevImei();
            }

            @Override
            public boolean isCanPersonalRecommend() {
                // The config stores a limit flag, so personal recommendation is allowed only when
                // that flag is false.
                return !fcAdsConfig.isLimitPersonal();
            }

            @Override
            public boolean isCanUseImsi() {
                // IMSI access follows the phone-state switch, the same value returned by
                // isCanUsePhoneState.
                return fcAdsConfig.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUseApplist() {
                return fcAdsConfig.isCanUseAppList();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return fcAdsConfig.isCanUsePhoneState();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return fcAdsConfig.isCanUseWriteExternal();
            }
        };
    }
}
