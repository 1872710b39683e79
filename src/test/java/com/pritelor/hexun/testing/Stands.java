package com.pritelor.hexun.testing;

import com.pribefen.service.YFAdsServer;
import com.pritelor.hexun.backend.Backend;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The stand-ins of the app's hosts, started once per JVM: the app's backend (system property hexun.api.url) and the
 * YF ad services (yf.ads.host). Call {@link #start()} from a @BeforeClass, before the app makes its first request.
 */
public final class Stands {
    private static Backend backend;
    private static YFAdsServer ads;

    private Stands() {
    }

    public static synchronized void start() {
        if (backend != null) {
            return;
        }
        backend = Backend.start();
        try {
            ads = YFAdsServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("YF ad services stand-in", e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(Stands::stop));
    }

    public static synchronized void stop() {
        if (backend != null) {
            backend.stop();
            ads.stop();
            backend = null;
            ads = null;
        }
    }

    public static Backend backend() {
        start();
        return backend;
    }

    public static YFAdsServer ads() {
        start();
        return ads;
    }

    /** The last SMS code the backend sent to this phone (any zone, any scene). */
    public static String lastSmsCode(String phone) {
        String code = backend().lastSmsCode(phone);
        if (code == null) {
            throw new AssertionError("no SMS code was sent to " + phone);
        }
        return code;
    }

    /** The user's part on one of the wallet's web pages (Sandpay's H5, which the app shows in a WebView): submits its form. */
    public static String submitPage(String url, String field, String value) {
        Request post = new Request.Builder().url(url).post(new FormBody.Builder().add(field, value).build()).build();
        try (Response page = new OkHttpClient().newCall(post).execute()) {
            return page.body().string();
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }
}
