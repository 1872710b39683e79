package com.pribefen.ads.chanel.ylh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.pribefen.android.model.InitBean;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 优量汇（GDT）初始化与竞价结果参数
 */
public class YlhUtil extends InitUtils {

    public static void initAD(final String tag, final SdkSupplier sdkSupplier, Context context, InitBean initBean, InitListener listener) {
        if (initBean == null || TextUtils.isEmpty(initBean.appId)) {
            String msg = tag + " init failed AppID empty ylh";
            YFLog.error(msg);
            listener.fail("9901", msg);
            return;
        }
        final String appId = initBean.appId;
        if (isInitSuc(tag, appId, listener) || isInQueue(tag, listener, appId)) {
            return;
        }
        if (sdkSupplier != null) {
            initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_START.getValue());
        }
        GDTAdSdk.init(context.getApplicationContext(), appId, new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                if (sdkSupplier != null) {
                    initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_SUCCESS.getValue());
                }
                queueSuccess(tag, appId);
            }

            @Override
            public void onStartFailed(Exception e) {
                if (sdkSupplier != null) {
                    initReport(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_INIT_FAIL.getValue());
                }
                queueFail(tag, String.valueOf(e), appId);
            }
        });
    }

    /**
     * 竞价胜出：本次价格与第二高价
     */
    public static Map<String, Object> getWindBiddingMap(int ecpm, int secondPrice) {
        Map<String, Object> map = new HashMap<>();
        map.put("expectCostPrice", ecpm);
        map.put("highestLossPrice", secondPrice);
        return map;
    }

    /**
     * 竞价失败：胜出价格与胜出方
     */
    public static Map<String, Object> getLossBiddingMap(int winPrice, int winAdn) {
        Map<String, Object> map = new HashMap<>();
        map.put("winPrice", winPrice);
        map.put("lossReason", 1);
        map.put("adnId", winAdn);
        return map;
    }

    /**
     * 胜出方：1 优量汇，2 其他竞价渠道，3 其他非竞价渠道
     */
    public static int getAdnId(boolean isBidding, SdkSupplier winSupplier, SdkSupplier selfSupplier) {
        if (winSupplier.getAdnId() == YFAdsConst.ReportAdnIdValue.YLH.getValue()) {
            return 1;
        }
        return winSupplier.isBidding() ? 2 : 3;
    }
}
