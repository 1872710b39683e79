// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.model;

/**
 * What the media lets the SDK use.
 */
public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract String getImei();

    public abstract boolean isCanPersonalRecommend();

    public abstract boolean isCanUseImsi();

    public abstract boolean isCanUseApplist();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();
}
