package com.pritelor.hexun.kotlin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.pritelor.hexun.R;
import com.pritelor.hexun.java.activity.MainActivity;
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity;
import com.pritelor.hexun.testing.Accounts;
import com.pritelor.hexun.testing.Screens;
import com.pritelor.hexun.testing.Stands;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The start and the login flow, from the launcher activity and the login screen, against the backend stand-in; the
 * HTTP layer's rules the screens rest on (ResponseInterceptor's 4001/4008, BaseObserver's error mapping).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String PWD = "abc12345";

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void closeApp() {
        Screens.closeAll();
    }

    private static void waitText(Activity screen, String text) {
        Screens.waitFor("the text " + text, () -> Screens.text(screen).contains(text));
    }

    @Test
    public void freshStartShowsGuideThenLogin() {
        Activity splash = Screens.launch();
        assertTrue(splash instanceof SplashActivity);
        GuideActivity guide = Screens.next(GuideActivity.class);
        Screens.click(guide, R.id.guide_startbtn);
        Screens.next(LoginActivity.class);
        assertEquals(1, MMKV.defaultMMKV().decodeInt("isshow_guide", 0));
    }

    @Test
    public void registrationReachesMainWithImLoggedIn() {
        Accounts.register(Accounts.newPhone(), PWD, "小明");
        assertTrue(Accounts.userId() != 0);
        assertEquals("hx_" + Accounts.userId(), V2TIMManager.getInstance().getLoginUser());
        assertEquals("", MMKV.defaultMMKV().decodeString("user_pwd", "")); // the password went to the backend, not the device
    }

    @Test
    public void passwordLoginOfRegisteredPhone() {
        String phone = Accounts.newPhone();
        Accounts.register(phone, PWD, "小刚");
        int id = Accounts.userId();
        V2TIMManager.getInstance().logout(null);
        MMKV.defaultMMKV().clearAll();
        Accounts.login(phone, PWD);
        assertEquals(id, Accounts.userId());
        assertEquals("hx_" + id, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = Accounts.newPhone();
        Accounts.enterPhone(phone);
        CodeInputActivity codeInput = Screens.next(CodeInputActivity.class);
        String code = Stands.lastSmsCode(phone);
        Screens.type(codeInput, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        Screens.waitToast("验证码错误");
        assertEquals(0, Accounts.userId());
    }

    /** Registration: an all-digit password sent with the keyboard's next key is refused, as the button refuses it. */
    @Test
    public void allDigitPasswordRefusedFromKeyboard() {
        String phone = Accounts.newPhone();
        Accounts.enterPhone(phone);
        CodeInputActivity codeInput = Screens.next(CodeInputActivity.class);
        Screens.type(codeInput, R.id.code_input, Stands.lastSmsCode(phone));
        PwdInputActivity pwdInput = Screens.next(PwdInputActivity.class);
        Screens.type(pwdInput, R.id.pwd_input, "12345678");
        ((EditText) pwdInput.findViewById(R.id.pwd_input)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Screens.waitToast("密码必须包含数字和字母，请重新设置");
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
    }

    @Test
    public void loggedInRestartGoesStraightToMain() {
        Accounts.register(Accounts.newPhone(), PWD, "小芳");
        Screens.forgetStarted();
        Screens.launch();
        Screens.next(MainActivity.class);
    }

    @Test
    public void disabledAccountIsLoggedOut() {
        String phone = Accounts.newPhone();
        MainActivity main = Accounts.register(phone, PWD, "小王");
        Stands.backend().setDisabled(phone, true);
        Screens.click(main, R.id.tab_mine);
        waitText(main, "你的账号已被禁用");
        Screens.forgetStarted();
        Screens.click(main, R.id.common_tip_btn);
        Screens.next(LoginActivity.class);
        assertEquals(phone, MMKV.defaultMMKV().decodeString("userphone", ""));
        assertEquals(0, Accounts.userId());
        Stands.backend().setDisabled(phone, false);
    }

    /** A disabled account that still holds a wallet balance is sent to its wallet to withdraw it, then logged out. */
    @Test
    public void disabledAccountWithBalanceIsSentToWithdraw() {
        String phone = Accounts.newPhone();
        Accounts.register(phone, PWD, "小李");
        Accounts.walletWithBalance(phone, "50");
        Stands.backend().setDisabled(phone, true);
        Screens.forgetStarted();
        Screens.launch();
        MainActivity again = Screens.next(MainActivity.class);
        waitText(again, "你的账号已被禁用，请提取余额");
        Screens.forgetStarted();
        Screens.click(again, R.id.secondsure_sure);
        MineWalletActivity wallet = Screens.next(MineWalletActivity.class);
        Screens.waitFor("the wallet balance", () -> "50.0".contentEquals(((TextView) wallet.findViewById(R.id.shande_total)).getText()));
        Screens.forgetStarted();
        wallet.onBackPressed();
        Screens.next(LoginActivity.class);
        assertEquals(0, Accounts.userId());
        Stands.backend().setDisabled(phone, false);
    }

    /** The message each failure maps to, as the screens show it. */
    @Test
    public void baseObserverMapsErrorsToMessages() {
        Screens.start(LoginActivity.class);
        String[] seen = new String[1];
        BaseObserver<Object> observer = new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object baseEntry) {
            }

            @Override
            protected void onError(int errorCode, String msg) {
                seen[0] = errorCode + " " + msg;
            }
        };
        observer.onError(new HttpException(Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), ""))));
        assertEquals("404 请求的资源未找到，错误码404", seen[0]);
        observer.onError(new HttpException(Response.error(502, ResponseBody.create(MediaType.parse("text/plain"), ""))));
        assertEquals("502 请求失败，错误码502", seen[0]);
        observer.onError(new ConnectException());
        assertEquals("400 网络连接失败，请检查你的网络设置", seen[0]);
        observer.onNext(null);
        assertEquals("500 空指针异常，请检查你的网络设置", seen[0]);
    }

    /** WeChat sign-in of an id that two accounts have bound: the app lists both, the one picked logs in. */
    @Test
    public void weChatLoginOfIdBoundToTwoAccounts() {
        String openid = "o" + System.nanoTime();
        Accounts.register(Accounts.newPhone(), PWD, "微信甲");
        RetrofitClient.api().bindWx(openid).blockingFirst();
        Accounts.register(Accounts.newPhone(), PWD, "微信乙");
        int second = Accounts.userId();
        RetrofitClient.api().bindWx(openid).blockingFirst();
        V2TIMManager.getInstance().logout(null);
        MMKV.defaultMMKV().clearAll();
        Stands.weChat(openid, "微信用户");
        try {
            Screens.forgetStarted();
            LoginActivity login = Screens.start(LoginActivity.class);
            Screens.click(login, R.id.wechat_login);
            SelectAccountListActivity select = Screens.next(SelectAccountListActivity.class);
            assertTrue(Screens.text(select).containsAll(Arrays.asList("微信甲", "微信乙")));
            ViewGroup rows = select.findViewById(R.id.container_layout);
            Screens.find(rows, v -> v.getParent() == rows && Screens.shows(v, "微信乙")).performClick();
            Screens.next(MainActivity.class);
            assertEquals(second, Accounts.userId());
        } finally {
            Stands.weChat(null, null);
        }
    }
}
