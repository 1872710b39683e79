// Stand-in for CustomGsonConvert (com.hicc.customgsonconvert), not served: called members only.
package com.hicc.customgsonconvert;

import java.io.IOException;

/** A backend answer that carries an error code. */
public class ServiceErrorException extends IOException {
    public final int errorCode;

    public ServiceErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
