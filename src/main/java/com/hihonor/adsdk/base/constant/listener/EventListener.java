/*
 * Single-method listener that receives each ADEvent through onEvent and returns nothing.
 */
package com.hihonor.adsdk.base.constant.listener;

import com.hihonor.adsdk.base.mediation.comm.adevent.ADEvent;

public interface EventListener {

    void onEvent(ADEvent event);
}
