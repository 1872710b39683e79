package com.pribefen.android.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pribefen.android.YFAdsManager;
import com.pribefen.android.callback.BaseAdListener;
import com.pribefen.android.callback.BaseAdapterEvent;
import com.pribefen.android.db.PreferenceUtils;
import com.pribefen.android.db.imp.DayFrequency;
import com.pribefen.android.db.imp.MemAdsConfImp;
import com.pribefen.android.db.imp.SPAdsConfImp;
import com.pribefen.android.db.proxy.FrequencyProxy;
import com.pribefen.android.libs.net.NetCallBack;
import com.pribefen.android.libs.net.UrlConst;
import com.pribefen.android.libs.net.UrlHttpUtil;
import com.pribefen.android.libs.utils.Util;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.StrategyModel;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.model.YFAdType;
import com.pribefen.android.strategy.StrategyListener;
import com.pribefen.android.strategy.WaterfallStrategyControl;
import com.pribefen.android.upload.ReportManager;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFTimeUtils;
import com.pribefen.android.utils.YFUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Calendar;

/**
 * 广告位基类：取策略（内存、本地、服务端）、检查日频次、按策略加载渠道、把渠道事件转给媒体的监听
 */
public abstract class BaseAdsControl<L extends BaseAdListener> implements AdsControlApi, StrategyListener, BaseAdapterEvent {
    /** 渠道 id 对应的适配器路径：com.pribefen.ads.chanel.{path}{YFAdType.suffix}Adapter */
    private static final SparseArray<String> ADN_PATH = new SparseArray<>();
    /** 日频次在 adsConfig 中的键 */
    private static final String DAY_KEY = "dayT";

    static {
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.CSJ.getValue(), "csj.Csj");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.YLH.getValue(), "ylh.Ylh");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.HW.getValue(), "hw.Hw");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.OPPO.getValue(), "oppo.Oppo");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.JD.getValue(), "jd.JD");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.VIVO.getValue(), "vivo.ViVo");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.CSJ_GROMORE.getValue(), "csj.GroMore");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.ADX.getValue(), "adx.Adx");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.RY.getValue(), "ry.RY");
        ADN_PATH.put(YFAdsConst.ReportAdnIdValue.TANX.getValue(), "tanx.TanX");
    }

    protected final String tag;
    protected final WeakReference<Activity> activityRef;
    protected L listener;
    protected YFAdType adType;
    protected String adId;
    protected String requestId;
    protected StrategyModel strategyModel;
    protected WaterfallStrategyControl strategyControl;
    protected BaseChanelAdapter currentAdapter;
    protected BaseAdapterEvent adsSpot = this;
    protected final Map<Integer, List<BaseChanelAdapter>> chanelAdapters = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable totalTimeout = () -> {
        YFLog.high(getTag() + "total timeout");
        setYFAdError(YFAdError.parseErr("9909"));
        onTotalFailed();
    };
    private YFAdError yfAdError;
    private boolean finished;
    private boolean destroyed;

    public BaseAdsControl(Activity activity, L listener, YFAdType adType) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.adType = adType;
        this.tag = "[" + adType.suffix + "] ";
    }

    private String getTag() {
        return tag + adId + " ";
    }

    /**
     * 加载广告，成功后回调 onAdSuccess，再调用 showAds 展示
     */
    public void loadOnly(String adId) {
        this.adId = adId;
        dispatchSuppliers(() -> this);
    }

    @Override
    public void dispatchSuppliers(AdsSpotCallback callback) {
        adsSpot = callback.getAdsSpot();
        resetLoad();
        if (!YFAdsManager.getInstance().isInit()) {
            setYFAdError(YFAdError.parseErr("9905"));
            onTotalFailed();
            return;
        }
        ReportManager.getInstance().report(requestId, YFAdsConst.ReportETypeValue.ADS_REQUEST.getValue());
        if (strategyModel != null && strategyModel.isValid() && adId != null && adId.equals(strategyModel.adId)
                && !strategyModel.isExpired()) {
            onStrategy(strategyModel);
            return;
        }
        MemAdsConfImp mem = new MemAdsConfImp();
        StrategyModel model = mem.load(adId);
        if (model == null || model.isExpired()) {
            model = new SPAdsConfImp().load(adId);
            if (model != null && !model.isExpired()) {
                mem.save(adId, model);
            }
        }
        if (model != null && model.isValid() && !model.isExpired()) {
            onStrategy(model);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", YFAdsManager.getInstance().getYFAdsConfig().getAppId());
        params.put("adId", adId);
        params.put("adType", String.valueOf(adType.value));
        UrlHttpUtil.get(UrlConst.getStrategy(), params, new NetCallBack.NetCallBackString() {
            @Override
            public void onResponse(String response) {
                StrategyModel m = StrategyModel.covertModel(response);
                YFUtil.switchMainThread("strategy", () -> {
                    if (m == null || !m.isValid()) {
                        setYFAdError(YFAdError.parseErr("9906", "strategy invalid: " + response));
                        onTotalFailed();
                        return;
                    }
                    new MemAdsConfImp().save(m.adId, m);
                    new SPAdsConfImp().save(m.adId, m);
                    onStrategy(m);
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                YFUtil.switchMainThread("strategy", () -> {
                    setYFAdError(YFAdError.parseErr("9906", errorCode + " " + errorMessage));
                    onTotalFailed();
                });
            }
        });
    }

    private void resetLoad() {
        destroyAdapters();
        requestId = Util.getRandomUuid();
        finished = false;
        yfAdError = null;
        currentAdapter = null;
    }

    private void onStrategy(StrategyModel model) {
        if (destroyed || finished) {
            return;
        }
        strategyModel = model;
        if (new FrequencyProxy().isHit(new DayFrequency(adId, model.dayLimit))) {
            YFLog.high(getTag() + "day frequency hit");
            setYFAdError(YFAdError.parseErr("9907"));
            onTotalFailed();
            return;
        }
        if (model.timeout > 0) {
            handler.postDelayed(totalTimeout, model.timeout);
        }
        selectSdkSupplier();
    }

    @Override
    public void selectSdkSupplier() {
        strategyControl = new WaterfallStrategyControl(getTag(), strategyModel, chanelAdapters, this);
        try {
            if (strategyControl.checkStrategy()) {
                strategyControl.runStrategy();
            } else {
                setYFAdError(YFAdError.parseErr("9906"));
                onTotalFailed();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder(getTag()).append("runStrategy"));
            catchFailed();
        }
    }

    @Override
    public BaseChanelAdapter loadNewAdapter(Integer supIndex) {
        SdkSupplier supplier = strategyModel.suppliers.get(supIndex);
        supplier.requestId = requestId;
        supplier.adType = adType.value;
        String path = ADN_PATH.get(supplier.adnId);
        if (path == null) {
            YFLog.error(getTag() + "unknown adnId " + supplier.adnId);
            return null;
        }
        String className = "com.pribefen.ads.chanel." + path + adType.suffix + "Adapter";
        try {
            Class<?> clazz = Class.forName(className);
            for (Constructor<?> c : clazz.getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(adsSpot)) {
                    return (BaseChanelAdapter) c.newInstance(adsSpot);
                }
            }
            YFLog.error(getTag() + className + " has no setting constructor");
        } catch (Throwable e) {
            YFLog.error(getTag() + "adapter unavailable " + className + " " + e);
        }
        return null;
    }

    @Override
    public void callSDKSelected(int msgWhat) {
        logSupplier(requestId, strategyModel.suppliers.get(msgWhat));
    }

    @Override
    public void logSupplier(String requestId, SdkSupplier supplier) {
        YFLog.high(getTag() + requestId + " select " + supplier);
    }

    @Override
    public void adapterDidSuccess(BaseChanelAdapter adapter, SdkSupplier sdkSupplier) {
        if (destroyed || finished) {
            return;
        }
        finished = true;
        clearTotalReqTimeout();
        currentAdapter = adapter;
        if (adapter.isBidding()) {
            adapter.sendSucBiddingResult(null);
        }
        ReportManager.getInstance().report(sdkSupplier, YFAdsConst.ReportETypeValue.ADS_SUCCESS.getValue());
        if (listener != null) {
            listener.onAdSuccess();
        }
    }

    @Override
    public void onBiddingTotalSuccess(SdkSupplier sdkSupplier, boolean isTransactionPrice) {
        List<BaseChanelAdapter> list = chanelAdapters.get(sdkSupplier.index);
        if (list != null && !list.isEmpty()) {
            adapterDidSuccess(list.get(0), sdkSupplier);
        }
    }

    @Override
    public void onBiddingTotalFailed() {
        onTotalFailed();
    }

    @Override
    public void onTotalFailed() {
        if (destroyed || finished) {
            return;
        }
        finished = true;
        clearTotalReqTimeout();
        if (strategyControl != null) {
            strategyControl.destroy();
        }
        YFAdError error = yfAdError != null ? yfAdError : YFAdError.parseErr("9904");
        YFLog.high(getTag() + "failed " + error);
        ReportManager.getInstance().report(requestId, YFAdsConst.ReportETypeValue.ADS_FAIL.getValue());
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    public void catchFailed() {
        setYFAdError(YFAdError.parseErr("9902"));
        onTotalFailed();
    }

    @Override
    public void setYFAdError(YFAdError yfAdError) {
        this.yfAdError = yfAdError;
    }

    @Override
    public void clearTotalReqTimeout() {
        handler.removeCallbacks(totalTimeout);
    }

    @Override
    public BaseAdapterEvent getAdsSpotListener() {
        return adsSpot;
    }

    @Override
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : YFAdsManager.getInstance().getContext();
    }

    @Override
    public Activity getActivity() {
        return activityRef.get();
    }

    // ---- 渠道事件 ----

    @Override
    public void adapterDidSucceed(BaseChanelAdapter adapter) {
        if (strategyControl != null) {
            strategyControl.adapterDidSucceed(adapter);
        }
    }

    @Override
    public void adapterDidFailed(BaseChanelAdapter adapter, YFAdError error) {
        if (adapter == currentAdapter) {
            adapterRenderFailed(adapter.getSDKSupplier(), error);
        } else if (strategyControl != null) {
            strategyControl.adapterDidFailed(adapter, error);
        }
    }

    @Override
    public void adapterDidExposure(SdkSupplier supplier) {
        addShowCount();
        if (listener != null && !destroyed) {
            listener.onAdExposure();
        }
    }

    @Override
    public void adapterDidClicked(SdkSupplier supplier) {
        if (listener != null && !destroyed) {
            listener.onAdClicked();
        }
    }

    @Override
    public void adapterDidClosed(SdkSupplier supplier) {
        if (listener != null && !destroyed) {
            listener.onAdClosed();
        }
    }

    @Override
    public void adapterRenderFailed(SdkSupplier supplier, YFAdError error) {
        YFLog.high(getTag() + "render failed " + error);
        if (listener != null && !destroyed) {
            listener.onAdRenderFailed();
        }
    }

    /**
     * 展示一次，当天计数加一（dayT：time&count）
     */
    private void addShowCount() {
        Context context = YFAdsManager.getInstance().getContext();
        String[] old = PreferenceUtils.getAdsData(context, DAY_KEY, adId).split("&");
        int count = 1;
        if (old.length >= 2 && YFTimeUtils.isEquals(old[0], Calendar.DATE)) {
            count = YFUtil.toInt(old[1], 0) + 1;
        }
        PreferenceUtils.saveAdsData(context, DAY_KEY, adId, Util.getCurrentTime() + "&" + count);
    }

    // ---- AdsControlApi ----

    @Override
    public boolean isReady() {
        return currentAdapter != null && currentAdapter.isReady() && !currentAdapter.isStartShow();
    }

    @Override
    public long getEcpm() {
        return currentAdapter != null && currentAdapter.getSDKSupplier() != null ? (long) currentAdapter.getSDKSupplier().ecpm : 0;
    }

    @Override
    public void showAds(Activity context) {
        showAds(context, null);
    }

    @Override
    public void showAds(Activity context, ViewGroup adContainer) {
        if (!isReady()) {
            YFLog.error(getTag() + "showAds but no ad is ready");
            return;
        }
        currentAdapter.showAD(context, adContainer);
    }

    @Override
    public void destroy() {
        destroyed = true;
        clearTotalReqTimeout();
        if (strategyControl != null) {
            strategyControl.destroy();
        }
        destroyAdapters();
    }

    private void destroyAdapters() {
        for (List<BaseChanelAdapter> list : chanelAdapters.values()) {
            for (BaseChanelAdapter adapter : list) {
                adapter.doDestroy();
            }
        }
        chanelAdapters.clear();
    }

    @Override
    public BaseAdListener getBaseADListener() {
        return listener;
    }

    @Override
    public boolean isNoSuppliers() {
        return strategyModel == null || strategyModel.suppliers.isEmpty();
    }

    @Override
    public void setAdType(YFAdType adType) {
        this.adType = adType;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * 直接传入策略（json，含 ttl 或 expireTime），在有效期内的加载使用
     */
    @Override
    public void setData(String data) {
        strategyModel = StrategyModel.covertModel(data);
    }

    @Override
    public int getCurrentType() {
        return adType.value;
    }
}
