/*
 * Implements OaidProvider by forwarding both calls to the OaidManager singleton's
 * getDefaultOaidCode and getDefaultOaid, keeping no state of its own.
 */
package com.hihonor.adsdk.base.oaid;

import com.hihonor.adsdk.base.oaid.OaidManager;

public class DefaultOaidProvider implements OaidProvider {

    @Override
    public int getOaidCode() {
        return OaidManager.getInstance().getDefaultOaidCode();
    }

    @Override
    public String getOaid() {
        return OaidManager.getInstance().getDefaultOaid();
    }
}
