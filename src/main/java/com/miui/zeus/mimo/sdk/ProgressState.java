/*
 * Mutable holder for a current/total pair and an enabled flag that defaults to true. The fields
 * are public and the setters only assign them. The STATUS_ constants are not referenced inside
 * this class.
 */
package com.miui.zeus.mimo.sdk;

public class ProgressState {
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAILED = 5;

    public boolean enabled = true;
    public int total;
    public int current;

    /**
     * Argument order is current first, then total, the reverse of the field declarations.
     */
    public ProgressState(int current, int total) {
        this.current = current;
        this.total = total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public String toString() {
        // Joins total, enabled and current, each after a decoded label string.
        return mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + total + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + enabled
                + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + current + "";
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }
}
