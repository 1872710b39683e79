/*
 * Owns one DnsManager and resolves host names through it for OkHttp. It falls back to the platform
 * resolver when HTTP DNS is switched off or the manager could not be created. The holder class
 * builds the instance lazily on the first getInstance call, and the constructor reads the context
 * from HnAds, so the SDK must be set up before then. Every lookup reads the static enable flag at
 * call time, so toggling it also affects clients that were already built. Successful and failed
 * HTTP DNS lookups are reported as events.
 */
package com.hihonor.adsdk.base.network.dns;

import android.content.Context;
import android.content.res.Resources;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.R;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.report.analytics.event.ReportEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.common.log.HiAdsLog;
import com.hihonor.hm.httpdns.DnsManager;
import com.hihonor.hm.httpdns.HttpDns;
import com.hihonor.hm.httpdns.tencent.TencentDns;
import com.hihonor.hm.httpdns.utils.DnsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import okhttp3.Dns;

public final class HttpDnsHolder {

    private static final String TAG = "HttpDnsHolder";

    /**
     * Static and shared by all callers. It starts as true, so HTTP DNS is tried unless
     * setHttpDnsEnabled(false) is called.
     */
    private static boolean enableHttpDns = true;

    private DnsManager dnsManager;

    public static void setHttpDnsEnabled(boolean enable) {
        enableHttpDns = enable;
        HiAdsLog.info(TAG, "enableHttpDns enable=" + enable);
    }

    public static boolean isHttpDnsEnabled() {
        return enableHttpDns;
    }

    private HttpDnsHolder() {
        initDnsManager();
    }

    private void initDnsManager() {
        Context context = HnAds.get().getContext();
        try {
            DnsLog.setEnabled(false);
            // If this throws anything, dnsManager stays null and configuration is skipped, so
            // every later lookup uses system DNS.
            dnsManager = HttpDns.newManager(context, null, new String[0]);
        } catch (Throwable e) {
            HiAdsLog.warn(TAG, "initDnsManager: No dependency on HttpDns");
            return;
        }

        HttpDns.Config.Builder configBuilder = new HttpDns.Config.Builder();
        configBuilder.setDataReporter(new DnsDataReporter());
        try {
            Resources resources = HnAds.get().getContext().getResources();
            configBuilder.setRemoteDns(
                    TencentDns.createByHttp(
                            resources.getString(R.string.honor_ads_tencent_dns_id),
                            resources.getString(R.string.honor_ads_tencent_dns_aes),
                            resources.getString(R.string.honor_ads_tencent_dns_des))
            );
        } catch (Throwable e) {
            // If the remote resolver cannot be set up, an event is reported and the config is
            // still applied without the resolver.
            RequestInfo requestInfo = EventBeanFactory.create();
            new ReportEvent("", requestInfo, 30096,
                    "No dependency on TencentDns.").report();
            HiAdsLog.warn(TAG, "initDnsManager: No dependency on TencentDns.");
        }
        dnsManager.setConfig(configBuilder.build());
        HiAdsLog.info(TAG, "initDnsManager HttpDns End.");
    }

    public static HttpDnsHolder getInstance() {
        return HttpDnsInstanceHolder.instance;
    }

    /**
     * Returns a new resolver on each call. All of them delegate back to this singleton.
     */
    public Dns getDns() {
        return new HttpDnsResolver();
    }

    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HiAdsLog.debug(TAG, "lookup hostname:%s,enableHttpDns:%s,dnsManager:%s", hostname, enableHttpDns,
                Objects.nonNull(dnsManager));
        if (enableHttpDns && dnsManager != null) {
            HiAdsLog.info(TAG, "lookup enableHttpDns && dnsManager not null");
            String ipAddress = dnsManager.lookupIp(hostname);
            RequestInfo requestInfo = EventBeanFactory.create();
            if (ipAddress == null) {
                HiAdsLog.info(TAG, "lookup failure.");
                new ReportEvent("", requestInfo, 30112, hostname).report();
                // There is no fallback to system DNS on this path, so a null result fails the
                // lookup.
                throw new UnknownHostException("Lookup IP address is null." + hostname);
            }
            HiAdsLog.info(TAG, "lookup succeed.");
            new ReportEvent("", requestInfo, 30111,
                    ipAddress).report();
            // When the returned string is an IP literal, getAllByName parses it without a further
            // query and yields a single address.
            return Arrays.asList(InetAddress.getAllByName(ipAddress));
        }

        return Dns.SYSTEM.lookup(hostname);
    }

    public static final class HttpDnsInstanceHolder {
        public static final HttpDnsHolder instance = new HttpDnsHolder();

        private HttpDnsInstanceHolder() {
        }
    }
}
