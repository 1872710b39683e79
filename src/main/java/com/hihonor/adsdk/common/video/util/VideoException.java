/*
 * Checked exception for video errors that appends a fixed version suffix to every message and can
 * carry an integer error code.
 */
package com.hihonor.adsdk.common.video.util;

public class VideoException extends Exception {

    private static final String VERSION_SUFFIX = ". Version: 1.0.19.300";
    /**
     * Stays 0 when a constructor without a code is used.
     */
    private int errorCode;

    public VideoException(String message) {
        super(message + VERSION_SUFFIX);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public VideoException(int code, String message) {
        super(message + VERSION_SUFFIX);
        this.errorCode = code;
    }

    public VideoException(String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
    }

    public VideoException(int code, String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
        this.errorCode = code;
    }

    /**
     * With only a cause, a fixed placeholder message is used instead of the cause's message.
     */
    public VideoException(Throwable cause) {
        super("No explanation error" + VERSION_SUFFIX, cause);
    }

    public VideoException(int code, Throwable cause) {
        super("No explanation error" + VERSION_SUFFIX, cause);
        this.errorCode = code;
    }
}
