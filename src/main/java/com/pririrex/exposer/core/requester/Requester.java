/*
 * Starts a request for the given address and reports the result through a Callback.
 */
package com.pririrex.exposer.core.requester;

import com.pririrex.exposer.core.network.Callback;

public interface Requester {
    void request(String host, Callback callback);
}
