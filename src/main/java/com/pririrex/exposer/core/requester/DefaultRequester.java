/*
 * Turns a URL into a Request with fixed settings and hands it, with the caller's callback, to the
 * injected asynchronous client.
 */
package com.pririrex.exposer.core.requester;

import com.pririrex.exposer.core.network.AsyncClient;
import com.pririrex.exposer.core.network.Callback;
import com.pririrex.exposer.core.network.Request;
import com.pririrex.exposer.util.UserAgentUtil;

public class DefaultRequester implements Requester {
    private AsyncClient client;

    public DefaultRequester(AsyncClient client) {
        this.client = client;
    }

    @Override
    public void request(String url, final Callback callback) {
        // Every call uses a 20000 connect timeout, a 30000 read timeout, three retries and a
        // User-Agent header from UserAgentUtil.
        Request request = new Request.Builder(url)
                        .connectTimeout(20000)
                        .readTimeout(30000)
                        .retryCount(3)
                        .header("User-Agent", UserAgentUtil.getUserAgent())
                        .build();


        client.asyncCall(request, callback);
    }
}
