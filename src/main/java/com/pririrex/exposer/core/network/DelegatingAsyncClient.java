/*
 * Forwards asynchronous calls to the client wrapped at construction.
 */
package com.pririrex.exposer.core.network;

public class DelegatingAsyncClient implements AsyncClient {
    private AsyncClient delegate;

    public DelegatingAsyncClient(AsyncClient client) {
        this.delegate = client;
    }

    @Override
    public void asyncCall(Request request, Callback callback) {
        // With a null delegate the call is dropped and the callback is never invoked.
        if (delegate != null) {
            delegate.asyncCall(request, callback);
        }
    }
}
