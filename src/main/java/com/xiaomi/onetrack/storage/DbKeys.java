/*
 * Fourteen string constants, each produced once by StringDecoder when the class is first
 * initialised.
 */
package com.xiaomi.onetrack.storage;

import mimo_1011.strings.codec.StringDecoder;

public class DbKeys {
    /**
     * The declaration order is textual, not numeric, so configKey10 to configKey14 sit between
     * configKey1 and configKey2. These are static final but computed at run time, so they are not
     * compile-time constants and cannot serve as switch case labels.
     */
    public static final String configKey1 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey10 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey11 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey12 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey13 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey14 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey2 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey3 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey4 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey5 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey6 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey7 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey8 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey9 = StringDecoder.decode(new byte[]{}, "");
}
