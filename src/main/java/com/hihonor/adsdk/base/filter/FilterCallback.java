package com.hihonor.adsdk.base.filter;

/**
 * The filter call back
 *
 * @param <OUT>   Data out type
 */
public interface FilterCallback<OUT> {
    /**
     * On filter success.
     *
     * @param outData the output data
     */
    void onSuccess(OUT outData);

    /**
     * On filter failure.
     *
     * @param errorCode error code
     * @param reason  fail msg
     */
    void onFailure(String errorCode, Throwable reason);
}
