/*
 * Receives a request's outcome: success, or failure with a code and message.
 */
package com.pririrex.exposer.core.network;

public interface Callback {
    void onSuccess();

    void onFailure(int code,  String message);
}
