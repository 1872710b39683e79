/*
 * An android.util.Pair of two strings that rejects null for either element.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Pair;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import mimo_1011.strings.codec.StringDecoder;

public class StringPair extends Pair<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StringPair(String str, String str2) {
        // Java requires the super call to come first, so the null checks run after the pair is
        // built; if both are null, the first check is the one that throws.
        super(str, str2);
        if (str == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
        if (str2 == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
