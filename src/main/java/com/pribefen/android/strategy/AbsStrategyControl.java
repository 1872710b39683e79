/*
 * Abstract base for ad strategy controls that keeps a tag, a strategy model, channel adapters
 * grouped under integer keys and a listener. Subclasses supply runStrategy and checkStrategy,
 * report adapter success through adapterDidSuccess, and use the shared DataManager singleton to
 * store and fetch cached adapters by ad id.
 */
package com.pribefen.android.strategy;

import com.pribefen.android.core.BaseChanelAdapter;
import com.pribefen.android.db.DataManager;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.StrategyModel;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.YFLog;

import java.util.List;
import java.util.Map;

/**
 * 策略控制基类
 */
public abstract class AbsStrategyControl {

    protected YFAdError yfAdError;
    public String tag;
    public StrategyModel mStrategyModel;
    public Map<Integer, List<BaseChanelAdapter>> chanelAdapters;
    public StrategyListener strategyListener;


    public AbsStrategyControl(String tag, StrategyModel strategyModel, Map<Integer, List<BaseChanelAdapter>> chanelAdapters, StrategyListener listener) {
        this.tag = tag;
        this.mStrategyModel = strategyModel;
        this.chanelAdapters = chanelAdapters;
        this.strategyListener = listener;
    }

    public abstract void runStrategy();

    public abstract boolean checkStrategy();

    /**
     * The success is forwarded only when a listener was given, so with a null listener it is
     * silently dropped.
     */
    public void adapterDidSuccess(BaseChanelAdapter adapter, SdkSupplier sdkSupplier) {
        if (strategyListener != null) {
            strategyListener.adapterDidSuccess(adapter, sdkSupplier);
        }
    }

    public void destroy() {

    }

    /**
     * 添加缓存
     */
    public void addCache(BaseChanelAdapter adapter, SdkSupplier supplier) {
        // Bidding suppliers and adapters that do not support caching are never stored.
        if (supplier.isBidding() || !adapter.isSupportCache()) {
            YFLog.high(tag + "add cache is not support or isBidding, return. ");
            return;
        }
        // An adapter that has already started showing is not cached.
        if (adapter.isStartShow()) {
            YFLog.high(tag + "cache has start show, do not add. ");
            return;
        }
        YFLog.traceDebug("add cache start " + supplier);
        // The cache is keyed by the supplier's ad id and capped at the strategy model's cache
        // maximum.
        DataManager.getInstance().addAdsCache(supplier.getAdId(), adapter, mStrategyModel.getCacheMax());
    }

    /**
     * 获取缓存
     */
    public BaseChanelAdapter loadAdapterFromCache(String adId) {
        return DataManager.getInstance().getAdsCache(adId);
    }

}
