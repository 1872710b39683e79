/*
 * Holds SDK-wide constants: a debug switch fixed to false and two string values decoded once at
 * class initialization.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public final class SdkConstants {
    public static final boolean DEBUG_MODE = false;

    public static final String PRIMARY_VALUE = StringDecoder.decode(new byte[]{}, "");
    public static final String SECONDARY_VALUE = StringDecoder.decode(new byte[]{}, "");

}
