package com.pritelor.hexun.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pribefen.service.YFAdsServer;
import com.pritelor.hexun.backend.Backend;
import com.upyun.service.UpYunServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The stand-ins of the app's hosts, started once per JVM: the app's backend (system property hexun.api.url), the
 * YF ad services (yf.ads.host) and UpYun's storage (upyun.host). Call {@link #start()} from a @BeforeClass, before the app makes its first request.
 */
public final class Stands {
    private static Backend backend;
    private static YFAdsServer ads;
    private static UpYunServer upYun;

    private Stands() {
    }

    public static synchronized void start() {
        if (backend != null) {
            return;
        }
        backend = Backend.start();
        upYun = UpYunServer.start();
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
            upYun.stop();
            backend = null;
            ads = null;
            upYun = null;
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

    /**
     * The phone's WeChat app, installed and signed in as this openid and name (the Umeng sign-in stand-in answers it,
     * from system properties); a null openid signs it out (the properties cleared).
     */
    public static void weChat(String openid, String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        String[][] identity = {{"openid", openid}, {"unionid", openid == null ? null : "u" + openid}, {"name", name}};
        for (String[] kv : identity) {
            if (kv[1] == null) {
                System.clearProperty("umeng.weixin." + kv[0]);
            } else {
                System.setProperty("umeng.weixin." + kv[0], kv[1]);
            }
        }
    }
}
