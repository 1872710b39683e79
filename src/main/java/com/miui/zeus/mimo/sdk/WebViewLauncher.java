/*
 * Public entry point for opening the SDK's WebViewActivity, either for a plain url or for an ad
 * with a landing page url. Both paths check their input, log, and call startWebView, which stores
 * the ad info in AdInfoCache and the download listener in DownloadListenerRegistry under their
 * keys. Only those string keys go into the Intent. Any exception is caught and returned as false.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import mimo_1011.strings.codec.StringDecoder;

/**
 * 对外暴露的webView跳转启动器
 */
public final class WebViewLauncher {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * 打开url
     *
     * @param context context
     * @param url     url
     */
    public static boolean openUrl(Context context, String url) {
        try {
            // A null context or an empty url returns false without launching. A true result means
            // startActivity returned without throwing, not that the page loaded.
            if (context == null || TextUtils.isEmpty(url)) {
                return false;
            }
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, ""));
            startWebView(context, url, null, null, null, null);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return false;
        }
    }

    /**
     * 以广告信息打开webView，广告需有落地页url
     *
     * @param context  context
     * @param adKey    广告key
     * @param info     广告信息实体, 以adKey缓存至AdInfoCache，并将key记录于WebViewActivity
     * @param listenID 需要监听的listenerId，亦缓存进缓存池，并记录于WebViewActivity
     * @param listener 下载监听器
     * @return boolean
     * @see AdInfoCache
     */
    public static boolean openAd(Context context, String adKey, BaseAdInfo info, String listenID,
                                 BaseMimoDownloadListener listener) {
        try {
            // The landing page url is required here but is not passed on: url is null, so with an
            // empty adKey the info is not cached and the activity starts with neither a url nor an
            // ad key.
            if (context == null || info == null || TextUtils.isEmpty(info.getLandingPageUrl())) {
                return false;
            }
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, ""));
            startWebView(context, null, adKey, info, listenID, listener);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            return false;
        }
    }

    private static void startWebView(Context context, String url, String key, BaseAdInfo info,
                                     String listenID, BaseMimoDownloadListener listener) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            // 打开网页
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
        }
        // The info is cached before startActivity, so the entry exists by the time the activity is
        // started.
        if (!TextUtils.isEmpty(key) && info != null) {
            // 缓存广告的key
            AdInfoCache.put(key, info);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), key);

        }
        // A listener is registered only when both the id and the listener are given; nothing in
        // this class removes it again.
        if (!TextUtils.isEmpty(listenID) && listener != null) {
            //缓存下载监听的key
            DownloadListenerRegistry.getInstance().putListener(listenID, listener);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), listenID);
        }
        // This extra is added on every launch, whichever path was taken.
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any existing flags, and no others are set
        // here.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
