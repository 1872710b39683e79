/*
 * Callback contract that an ad-loading strategy uses to reach its owner: picking a supply channel,
 * reporting bidding and overall success or failure, loading an adapter by supplier index, and
 * passing on the context, listener and error state.
 */
package com.pribefen.android.strategy;

import android.content.Context;

import com.pribefen.android.callback.BaseAdapterEvent;
import com.pribefen.android.core.BaseChanelAdapter;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdError;

public interface StrategyListener {

    /**
     * 选择渠道
     */
    void selectSdkSupplier();

    void onBiddingTotalFailed();

    void onTotalFailed();

    /**
     * The msgWhat value is an int code passed through unchanged to the implementation.
     */
    void callSDKSelected(int msgWhat);

    void onBiddingTotalSuccess(SdkSupplier sdkSupplier, boolean isTransactionPrice);

    void adapterDidSuccess(BaseChanelAdapter baseChannelAdapter, SdkSupplier sdkSupplier);

    BaseAdapterEvent getAdsSpotListener();

    void clearTotalReqTimeout();

    BaseChanelAdapter loadNewAdapter(Integer supIndex);

    Context getContext();

    void catchFailed();

    void setYFAdError(YFAdError yfAdError);

}
