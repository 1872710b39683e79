/*
 * Decides whether a URL is trusted: it must carry one specific scheme and a host ending with one
 * of three suffixes, all held as decoded constants. A separate private helper extracts a host with
 * java.net.URL and logs parse failures instead of throwing them.
 */
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URL;

import mimo_1011.strings.codec.StringDecoder;

/**
 * 校验url是否受信
 */
public class UrlHostUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Matched with String.endsWith, a plain character suffix test, so any host whose text ends
     * with one of these passes.
     */
    private static final String HOST_SUFFIX_1 = StringDecoder.decode(new byte[]{}, "");
    private static final String HOST_SUFFIX_2 = StringDecoder.decode(new byte[]{}, "");
    private static final String HOST_SUFFIX_3 = StringDecoder.decode(new byte[]{}, "");

    /**
     * Returns an empty string when the URL cannot be parsed, after logging the error, so a parse
     * failure does not surface as an exception or null.
     */
    private static String getHost2(String urlStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlStr}, null, changeQuickRedirect, true, 2614, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String host = "";
        try {
            URL url = new URL(urlStr);
            host = url.getHost(); //获取主机名
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + host);
        return host;
    }

    public static boolean isTrustedUrl(String urlStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlStr}, null, changeQuickRedirect, true, 2615, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (urlStr == null) {
            return false;
        }
        // Uri.parse does not throw on malformed text; a missing host comes back null and is
        // rejected by the isEmpty check below.
        Uri uri = Uri.parse(urlStr);
        String host = uri.getHost();
        String schema = uri.getScheme();
        if (!TextUtils.isEmpty(host)) {
            // The scheme comparison is exact and case-sensitive, and a null scheme simply fails
            // equals.
            return StringDecoder.decode(new byte[]{}, "").equals(schema) && (host.endsWith(HOST_SUFFIX_1) || host.endsWith(HOST_SUFFIX_2) || host.endsWith(HOST_SUFFIX_3));
        }
        return false;
    }
}
