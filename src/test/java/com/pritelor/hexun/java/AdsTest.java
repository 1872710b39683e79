package com.pritelor.hexun.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribefen.service.YFAdsServer;
import com.pritelor.hexun.R;
import com.pritelor.hexun.java.activity.MainActivity;
import com.pritelor.hexun.kotlin.activity.LoginActivity;
import com.pritelor.hexun.kotlin.activity.SplashActivity;
import com.pritelor.hexun.kotlin.activity.user.VipCenterActivity;
import com.pritelor.hexun.testing.Accounts;
import com.pritelor.hexun.testing.Screens;
import com.pritelor.hexun.testing.Stands;
import com.tencent.mmkv.MMKV;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The YF ads: the splash ad at the app's start and a screen's banner, as the YF ad services stand-in configures them
 * (stubs/yf-ads.properties: vivo first for both), for a user who agreed to the privacy dialog (the app then starts the
 * ad SDK); the ad switches (splash_advtype, minebanner_advtype) are set as the app's config would set them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String PWD = "abc12345";
    private static final String SPLASH_ID = "YOUR_YFADS_SPLASH_ID";

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** The user allows storage when the app asks (the profile screen does). */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settings() throws Exception {
        Screens.closeAll();
        Stands.ads().setDayLimit(SPLASH_ID, 0);
        Stands.ads().loadSettings(System.getProperty(YFAdsServer.SETTINGS_PROPERTY, "stubs/yf-ads.properties"));
    }

    /** A new user: the privacy dialog agreed on the login screen, then registered; on MainActivity. */
    private static MainActivity newUser(String phone, String name) {
        Screens.forgetStarted();
        Screens.click(Screens.start(LoginActivity.class), R.id.permission_reqbtn);
        return Accounts.register(phone, PWD, name);
    }

    /** The app started again with the YF splash on (not yet shown for a VIP). */
    private static SplashActivity restart() {
        MMKV.defaultMMKV().encode("splash_advtype", 1);
        Screens.forgetStarted();
        return (SplashActivity) Screens.launch();
    }

    /** The splash screen's ad, once shown. */
    private static View splashAd(SplashActivity splash) {
        ViewGroup container = splash.findViewById(R.id.thirdadv_container);
        Screens.waitFor("the splash ad", () -> container.getChildCount() > 0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.bg_img).getVisibility());
        return container.getChildAt(0);
    }

    private static int splashAds(SplashActivity splash) {
        return ((ViewGroup) splash.findViewById(R.id.thirdadv_container)).getChildCount();
    }

    @Test
    public void splashAdShowsThenMain() {
        newUser(Accounts.newPhone(), "看开屏");
        SplashActivity splash = restart();
        assertTrue(splashAd(splash) instanceof VivoNativeAdContainer);
        Screens.pass(Duration.ofSeconds(4));
        Screens.next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedSupplierFallsBackToNext() {
        newUser(Accounts.newPhone(), "换一家");
        Stands.ads().setSuppliers(SPLASH_ID, "10//vivo-app, 14/tanx-splash/tanx-app");
        assertFalse(splashAd(restart()) instanceof VivoNativeAdContainer);
    }

    @Test
    public void vipUserGetsNoSplashAd() {
        String phone = Accounts.newPhone();
        MainActivity main = newUser(phone, "想免广告");
        Screens.click(main, R.id.tab_mine);
        Screens.waitFor("the profile on the mine tab",
                () -> "想免广告".contentEquals(((TextView) main.findViewById(R.id.mine_name)).getText()));
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_vipcenter);
        VipCenterActivity vip = Screens.next(VipCenterActivity.class);
        Screens.waitFor("the VIP plans", () -> !vip.isShowDialog());
        Screens.click(vip, R.id.openvip_btn);
        Screens.waitFor("the order", () -> Stands.backend().lastOrderNo(phone) != null);
        assertTrue(Stands.backend().markPaid(Stands.backend().lastOrderNo(phone)));
        // the main screen opened again reads the membership on its mine tab
        Screens.click(Screens.start(MainActivity.class), R.id.tab_mine);
        Screens.waitFor("the VIP state", () -> MMKV.defaultMMKV().decodeInt("user_vipstate", 0) == 1);

        SplashActivity splash = restart();
        Screens.next(MainActivity.class);
        assertEquals(0, splashAds(splash));
    }

    @Test
    public void bannerLoadsIntoMineTab() {
        MMKV.defaultMMKV().encode("minebanner_advtype", 1);
        MainActivity main = newUser(Accounts.newPhone(), "看横幅");
        Screens.click(main, R.id.tab_mine);
        ViewGroup container = main.getSupportFragmentManager().findFragmentByTag("tab2").requireView().findViewById(R.id.adv_container);
        Screens.waitFor("the banner", () -> container.getChildCount() > 0);
        assertTrue(container.isShown());
    }

    @Test
    public void dayCapStopsTheSplashAd() {
        newUser(Accounts.newPhone(), "一天一次");
        Stands.ads().setDayLimit(SPLASH_ID, 1);
        splashAd(restart());
        Screens.pass(Duration.ofSeconds(4));
        Screens.next(MainActivity.class);

        SplashActivity again = restart();
        Screens.next(MainActivity.class);
        assertEquals(0, splashAds(again));
    }
}
