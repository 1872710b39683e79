package com.hihonor.adsdk.base.net;

/**
 * NetWork Http Host Provider
 */
public interface HostProvider {

    /**
     * get domain of the request host
     *
     * @return domain
     */
    String getAddress();

}
