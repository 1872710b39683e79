/*
 * Unchecked exception; its four constructors pass message and cause straight to RuntimeException,
 * so no throws clause is needed.
 */
package com.hihonor.adsdk.base.adid;

public class AdSdkException extends RuntimeException {
    public AdSdkException() {
        super();
    }

    public AdSdkException(String message) {
        super(message);
    }

    public AdSdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdSdkException(Throwable cause) {
        super(cause);
    }
}
