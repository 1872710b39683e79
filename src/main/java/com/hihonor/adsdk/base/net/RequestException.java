package com.hihonor.adsdk.base.net;

import java.io.IOException;

/**
 * network service request error
 *
 */
public class RequestException extends IOException {

    /**
     * Constructs a new <code>IOException</code> with the specified detail
     * message. The error message string <code>message</code> can later be
     * retrieved by the <code>{@link Throwable#getMessage}</code>
     * method of class <code>Throwable</code>.
     *
     * @param err the detail message.
     */
    public RequestException(String err) {
        // Extends IOException, so any handler catching IOException also receives this request
        // error and its message.
        super(err);
    }
}
