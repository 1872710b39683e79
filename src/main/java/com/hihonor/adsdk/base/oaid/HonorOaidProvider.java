/*
 * Implements OaidProvider by forwarding both calls to the OaidManager singleton's getHonorOaidCode
 * and getHonorOaid, keeping no state of its own.
 */
package com.hihonor.adsdk.base.oaid;

import com.hihonor.adsdk.base.oaid.OaidManager;

public class HonorOaidProvider implements OaidProvider {

    @Override
    public int getOaidCode() {
        return OaidManager.getInstance().getHonorOaidCode();
    }

    @Override
    public String getOaid() {
        return OaidManager.getInstance().getHonorOaid();
    }
}
