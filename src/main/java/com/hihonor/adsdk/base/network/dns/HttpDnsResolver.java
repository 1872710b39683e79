/*
 * Adapts OkHttp's Dns interface by forwarding every lookup to the HttpDnsHolder singleton, which
 * creates it on first use.
 */
package com.hihonor.adsdk.base.network.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public final class HttpDnsResolver implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        return HttpDnsHolder.getInstance().lookup(hostname);
    }

}
