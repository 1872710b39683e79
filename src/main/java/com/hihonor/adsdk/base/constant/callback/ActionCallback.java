/*
 * Single-method callback whose onAction takes no arguments and returns nothing.
 */
package com.hihonor.adsdk.base.constant.callback;

public interface ActionCallback {

    void onAction();
}
