/*
 * Receives HTTP DNS statistics events and writes them to the SDK log, with the full parameters at
 * debug level and only the event name at info level.
 */
package com.hihonor.adsdk.base.network.dns;

import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.hm.httpdns.sa.EventType;
import com.hihonor.hm.httpdns.sa.IDataReporter;

import java.util.Map;

/**
 * HttpDns Log
 */
public class DnsDataReporter implements IDataReporter {

    private static final String TAG = "HnDnsDataReporter";

    @Override
    public void onEvent(EventType eventType, Map<String, Object> parameters) {
        HiAdsLog.debug(TAG, eventType + ":" + parameters.toString());
        HiAdsLog.info(TAG, "eventType: " + eventType.name());
    }
}
