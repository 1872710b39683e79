/*
 * Static helpers for clamping numbers and producing random values. The two clamp overloads bound a
 * value on both sides. randomId hashes a fresh UUID together with a seeded random long into a hex
 * string. randomLong delegates to randomLongInRange with 0 as one bound. Each method first
 * consults PatchProxy and returns its result when supported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Random;
import java.util.UUID;
import mimo_1011.strings.codec.StringDecoder;

public final class RandomUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RandomUtils() {
    }

    /**
     * Raises the value to min first, then caps it at max. clamp(15, 0, 10) gives min(15, 10) = 10,
     * and clamp(-3, 0, 10) gives 0. If min exceeds max, the result is always max.
     */
    public static long clamp(long value, long min, long max) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(value), new Long(min), new Long(max)}, null, changeQuickRedirect, true, 2535, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Long.TYPE);
        return patchProxyResult.isSupported ? ((Long) patchProxyResult.result).longValue() : Math.min(Math.max(value, min), max);
    }

    public static int clamp(int value, int min, int max) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(value), new Integer(min), new Integer(max)}, null, changeQuickRedirect, true, 2536, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : Math.min(Math.max(value, min), max);
    }

    public static String randomId() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2537, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Seeded from System.nanoTime, for this call only.
        Random random = new Random(System.nanoTime());
        String value = null;
        try {
            value = HashUtils.digestHex(UUID.randomUUID().toString() + StringDecoder.decode(new byte[]{}, "") + random.nextLong());
        } catch (Exception e) {
            // If building or hashing the combined text throws, this falls back to hashing only a
            // random long.
            value = HashUtils.digestHex(Long.toString(random.nextLong()));
        }
        return value;
    }

    public static long randomLong(long bound) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(bound)}, null, changeQuickRedirect, true, 2538, new Class[]{Long.TYPE}, Long.TYPE);
        // A bound of 0 returns 0 through the equal-bounds check. A negative bound also works,
        // because randomLongInRange orders its bounds.
        return patchProxyResult.isSupported ? ((Long) patchProxyResult.result).longValue() : randomLongInRange(0L, bound);
    }

    public static long randomLongInRange(long leftBoundInclusive, long rightBoundInclusive) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(leftBoundInclusive), new Long(rightBoundInclusive)}, null, changeQuickRedirect, true, 2539, new Class[]{Long.TYPE, Long.TYPE}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        if (leftBoundInclusive == rightBoundInclusive) {
            return leftBoundInclusive;
        }
        // make the left bound the larger one
        if (leftBoundInclusive <= rightBoundInclusive) {
            long tmp = leftBoundInclusive;
            leftBoundInclusive = rightBoundInclusive;
            rightBoundInclusive = tmp;
        }
        Random random = new Random(System.currentTimeMillis());
        // Reduces a random long modulo the gap and adds the smaller bound. For bounds 3 and 7, the
        // swap gives left 7 and right 3, so the result is abs(r) % 4 + 3, which is one of 3 to 6.
        return Math.abs(random.nextLong()) % (leftBoundInclusive - rightBoundInclusive) + rightBoundInclusive;
    }
}
