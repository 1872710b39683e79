/*
 * Sends ad tracking events to the AdTracker singleton, giving each call a fresh random UUID so
 * every event carries its own id. track and trackWithRecord both route through trackWithSource,
 * which leaves the request info null. trackWithRecordFallback and trackWithRecordSource call
 * AdTracker directly. trackWithRecordSource takes the request info from the error record's source
 * request context when that chain is complete. Each method first offers the call to PatchProxy and
 * returns early when a patch handles it.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.UUID;

/**
 * 广告事件统计器（辅助工具类）
 */
public final class AdEventTracker {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; each method passes its own
     * integer id so that one method can be replaced without the others.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 埋点统计
     */
    public static void track(AdEvent adEvent, BaseAdInfo adInfo) {
        if (PatchProxy.proxy(new Object[]{adEvent, adInfo}, null, changeQuickRedirect, true, 2397,
                new Class[]{AdEvent.class, BaseAdInfo.class}, void.class).isSupported) {
            return;
        }
        // Sends no request info and no error record.
        trackWithSource(adEvent, adInfo, null, null);
    }

    public static void trackWithRecord(AdEvent adEvent, BaseAdInfo adInfo, AdErrorInfo track) {
        if (PatchProxy.proxy(new Object[]{adEvent, adInfo, track}, null, changeQuickRedirect, true, 2398,
                new Class[]{AdEvent.class, BaseAdInfo.class, AdErrorInfo.class}, void.class).isSupported) {
            return;
        }
        // The error record is passed through, but the request info stays null even if the record
        // holds a source.
        trackWithSource(adEvent, adInfo, null, track);
    }

    /**
     * 埋点统计，记录为null时仅打印日志
     */
    public static void trackWithRecordFallback(AdEvent adEvent, BaseAdInfo adInfo, AdErrorInfo adErrorInfo) {
        if (PatchProxy.proxy(new Object[]{adEvent, adInfo, adErrorInfo}, null, changeQuickRedirect, true, 2401,
                new Class[]{AdEvent.class, BaseAdInfo.class, AdErrorInfo.class}, void.class).isSupported) {
            return;
        }
        // adErrorInfo must be non-null because getRecord is called on it directly. A null record
        // only adds a debug log, and the event is still sent with null request info.
        if (adErrorInfo.getRecord() == null) {
            Logger.debug(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        }
        AdTracker.getInstance().onAdEvent(adEvent, adInfo, null, adErrorInfo, UUID.randomUUID().toString());
    }

    public static void trackWithSource(AdEvent adEvent, BaseAdInfo adInfo, AdRequestInfo requestInfo, AdErrorInfo errorRecord) {
        if (PatchProxy.proxy(new Object[]{adEvent, adInfo, requestInfo, errorRecord}, null, changeQuickRedirect,
                true, 2399, new Class[]{AdEvent.class, BaseAdInfo.class, AdRequestInfo.class, AdErrorInfo.class},
                void.class).isSupported) {
            return;
        }
        // A new UUID is drawn per call, so two calls with identical arguments still produce
        // distinct event ids.
        AdTracker.getInstance().onAdEvent(adEvent, adInfo, requestInfo, errorRecord, UUID.randomUUID().toString());
    }

    public static void trackWithRecordSource(AdEvent adEvent, BaseAdInfo adInfo, AdErrorInfo errorRecord) {
        if (PatchProxy.proxy(new Object[]{adEvent, adInfo, errorRecord}, null, changeQuickRedirect, true, 2400,
                new Class[]{AdEvent.class, BaseAdInfo.class, AdErrorInfo.class}, void.class).isSupported) {
            return;
        }
        // The short-circuit order matters: each link is tested before the next getter is called on
        // it. A null record, source or request context all fall back to sending with null request
        // info.
        if (errorRecord == null || errorRecord.getSource() == null || errorRecord.getSource().getRequestContext() == null) {
            Logger.debug(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
            AdTracker.getInstance().onAdEvent(adEvent, adInfo, null, errorRecord, UUID.randomUUID().toString());
        } else {
            AdTracker.getInstance().onAdEvent(adEvent, adInfo, errorRecord.getSource().getRequestContext().requestInfo, errorRecord, UUID.randomUUID().toString());
        }
    }

}
