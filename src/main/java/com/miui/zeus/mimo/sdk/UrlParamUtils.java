/*
 * Static helpers that rewrite ad tracking urls. replaceInUrlList builds a map of two parameters
 * and passes it to replaceAllParams, which applies replaceParamValue once per map entry, but only
 * for urls whose host isMimoHost accepts. The other helpers test urls without changing them:
 * whether a url parses as an intent and whether it carries any of the given query parameters.
 * replaceSizeTokens fills placeholder tokens with touch and view measurements. The host names,
 * tokens and pattern pieces are decoded into constants once, when the class loads.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mimo_1011.strings.codec.StringDecoder;

public class UrlParamUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two host names that isMimoHost compares against, exactly and case-sensitively.
     */
    private static final String hostFirst = StringDecoder.decode(new byte[]{}, "");
    private static final String hostSecond = StringDecoder.decode(new byte[]{}, "");
    /**
     * Placeholder tokens for replaceSizeTokens. The start and end tokens that share a letter
     * receive the same value.
     */
    private static final String placeholderEndA = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartA = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderEndB = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartB = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderEndC = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartC = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderEndD = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartD = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderEndE = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartE = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderEndF = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartF = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderEndG = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartG = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderEndH = StringDecoder.decode(new byte[]{}, "");
    private static final String placeholderStartH = StringDecoder.decode(new byte[]{}, "");

    public static String replaceAllParams(String query, Map<String, String> replacements) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{query, replacements}, null, changeQuickRedirect, true, 2790, new Class[]{String.class, Map.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null or empty query, or a null or empty map, returns the query unchanged. Null map
        // entries are skipped.
        if (!TextUtils.isEmpty(query) && replacements != null && !replacements.isEmpty()) {
            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                if (entry != null) {
                    // Entries are applied in map iteration order, and each result is the input for
                    // the next entry.
                    query = replaceParamValue(query, entry.getKey(), entry.getValue());
                }
            }
        }
        return query;
    }

    public static boolean isIntentUrl(String url) {
        Intent intent;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2796, new Class[]{String.class}, Boolean.TYPE);
        // Starts as true and is cleared only when no intent can be parsed from the url.
        boolean isIntent = true;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = null;
        try {
            // A parse failure leaves uri null, which counts as not an intent url.
            uri = Uri.parse(url);
        } catch (Exception unused) {
        }
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Both a scheme and a host are needed before Intent.parseUri is tried.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return false;
        }
        try {
            // Intent.parseUri throws URISyntaxException on a malformed url. The catch turns that
            // into null, so the result is true only when parsing succeeds.
            intent = Intent.parseUri(url, 0);
        } catch (URISyntaxException ignored) {
            intent = null;
        }
        if (intent == null) {
            isIntent = false;
        }
        return isIntent;
    }

    public static String replaceParamValue(String query, String key, String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{query, key, value}, null, changeQuickRedirect, true, 2791, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(query)) {
            if (!TextUtils.isEmpty(key)) {
                // Surrounding whitespace is dropped from both query and key. A key that is blank
                // after trimming returns the original, untrimmed query.
                String trimmedQuery = query.trim();
                String trimmedKey = key.trim();
                if (!TextUtils.isEmpty(trimmedQuery)) {
                    if (!TextUtils.isEmpty(trimmedKey)) {
                        // The pattern is a decoded prefix, the key and a decoded suffix, used as a
                        // regular expression with the key as given. The replacement is the key, a
                        // decoded separator and the value. In String.replaceAll a '$' or '\' in
                        // the value has special meaning, and a null value is written as "null".
                        return trimmedQuery.replaceAll(StringDecoder.decode(new byte[]{}, "") + trimmedKey + StringDecoder.decode(new byte[]{}, ""), trimmedKey + StringDecoder.decode(new byte[]{}, "") + value);
                    }
                }
            }
        }
        return query;
    }

    public static boolean containsQueryParam(String query, List<String> paramNames) {
        boolean contains = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{query, paramNames}, null, changeQuickRedirect, true, 2792, new Class[]{String.class, List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // An empty query or a null or empty name list gives false.
        if (!TextUtils.isEmpty(query) && paramNames != null && !paramNames.isEmpty()) {
            Uri uri = null;
            try {
                uri = Uri.parse(query);
            } catch (Exception unused) {
            }
            if (uri == null) {
                return false;
            }
            // Android throws UnsupportedOperationException here for a non-hierarchical uri, and
            // this call sits outside the try block.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                Iterator<String> iterator = paramNames.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else if (queryParameterNames.contains(iterator.next())) {
                        contains = true;
                        break;
                    }
                }
                return contains;
            }
        }
        return false;
    }

    public static List<String> replaceInUrlList(List<String> urlList, String trackId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{urlList, trackId}, null, changeQuickRedirect, true, 2793, new Class[]{List.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A null list yields null rather than an empty list.
        if (urlList == null) {
            return null;
        }
        HashMap<String, String> replacements = new HashMap<>();
        // The map is built on each call with two decoded keys: one gets a decoded fixed value and
        // the other the trackId. A null trackId is written as "null".
        replacements.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        replacements.put(StringDecoder.decode(new byte[]{}, ""), trackId);
        ArrayList<String> result = new ArrayList<>();
        // only urls on the own hosts get their parameters replaced
        for (String url : urlList) {
            // The result keeps the order and size of the input. Urls on other hosts are copied
            // unchanged.
            if (isMimoHost(url)) {
                result.add(replaceAllParams(url, replacements));
            } else {
                result.add(url);
            }
        }
        return result;
    }

    public static boolean isMimoHost(String adClickUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adClickUrl}, null, changeQuickRedirect, true, 2794, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null url, or one whose host cannot be parsed, is not accepted.
        if (adClickUrl == null) {
            return false;
        }
        String host = null;
        try {
            host = Uri.parse(adClickUrl).getHost();
        } catch (Exception unused) {
        }
        if (host == null) {
            return false;
        }
        // Only an exact, case-sensitive match counts, so a subdomain of either host gives false.
        return TextUtils.equals(hostFirst, host) || TextUtils.equals(hostSecond, host);
    }

    // Each token is replaced by the matching value converted with px2dp, or by -999 when no info is given.
    public static String replaceSizeTokens(Context context, String originalUrl, AdRequestInfo adRequestInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, originalUrl, adRequestInfo}, null, changeQuickRedirect, true, 2795, new Class[]{Context.class, String.class, AdRequestInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty url is returned as is. Otherwise each token is replaced literally, all
        // occurrences, in order from A to H. The context is used only when adRequestInfo is
        // present. For example, with adRequestInfo null every token in the url becomes "-999".
        return TextUtils.isEmpty(originalUrl) ? originalUrl : originalUrl.replace(placeholderStartA, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.downX) : -999)).replace(placeholderEndA, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.downX) : -999)).replace(placeholderStartB, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.downY) : -999)).replace(placeholderEndB, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.downY) : -999)).replace(placeholderStartC, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.upX) : -999)).replace(placeholderEndC, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.upX) : -999)).replace(placeholderStartD, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.upY) : -999)).replace(placeholderEndD, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.upY) : -999)).replace(placeholderStartE, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewX) : -999)).replace(placeholderEndE, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewX) : -999)).replace(placeholderStartF, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewY) : -999)).replace(placeholderEndF, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewY) : -999)).replace(placeholderStartG, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewWidth) : -999)).replace(placeholderEndG, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewWidth) : -999)).replace(placeholderStartH, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewHeight) : -999)).replace(placeholderEndH, String.valueOf(adRequestInfo != null ? AndroidUtils.px2dp(context, adRequestInfo.viewHeight) : -999));
    }
}
