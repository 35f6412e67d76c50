/*
 * Tests the login screen against the backend. Accounts are registered through Backend.post, then
 * the screen's fields are filled and its buttons tapped. Each test checks the next started
 * activity, the toasts shown and the login kept by StoreLoginHelper. Third-party sign-in uses the
 * identity set on UMShareAPI for the test, and that identity is cleared after each test. account
 * and logIn are public static so other classes can log in the same way.
 */
package com.zenleren.qinglv.rx_activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.rx_activity.splash.SplashActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, third-party log in, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /** Before the app starts (a static block would run after the first test's app has read the host setting). */
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    @After
    public void noIdentity() {
        // Clears the test identity so the next test starts without one.
        // aCancelledSignInStaysOnTheLoginScreen sets none and expects the cancel message.
        UMShareAPI.setTestIdentity(null, null, null, null);
    }

    /** An account made through the backend (register.open), for a phone no other test uses. */
    public static void account(String phone, String pwd) throws Exception {
        Backend.post("register.open", "phone=" + phone + "&pwd=" + pwd);
    }

    /** The next screen the login screen starts within ms (MainTabActivity once the login chain ends), or null. */
    static String nextScreen(LoginActivity login, long ms) throws Exception {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        final Intent[] next = new Intent[1];
        // Each poll takes the next started intent, if there is one, and the wait ends as soon as
        // one appears.
        Backend.await(ms, () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Null when nothing was started within ms.
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    /** Logs in through the login screen as a user does; the screen it lands on. */
    public static String logIn(String phone, String pwd) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, phone, pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Ten seconds allow for the login request and the steps that lead to the main tabs.
        return nextScreen(login, 10000);
    }

    private static void type(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_user)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
    }

    @Test
    public void phoneAndPasswordLogIntoTheMainTabsAndARestartStaysLoggedIn() throws Exception {
        account("13800000501", "secret5");
        assertEquals(MainTabActivity.class.getName(), logIn("13800000501", "secret5"));
        UserInfo stored = StoreLoginHelper.readUserInfo();
        assertEquals("13800000501", stored.getPhone());
        // The phone is also kept as the last login account under user_login_account.
        assertEquals("13800000501", PrefUtil.getInstance().getPreferencesVal("user_login_account", ""));

        // A restart: the start screen finds the kept login and goes straight to the main tabs.
        PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
        // Clearing the in-memory user makes the start screen depend on the stored login.
        LoveApplication.getInstance().setUserInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        Backend.await(4000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        // The restored user has the same session as the stored one.
        assertEquals(stored.getAppSessionId(), LoveApplication.getInstance().getUserInfo().getAppSessionId());
    }

    @Test
    public void emptyFieldsShowTheAppsMessageAndAWrongPasswordTheServers() throws Exception {
        account("13800000502", "secret5");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both empty-field messages are checked at once, with no wait, so they come from the app
        // before any request. The user name is checked before the password.
        type(login, "", "secret5");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "13800000502", "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // The wrong password and the unregistered phone get their messages from the server, hence
        // the waits.
        type(login, "13800000502", "wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Backend.await(10000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(login, "13800000599", "secret5");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Backend.await(5000, () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        // After all four failures, no screen was started and no login was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(StoreLoginHelper.readUserInfo());
    }

    @Test
    public void qqAndWeChatSignInLogIntoTheirOwnAccounts() throws Exception {
        // Sets the identity QQ and WeChat sign-in return; its gender "女" is expected to be stored
        // as sex "2".
        UMShareAPI.setTestIdentity("open-7", "小七", "女", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_login_btn).performClick();
        assertEquals(MainTabActivity.class.getName(), nextScreen(login, 10000));
        UserInfo qq = StoreLoginHelper.readUserInfo();
        assertEquals("小七", qq.getNickName());
        assertEquals("2", qq.getSex());

        // The same identity through WeChat is another platform, so another account; through QQ again, the same one.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_login_btn).performClick();
        assertEquals(MainTabActivity.class.getName(), nextScreen(login, 10000));
        // Different user ids show that the WeChat sign-in got an account of its own.
        assertTrue(StoreLoginHelper.readUserInfo().getId() != qq.getId());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_login_btn).performClick();
        assertEquals(MainTabActivity.class.getName(), nextScreen(login, 10000));
        // Signing in through QQ again finds the first account.
        assertEquals(qq.getId(), StoreLoginHelper.readUserInfo().getId());
    }

    @Test
    public void aCancelledSignInStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No identity is set here, so WeChat sign-in ends with the cancel message.
        login.findViewById(R.id.weixin_login_btn).performClick();
        assertTrue(Backend.await(2000, () -> "授权取消".equals(ShadowToast.getTextOfLatestToast())));
        login.findViewById(R.id.qq_login_btn).performClick();
        // QQ sign-in without an identity starts no screen within 2 s.
        assertNull(nextScreen(login, 2000));
        assertNull(StoreLoginHelper.readUserInfo());
    }
}
