/*
 * Listener with two no-argument hooks, onStart and onStop, neither returning a result.
 */
package com.hihonor.adsdk.base.model2;

public interface StateListener {

    void onStart();
    void onStop();
}
