/*
 * Static helpers that parse strings into booleans, ints and longs with a caller-supplied fallback,
 * test emptiness, compare strings ignoring case by character code, and format a double to a set
 * number of decimals. Every public method except nullToEmpty first asks PatchProxy and returns its
 * result when the call is supported. None of them throws for null input.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

import java.math.BigDecimal;

public final class ParseUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	private ParseUtils() {
	}

	/**
	 * The fallback z is used only for null or empty input. Any other text that is not "true" in
	 * some letter case gives false, so "yes" gives false and "TRUE" gives true.
	 */
	public static boolean parseBoolean(String str, boolean z) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, new Byte(z ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 2601, new Class[] { String.class, Boolean.TYPE }, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (TextUtils.isEmpty(str)) {
			return z;
		}
		try {
			return Boolean.parseBoolean(str);
		} catch (Exception unused) {
			return z;
		}
	}

	/**
	 * Null, empty or unparseable text gives i: "12" gives 12, while "1.5", " 3" and "2147483648"
	 * all give the fallback. A leading '+' or '-' is accepted.
	 */
	public static int parseInt(String str, int i) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, new Integer(i) }, null, changeQuickRedirect, true, 2602, new Class[] { String.class, Integer.TYPE }, Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		if (TextUtils.isEmpty(str)) {
			return i;
		}
		try {
			return Integer.parseInt(str);
		} catch (Exception unused) {
			return i;
		}
	}

	/**
	 * Uses the same rules as parseInt with the long range, so "2147483648" parses here but
	 * "9223372036854775808" gives j.
	 */
	public static long parseLong(String str, long j) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, new Long(j) }, null, changeQuickRedirect, true, 2603, new Class[] { String.class, Long.TYPE }, Long.TYPE);
		if (proxy.isSupported) {
			return ((Long) proxy.result).longValue();
		}
		if (TextUtils.isEmpty(str)) {
			return j;
		}
		try {
			return Long.parseLong(str);
		} catch (Exception unused) {
			return j;
		}
	}

	/**
	 * Applies the same test as parseInt, so a true result means parseInt returns the parsed value
	 * and not its fallback.
	 */
	public static boolean isInteger(String str) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str }, null, changeQuickRedirect, true, 2604, new Class[] { String.class }, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		try {
			Integer.parseInt(str);
			return true;
		} catch (Exception unused) {
			return false;
		}
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Only null or "" selects str2; a string of spaces is kept.
	 */
	public static String defaultIfEmpty(String str, String str2) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, str2 }, null, changeQuickRedirect, true, 2600, new Class[] { String.class, String.class }, String.class);
		return proxy.isSupported ? (String) proxy.result : TextUtils.isEmpty(str) ? str2 : str;
	}

	/**
	 * Two nulls are equal and one null is not. Characters match when they are equal or their codes
	 * differ by exactly 32, the value of ' ': 'a' (97) matches 'A' (65). The rule applies to any
	 * pair 32 apart, not just letters.
	 */
	public static boolean equalsIgnoreCase(String str, String str2) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str, str2 }, null, changeQuickRedirect, true, 2599, new Class[] { String.class, String.class }, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (str == null && str2 == null) {
			return true;
		}
		if (str == null || str2 == null) {
			return false;
		}
		char[] charArray = str.toCharArray();
		char[] charArray2 = str2.toCharArray();
		if (charArray.length != charArray2.length) {
			return false;
		}
		int i = 0;
		while (true) {
			int i2 = i;
			if (i2 >= charArray.length) {
				return true;
			}
			if (charArray[i2] != charArray2[i2] && charArray[i2] + ' ' != charArray2[i2] && charArray[i2] - ' ' != charArray2[i2]) {
				return false;
			}
			i = i2 + 1;
		}
	}

	/**
	 * Whitespace counts as content, so " " is not empty.
	 */
	public static boolean isEmpty(String str) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str }, null, changeQuickRedirect, true, 2597, new Class[] { String.class }, Boolean.TYPE);
		return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { str }, null, changeQuickRedirect, true, 2598, new Class[] { String.class }, Boolean.TYPE);
		return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !isEmpty(str);
	}

	/**
	 * setScale with rounding mode 1 (ROUND_DOWN) truncates toward zero: 2.789 with i=2 becomes
	 * 2.78, and -2.789 becomes -2.78. The scaled value is then formatted with a pattern built
	 * around i in the default locale. NaN, infinity or a pattern that cannot be built returns "".
	 */
	public static String formatDouble(double d, int i) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { new Double(d), new Integer(i) }, null, changeQuickRedirect, true, 2596, new Class[] { Double.TYPE, Integer.TYPE }, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		String str = "";
		try {
			BigDecimal scale = BigDecimal.valueOf(d).setScale(i, 1);
			StringBuilder sb = new StringBuilder();
			sb.append(StringDecoder.decode(new byte[] {}, ""));
			sb.append(i);
			sb.append(StringDecoder.decode(new byte[] {}, ""));
			str = String.format(sb.toString(), Double.valueOf(scale.doubleValue()));
			return str;
		} catch (Exception e) {
			return str;
		}
	}
}
