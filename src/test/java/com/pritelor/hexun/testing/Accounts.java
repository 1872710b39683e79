package com.pritelor.hexun.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.pritelor.hexun.R;
import com.pritelor.hexun.java.activity.MainActivity;
import com.pritelor.hexun.kotlin.activity.CodeInputActivity;
import com.pritelor.hexun.kotlin.activity.LoginActivity;
import com.pritelor.hexun.kotlin.activity.LoginCaptchaCallBack;
import com.pritelor.hexun.kotlin.activity.PerfectActivity;
import com.pritelor.hexun.kotlin.activity.PwdInputActivity;
import com.pritelor.hexun.kotlin.activity.user.SeaFriActivity;
import com.pritelor.hexun.kotlin.activity.user.SeaFriEnterenceActivity;
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

/**
 * Users made and logged in through the app's own screens (zone 86), against the backend stand-in. Each ends on
 * MainActivity with the IM logged in as hx_&lt;userId&gt;; {@link #userId()} is then the logged-in user's id.
 */
public final class Accounts {
    private static int phones = 0;

    private Accounts() {
    }

    /** A phone number no user of this run has registered. */
    public static synchronized String newPhone() {
        return "1350000" + String.format("%04d", ++phones);
    }

    /**
     * Login screen: phone typed, slider captcha passed: the app asks the backend whether the phone is registered.
     * The user allows storage and camera when the app asks (MainActivity asks at once).
     */
    public static LoginActivity enterPhone(String phone) {
        Stands.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Screens.forgetStarted();
        LoginActivity login = Screens.start(LoginActivity.class);
        Screens.type(login, R.id.input_phone, phone);
        new LoginCaptchaCallBack(login).success();
        return login;
    }

    /** Registration: phone, the SMS code the backend sent, password, nickname (no avatar). */
    public static MainActivity register(String phone, String password, String nickName) {
        enterPhone(phone);
        CodeInputActivity codeInput = Screens.next(CodeInputActivity.class);
        Screens.type(codeInput, R.id.code_input, Stands.lastSmsCode(phone));
        PwdInputActivity pwdInput = Screens.next(PwdInputActivity.class);
        Screens.type(pwdInput, R.id.pwd_input, password);
        Screens.click(pwdInput, R.id.pwd_login);
        PerfectActivity perfect = Screens.next(PerfectActivity.class);
        Screens.type(perfect, R.id.nickname_input, nickName);
        Screens.click(perfect, R.id.finish_btn);
        return Screens.next(MainActivity.class);
    }

    /** Password login of a registered phone. */
    public static MainActivity login(String phone, String password) {
        enterPhone(phone);
        PwdInputActivity pwdInput = Screens.next(PwdInputActivity.class);
        Screens.type(pwdInput, R.id.pwd_input, password);
        Screens.click(pwdInput, R.id.pwd_login);
        return Screens.next(MainActivity.class);
    }

    /** Contacts tab → add friend → search by phone: that user's home opens. */
    public static UserHomeActivity searchFromContacts(MainActivity main, String phone) {
        Screens.click(main, R.id.tab_contact);
        Screens.forgetStarted();
        Screens.click(main, R.id.addfri_btn);
        SeaFriEnterenceActivity enterence = Screens.next(SeaFriEnterenceActivity.class);
        Screens.click(enterence, R.id.seafri_btn);
        SeaFriActivity search = Screens.next(SeaFriActivity.class);
        Screens.type(search, R.id.searchmain_edit, phone);
        Screens.click(search, R.id.searchmain_netsea);
        return Screens.next(UserHomeActivity.class);
    }

    /** The logged-in user's id as the app keeps it. */
    public static int userId() {
        return MMKV.defaultMMKV().decodeInt("user_id", 0);
    }

    /**
     * The logged-in user opens the Sandpay wallet with the calls CreateAccountActivity makes (real name, ID number, the
     * SMS code sent to the phone); a top-up of {@code yuan} that the test itself marks paid becomes its balance.
     */
    public static void walletWithBalance(String phone, String yuan) {
        String serial = RetrofitClient.api().postSendWalletCode(phone).blockingFirst().getData();
        RetrofitClient.api().postCreateAccout("王小明", phone, "11010119900307123X", Stands.lastSmsCode(phone), serial).blockingFirst();
        RetrofitClient.api().getSaveInfo(yuan).blockingFirst();
        if (!Stands.backend().markPaid(Stands.backend().lastOrderNo(phone))) {
            throw new AssertionError("no top-up order for " + phone);
        }
    }
}
