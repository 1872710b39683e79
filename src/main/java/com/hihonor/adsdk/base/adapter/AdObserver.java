/*
 * Single-method callback type that AdViewAdapter keeps in its observer registry.
 */
package com.hihonor.adsdk.base.adapter;

public interface AdObserver {
    void onChanged();
}
