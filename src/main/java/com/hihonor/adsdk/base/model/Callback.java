/*
 * Single-method callback that delivers a result of type T to onResult.
 */
package com.hihonor.adsdk.base.model;

/**
 * 结果回调
 */
public interface Callback<T> {
    void onResult(T response);
}
