/*
 * Sends a Request asynchronously, reporting its outcome through a Callback.
 */
package com.pririrex.exposer.core.network;

public interface AsyncClient {
    void asyncCall(Request request,  Callback callback);
}
