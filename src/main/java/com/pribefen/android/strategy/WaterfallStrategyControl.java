package com.pribefen.android.strategy;

import com.pribefen.android.core.BaseChanelAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.StrategyModel;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.YFLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 瀑布流策略：按策略顺序逐个请求渠道，失败或超时则请求下一个，第一个成功的渠道胜出
 */
public class WaterfallStrategyControl extends AbsStrategyControl {
    private int index = -1;
    private BaseChanelAdapter loading;
    private boolean stopped;

    public WaterfallStrategyControl(String tag, StrategyModel strategyModel, Map<Integer, List<BaseChanelAdapter>> chanelAdapters, StrategyListener listener) {
        super(tag, strategyModel, chanelAdapters, listener);
    }

    @Override
    public boolean checkStrategy() {
        return mStrategyModel != null && mStrategyModel.isValid();
    }

    @Override
    public void runStrategy() {
        index = -1;
        stopped = false;
        next();
    }

    private void next() {
        while (!stopped) {
            index++;
            if (index >= mStrategyModel.suppliers.size()) {
                stopped = true;
                strategyListener.onTotalFailed();
                return;
            }
            strategyListener.callSDKSelected(index);
            BaseChanelAdapter adapter;
            try {
                adapter = strategyListener.loadNewAdapter(index);
            } catch (Exception e) {
                YFLog.error(tag + "loadNewAdapter " + e);
                adapter = null;
            }
            if (adapter == null) {
                strategyListener.setYFAdError(YFAdError.parseErr("9908"));
                continue;
            }
            List<BaseChanelAdapter> list = new ArrayList<>();
            list.add(adapter);
            chanelAdapters.put(index, list);
            loading = adapter;
            SdkSupplier supplier = mStrategyModel.suppliers.get(index);
            adapter.loadAD(supplier);
            return;
        }
    }

    /**
     * 当前渠道成功：停止瀑布流并通知广告位
     */
    public void adapterDidSucceed(BaseChanelAdapter adapter) {
        if (stopped || adapter != loading) {
            return;
        }
        stopped = true;
        adapterDidSuccess(adapter, adapter.getSDKSupplier());
    }

    /**
     * 当前渠道失败或超时：请求下一个
     */
    public void adapterDidFailed(BaseChanelAdapter adapter, YFAdError error) {
        if (stopped || adapter != loading) {
            return;
        }
        strategyListener.setYFAdError(error);
        loading = null;
        next();
    }

    @Override
    public void destroy() {
        stopped = true;
        loading = null;
    }
}
