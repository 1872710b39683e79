package com.pribefen.android.callback;

import android.app.Activity;

import com.pribefen.android.core.BaseChanelAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;

/**
 * 广告位（AdsSpot）接收渠道适配器的事件
 */
public interface BaseAdapterEvent {
    Activity getActivity();

    void adapterDidSucceed(BaseChanelAdapter adapter);

    void adapterDidFailed(BaseChanelAdapter adapter, YFAdError yfAdError);

    void adapterDidExposure(SdkSupplier supplier);

    void adapterDidClicked(SdkSupplier supplier);

    void adapterDidClosed(SdkSupplier supplier);

    void adapterRenderFailed(SdkSupplier supplier, YFAdError yfAdError);
}
