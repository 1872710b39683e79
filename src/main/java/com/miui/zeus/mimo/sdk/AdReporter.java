/*
 * Turns ad-reporting calls of many shapes into calls on the instance returned by
 * AdTracker.getInstance(). Each report overload fills its missing arguments with null and passes
 * them down, ending in the nine-argument report, the only method here that calls reportAdEvent.
 * The chain that starts from a BaseAdInfo pulls the up-id, position, first asset URL and ad config
 * out of the ad before it reaches that method. reportLog and the one-argument report skip the
 * chain and go straight to reportFailure and reportEvent. Each method first gives PatchProxy the
 * chance to answer in its place.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.strings.codec.StringDecoder;

public class AdReporter {
    /**
     * Passed to every PatchProxy.proxy call in this class; each method sends its own int id, from
     * 2386 to 2396, along with its arguments and their types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void report(BaseAdInfo ad, String eventType, String errorCode, long costTime) {
        // When the proxy result reports isSupported, the method returns at once and none of its
        // own body runs; every method below begins with this same check.
        if (PatchProxy.proxy(new Object[]{ad, eventType, errorCode, new Long(costTime)}, null,
                changeQuickRedirect, true, 2386, new Class[]{BaseAdInfo.class, String.class, String.class,
                long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds a null message and moves one step down the BaseAdInfo chain.
        report(ad, eventType, errorCode, costTime, null);
    }

    public static void reportLog(String log) {
        if (PatchProxy.proxy(new Object[]{log}, null,
                changeQuickRedirect, true, 2396, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Goes straight to reportFailure with a fixed first argument from StringDecoder, so no ad
        // fields, event type or timing are attached.
        AdTracker.getInstance().reportFailure(StringDecoder.decode(new byte[] {}, ""), log);
    }

    public static void report(BaseAdInfo ad, String eventType, String errorCode, long costTime, String message) {
        if (PatchProxy.proxy(new Object[]{ad, eventType, errorCode, new Long(costTime), message}, null,
                changeQuickRedirect, true, 2387, new Class[]{BaseAdInfo.class, String.class, String.class, long.class,
                String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds a null url; the next overload is the one that unpacks the ad.
        report(ad, eventType, errorCode, costTime, null, message);
    }

    public static void report(BaseAdInfo ad,
                              String eventType,
                              String errorCode,
                              long costTime,
                              String url,
                              String message) {
        if (PatchProxy.proxy(new Object[]{ad, eventType, errorCode, new Long(costTime), url, message}, null,
                changeQuickRedirect, true, 2388, new Class[]{BaseAdInfo.class, String.class, String.class, long.class,
                String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // All four ad-derived values stay null when ad is null, so a null ad still produces a
        // report with only the event, error, timing, url and message set.
        String assetUrl = null;
        String upid = null;
        String pos = null;
        URLParser.AdConfig adConfig = null;
        if (ad != null) {
            upid = ad.getUpId();
            // The position sent on is the string form of ad.getId(), not the id value itself.
            pos = String.valueOf(ad.getId());
            assetUrl = ad.getFirstAssetUrl();
            adConfig = ad.getAdConfig();
        }
        // The ad's first asset URL goes into the assetUrl slot, and the caller's url travels on
        // separately.
        report(upid, pos, adConfig, eventType, errorCode, assetUrl, costTime, url, message);
    }

    public static void report(String upid,
                              URLParser.AdConfig adConfig,
                              String eventType,
                              String errorCode,
                              long costTime,
                              String message) {
        if (PatchProxy.proxy(new Object[]{upid, adConfig, eventType, errorCode, new Long(costTime), message}, null,
                changeQuickRedirect, true, 2389, new Class[]{String.class, URLParser.AdConfig.class, String.class,
                String.class, long.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Position, asset URL and url are all sent as null.
        report(upid, null, adConfig, eventType, errorCode, null, costTime, null, message);
    }

    public static void report(String upid,
                              URLParser.AdConfig adConfig,
                              String eventType,
                              String errorCode,
                              long costTime,
                              String url,
                              String message) {
        if (PatchProxy.proxy(new Object[]{upid, adConfig, eventType, errorCode, new Long(costTime), url, message}, null,
                changeQuickRedirect, true, 2390, new Class[]{String.class, URLParser.AdConfig.class, String.class,
                String.class, long.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same as the overload above, except the caller's url is passed on and not nulled.
        report(upid, null, adConfig, eventType, errorCode, null, costTime, url, message);
    }

    public static void report(String upId,
                              URLParser.AdConfig adConfig,
                              String eventType,
                              String errorCode,
                              String firstUrl,
                              long costTime,
                              String url,
                              String message) {
        if (PatchProxy.proxy(new Object[]{upId, adConfig, eventType, errorCode, firstUrl, new Long(costTime), url,
                message}, null, changeQuickRedirect, true, 2391, new Class[]{String.class, URLParser.AdConfig.class,
                String.class, String.class, String.class, long.class, String.class, String.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // firstUrl fills the assetUrl slot of the final overload, while url still fills the url
        // slot.
        report(upId, null, adConfig, eventType, errorCode, firstUrl, costTime, url, message);
    }

    public static void report(String upid, URLParser.AdConfig adConfig, String eventType, long costTime) {
        if (PatchProxy.proxy(new Object[]{upid, adConfig, eventType, new Long(costTime)}, null,
                changeQuickRedirect, true, 2392, new Class[]{String.class, URLParser.AdConfig.class, String.class,
                long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the up-id, config, event type and cost time are set; error code, URLs and message
        // all go on as null.
        report(upid, null, adConfig, eventType, null, null, costTime, null, null);
    }

    /**
     * Final step of every report chain except the one-argument report; any argument may be null
     * here, and it is forwarded as is in the same order.
     */
    public static void report(String upid,
                              String pos,
                              URLParser.AdConfig adConfig,
                              String eventType,
                              String errorCode,
                              String assetUrl,
                              long costTime,
                              String url,
                              String message) {
        if (PatchProxy.proxy(new Object[]{upid, pos, adConfig, eventType, errorCode, assetUrl, new Long(costTime), url,
                message}, null, changeQuickRedirect, true, 2393, new Class[]{String.class, String.class,
                URLParser.AdConfig.class, String.class, String.class, String.class, long.class, String.class,
                String.class}, Void.TYPE).isSupported) {
            return;
        }
        AdTracker.getInstance().reportAdEvent(upid, pos, adConfig, eventType, errorCode,
                assetUrl, costTime, url, message);
    }

    public static void report(String eventType, String errorCode, long costTime) {
        if (PatchProxy.proxy(new Object[]{eventType, errorCode, new Long(costTime)}, null,
                changeQuickRedirect, true, 2394, new Class[]{String.class, String.class, long.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // Sends no ad identity or config, only the event, error code and cost time.
        report(null, null, null, eventType, errorCode, null, costTime, null, null);
    }

    public static void report(String eventType) {
        if (PatchProxy.proxy(new Object[]{eventType}, null,
                changeQuickRedirect, true, 2395, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes to reportEvent with a fixed first argument from StringDecoder, not to
        // reportAdEvent, so no cost time or error code is recorded.
        AdTracker.getInstance().reportEvent(StringDecoder.decode(new byte[] {}, ""), eventType);
    }

}
