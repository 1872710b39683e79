/*
 * Loads Tanx feed ads for a native placement and hands them to the caller as YFNativeAd wrappers.
 * doLoadAD initialises the account; on success startLoadAD requests setting.getAdsNumbers() ads,
 * takes the ecpm from the first ad, wraps each ad into the inherited nativeAds list and reports
 * success. doShowAD passes that list to the setting, and doDestroy destroys each wrapper and drops
 * the list.
 */
package com.pribefen.ads.chanel.tanx;

import android.app.Activity;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.pribefen.ads.chanel.tanx.model.TanXNativeAds;
import com.pribefen.ads.chanel.tanx.utils.TanXUtil;
import com.pribefen.android.core.render.YFNativeSetting;
import com.pribefen.android.core.render.api.YFNativeAd;
import com.pribefen.android.core.render.api.YFNativeCall;
import com.pribefen.android.custom.NativeCustomAdapter;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.List;

public class TanXNativeAdapter extends NativeCustomAdapter implements YFNativeCall {

    public TanXNativeAdapter(YFNativeSetting setting) {
        super(setting);
    }

    @Override
    public int getAdnId() {
        return YFAdsConst.ReportAdnIdValue.TANX.getValue();
    }

    @Override
    public void doLoadAD() {
        // The request starts only after init succeeds; an init failure is reported as error code
        // 9916.
        TanXUtil.initTanXAccount(tag, sdkSupplier, getContext(), getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD();
            }

            @Override
            public void fail(String code, String msg) {
                handleFailed(YFAdError.parseErr("9916"));
            }
        });
        // 提前发送超时异常
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD() {
        // 创建AdSlot对象并请求广告
        TanxCoreSdk.getSDKManager()
                .createRequestLoader(getContext())
                .request(
                        new TanxAdSlot.Builder()
                                .adCount(setting.getAdsNumbers()) // 返回广告的数量
                                .pid(getPotID()) // 广告位id
                                .setCacheUnderWifi(false) // 仅在wifi情况下预载视频及物料资源
                                .setPlayUnderWifi(false) // 仅在wifi情况下播放视频素材
                                .setNotAutoPlay(false) // 是否不自动播放
                                .setVideoParam(new VideoParam(sdkSupplier.isMute(), false))
                                .setFeedBackDialog(true) // true 弹出对话框形式
                                .build(),

                        new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
                            /**
                             * 请求成功回调
                             */
                            @Override
                            public void onSuccess(List<ITanxFeedAd> list) {
                                // An empty result is reported as failure 9901 and no ads are
                                // wrapped.
                                if (YFListUtils.isEmpty(list)) {
                                    handleFailed("9901", "");
                                    return;
                                }
                                // Only the first ad's bid price sets the ecpm, whether or not the
                                // placement is in bidding mode; the remaining ads' prices are
                                // ignored.
                                if (list.get(0).getBidInfo() != null) {
                                    setEcpm(list.get(0).getBidInfo().getBidPrice());
                                }
                                // Wrapping happens before handleSucceed, so the list is filled by
                                // the time success is reported.
                                setAdList(list);
                                handleSucceed();
                            }

                            /**
                             * 超时未返回回调
                             */
                            @Override
                            public void onTimeOut() {
                                YFLog.high("onTimeOut");
                                handleFailed(YFAdError.parseErr("9902"));
                            }

                            /**
                             * 失败回调
                             */
                            @Override
                            public void onError(TanxError tanxError) {
                                YFLog.high("onError");
                                handleFailed(YFAdError.parseErr(tanxError.getCode(), tanxError.getMessage()));
                            }
                        }
                );
    }

    /**
     * Appends one TanXNativeAds wrapper per SDK ad to the inherited list, each holding this
     * adapter; if the list is null, for example after doDestroy, nothing is added but success is
     * still reported by the caller.
     */
    private void setAdList(List<ITanxFeedAd> list) {
        if (this.nativeAds == null) {
            return;
        }
        for (ITanxFeedAd ad : list) {
            TanXNativeAds nativeAds = new TanXNativeAds(getContext(), ad, this);
            this.nativeAds.add(nativeAds);
        }
    }

    @Override
    public void doDestroy() {
        // The base adapter is destroyed first; each wrapper is then destroyed and the list set to
        // null, so a later doShowAD passes null to the setting.
        super.doDestroy();
        if (nativeAds != null) {
            for (YFNativeAd ad : nativeAds) {
                ad.onDestroy();
            }
            nativeAds = null;
        }
    }

    @Override
    public void doShowAD(Activity activity) {
        YFLog.high(tag + " doShowAD ");
        // Without a setting there is no one to receive the ads, so nothing happens.
        if (setting != null) {
            setting.onAdSuccess(nativeAds);
        }
    }

}
