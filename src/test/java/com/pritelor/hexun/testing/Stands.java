package com.pritelor.hexun.testing;

import com.pribefen.service.YFAdsServer;
import com.pritelor.hexun.backend.Backend;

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
}
