/*
 * Declares the contract an ad controller offers: checking readiness, dispatching suppliers through
 * a callback that yields an adapter event, reporting eCPM, showing ads in an activity, optionally
 * inside a container view, and releasing resources, plus nested callback and resume/pause
 * lifecycle contracts.
 */
package com.pribefen.android.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.pribefen.android.callback.BaseAdListener;
import com.pribefen.android.callback.BaseAdapterEvent;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.model.YFAdType;

public interface AdsControlApi {

    boolean isReady();

    void dispatchSuppliers(AdsSpotCallback callback);

    void logSupplier(String requestId,SdkSupplier supplier);

    long getEcpm();

    void showAds(Activity context);

    /**
     * Overload of showAds that also takes a ViewGroup to hold the ad.
     */
    void showAds(Activity context, ViewGroup adContainer);

    void destroy();

    BaseAdListener getBaseADListener();

    boolean isNoSuppliers();

    void setAdType(YFAdType adType);

    String getRequestId();

    void setData(String data);

    int getCurrentType();

    interface AdsSpotCallback {
        BaseAdapterEvent getAdsSpot();
    }
    interface ALifeCycle {

        void onResume();

        void onPause();
    }
}
