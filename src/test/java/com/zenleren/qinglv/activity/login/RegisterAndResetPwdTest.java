/*
 * Drives the login, registration, code-request and password-reset screens under Robolectric, and
 * checks each step both on screen and through Backend's own replies. The helpers fill fields by
 * id, capture the toast a tap shows, poll for the next started activity, and request a
 * verification code that they then read back with Backend.sms. Each test moves from screen to
 * screen by building the next activity from the intent the previous one started, so that intent
 * carries whatever the next screen needs. The tests share the qinglv.host system property with the
 * app: one test points it at a local socket and then calls Backend.url() to point it back.
 */
package com.zenleren.qinglv.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.FindPwdActivity;
import com.zenleren.qinglv.activity.InviteAnotherActivity;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.rx_activity.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/** Register and the forgotten password, through the screens against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPwdTest {
    /** Before the first test's app starts, so its hosts point at the stand-in. */
    @BeforeClass
    public static void host() {
        Backend.url();
    }

    /** The setting is left as the next test class found it (SplashRoutingTest's failed-ad case needs the first app made without it). */
    @AfterClass
    public static void noHost() {
        System.clearProperty("qinglv.host");
    }

    /**
     * Casts the view to EditText, so an id that names any other kind of view throws
     * ClassCastException. setText fires the field's text listeners as typing would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Resetting first means an older toast cannot be returned. Nothing is awaited, so only a toast
     * shown during the click itself is seen, and the result is null when the tap shows none.
     */
    private static String tapForToast(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
     * one-element array instead of asking twice. The array is also a holder the lambda may write
     * to. The await result is not checked, so if nothing starts within 5000 ms this returns null.
     */
    private static Intent next(Activity a) throws Exception {
        Intent[] n = new Intent[1];
        Backend.await(5000, () -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
        return n[0];
    }

    /** Asks for a code on the screen (phone field, code button) and waits for it; returns it. */
    private static String askCode(Activity a, int phoneId, int buttonId, String phone) throws Exception {
        type(a, phoneId, phone);
        a.findViewById(buttonId).performClick();
        TextView button = (TextView) a.findViewById(buttonId);
        // Both conditions must hold: Backend has a code for this phone, and the button text now
        // contains 秒. Together they show that the screen has taken the server's answer, not merely
        // sent the request. If that does not happen within 5000 ms, the test fails.
        assertTrue(Backend.await(5000, () -> Backend.sms(phone) != null && button.getText().toString().contains("秒")));
        return Backend.sms(phone);
    }

    /** The newer register screen (RegisterPresenter) with its code asked for the phone, the password twice and the terms ticked. */
    private static com.zenleren.qinglv.rx_activity.register.RegisterActivity rxFilledIn(String phone, String pwd) throws Exception {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any typing.
        com.zenleren.qinglv.rx_activity.register.RegisterActivity rx = Robolectric.buildActivity(com.zenleren.qinglv.rx_activity.register.RegisterActivity.class).setup().get();
        // On this screen the code field is et_code and the button is btn_getcode, unlike the older
        // screen's et_idfy_code and click_code.
        type(rx, R.id.et_code, askCode(rx, R.id.et_phone, R.id.btn_getcode, phone));
        type(rx, R.id.et_pwd, pwd);
        type(rx, R.id.et_surepwd, pwd);
        // Ticks the terms. The older screen refuses to register without this, as the second test
        // shows.
        rx.findViewById(R.id.radioBtn).performClick();
        return rx;
    }

    @Test
    public void registerFromTheLoginScreenThenProfileThenLoggedInAfterARestart() throws Exception {
        // Phone numbers differ between tests, so their registrations on Backend do not clash.
        String phone = "13900000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button starts RegisterActivity. next(login) picks up that intent so the
        // test can build the screen it names.
        login.findViewById(R.id.btn_regeister).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        String code = askCode(reg, R.id.et_phone, R.id.click_code, phone);
        type(reg, R.id.et_idfy_code, code);
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_surepwd, "secret1");
        reg.findViewById(R.id.radioBtn).performClick();
        // With a correct code, matching passwords and the terms ticked, registering moves on to
        // the profile screen.
        reg.findViewById(R.id.btn_register).performClick();

        Intent profile = next(reg);
        assertEquals(RegisterNextActivity.class.getName(), profile.getComponent().getClassName());
        // Registration also closes the login screen left underneath it and stores the new user's
        // info locally.
        assertTrue(login.isFinishing());
        assertEquals(phone, StoreLoginHelper.readUserInfo().getPhone());

        RegisterNextActivity more = Robolectric.buildActivity(RegisterNextActivity.class, profile).setup().get();
        type(more, R.id.et_nick, "Xiaoming");
        more.findViewById(R.id.rb_male).performClick();
        // Commit sends the nickname and sex. next(more) waits until the profile screen starts the
        // next one, after which the toast is read without waiting.
        more.findViewById(R.id.btn_commit).performClick();
        assertEquals(InviteAnotherActivity.class.getName(), next(more).getComponent().getClassName());
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // Asks Backend directly for the member's info with the app's session, so the assertion
        // checks what the server saved rather than what the screen shows. rb_male is saved as sex
        // "1".
        String info = Backend.post("memberInfo.open", "appSessionId=" + session);
        assertTrue(info, info.contains("\"nickName\":\"Xiaoming\"") && info.contains("\"sex\":\"1\""));

        // The next start, past the guide, goes straight to the main tabs with the stored login.
        PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
        // With the first-start flag cleared, the splash screen reads the stored login and goes
        // straight to MainTabActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainTabActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void registerRefusesEmptyOrWrongFieldsAndAPhoneAlreadyRegistered() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the phone field empty, the code button refuses at once.
        assertEquals("请输入有效的手机号", tapForToast(reg, R.id.click_code));
        // The register checks then run in a fixed order, and each toast names the first field
        // still wrong: code empty, code wrong, terms unticked, password empty, confirmation empty,
        // passwords differing.
        String code = askCode(reg, R.id.et_phone, R.id.click_code, "13900000002");
        assertEquals("请输入验证码", tapForToast(reg, R.id.btn_register));
        // Picks a code that must differ from the one sent: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        type(reg, R.id.et_idfy_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码输入错误", tapForToast(reg, R.id.btn_register));
        type(reg, R.id.et_idfy_code, code);
        assertEquals("请先阅读并同意亲爱的使用协议哦~", tapForToast(reg, R.id.btn_register));
        reg.findViewById(R.id.radioBtn).performClick();
        assertEquals("请输入密码", tapForToast(reg, R.id.btn_register));
        type(reg, R.id.et_pwd, "abc");
        assertEquals("请输入确认密码", tapForToast(reg, R.id.btn_register));
        type(reg, R.id.et_surepwd, "abd");
        assertEquals("两次输入的密码不一致哦！", tapForToast(reg, R.id.btn_register));
        // None of the refused taps may have started another screen.
        assertNull(shadowOf(reg).getNextStartedActivity());

        // The newer register screen (RegisterPresenter): a new phone goes on to the profile; the same phone again shows the server's refusal.
        for (int i = 0; i < 2; i++) {
            // Both rounds use the same phone. The first registers it and goes on to the profile;
            // the second gets Backend's refusal.
            com.zenleren.qinglv.rx_activity.register.RegisterActivity rx = rxFilledIn("13900000003", "pw3");
            // Clearing toasts here makes the wait below stop only on the toast from this tap.
            ShadowToast.reset();
            rx.findViewById(R.id.btn_register).performClick();
            if (i == 0) {
                assertEquals(RegisterNextActivity.class.getName(), next(rx).getComponent().getClassName());
                assertEquals("13900000003", LoveApplication.getInstance().getUserInfo().getPhone());
            } else {
                // The refusal arrives with the server reply after the click returns, so its toast
                // is awaited. The screen must then stay open with nothing started.
                assertTrue(Backend.await(5000, () -> ShadowToast.getTextOfLatestToast() != null));
                assertEquals("手机号已被注册", ShadowToast.getTextOfLatestToast());
                assertFalse(rx.isFinishing());
                assertNull(shadowOf(rx).getNextStartedActivity());
            }
        }

        // Its password goes in the request's body, not in the address, which servers and proxies log.
        com.zenleren.qinglv.rx_activity.register.RegisterActivity rx = rxFilledIn("13900000007", "pw7");
        // Port 0 lets the system pick a free port. The five-second timeout makes accept throw
        // instead of hanging if the app never connects.
        try (ServerSocket host = new ServerSocket(0)) {
            host.setSoTimeout(5000);
            // From here on the app's requests go to this socket, which reads the request and never
            // answers.
            System.setProperty("qinglv.host", "http://127.0.0.1:" + host.getLocalPort() + "/");
            rx.findViewById(R.id.btn_register).performClick();
            try (Socket request = host.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), "UTF-8"));
                // The first line is the request line; the lines after it are headers, up to the
                // blank line that ends them.
                String line = in.readLine(), header;
                int length = 0;
                while (!(header = in.readLine()).isEmpty()) {
                    // "content-length:" is 15 characters, so substring(15) leaves just the number.
                    // With no such header, length stays 0 and the body is read as empty.
                    if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
                }
                char[] body = new char[length];
                // read may return fewer characters than asked for, so it loops until all length
                // characters are in.
                for (int n = 0; n < length; ) n += in.read(body, n, length - n);
                // The phone travels in the query string, and only pwd=pw7 goes in the body.
                assertTrue(line, line.startsWith("POST /register.open?phone=13900000007 "));
                assertEquals("pwd=pw7", new String(body));
            }
        } finally {
            // Calling Backend.url() again points the host back, even when an assertion above
            // failed.
            Backend.url();
        }
    }

    @Test
    public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
        String phone = "13900000004";
        // Registers the phone directly through Backend with password old, so the reset has an
        // account to change.
        Backend.post("register.open", "phone=" + phone + "&pwd=old&email=");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgetpwd).performClick();
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, next(login)).setup().get();
        type(find, R.id.et_code, askCode(find, R.id.et_phone, R.id.tv_code, phone));
        // On this screen btn_register submits the phone and code. A correct pair starts
        // ResetPwdActivity, whose intent next(find) returns.
        find.findViewById(R.id.btn_register).performClick();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next(find)).setup().get();
        type(reset, R.id.et_pwd, "new1");
        type(reset, R.id.et_surepwd, "new1");
        reset.findViewById(R.id.btn_register).performClick();
        // A successful reset closes the screen only after the server answers, so finishing is
        // awaited.
        assertTrue(Backend.await(5000, reset::isFinishing));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The login screen built at the start is still open; it is reused to prove the new
        // password logs in.
        type(login, R.id.et_user, phone);
        type(login, R.id.et_pwd, "new1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainTabActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void resetRefusesEmptyOrWrongFieldsAndAnUnregisteredPhone() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // Both the code button and submit refuse an empty phone.
        assertEquals("手机号不能为空", tapForToast(find, R.id.tv_code));
        assertEquals("手机号不能为空", tapForToast(find, R.id.btn_register));
        String code = askCode(find, R.id.et_phone, R.id.tv_code, "13900000005");
        assertEquals("请输入验证码", tapForToast(find, R.id.btn_register));
        type(find, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码输入错误", tapForToast(find, R.id.btn_register));
        type(find, R.id.et_code, code);
        type(find, R.id.et_phone, "13900000004"); // the code was sent to the other phone
        // Codes are checked against the phone they were sent to, so the right code with a
        // different phone is refused like a wrong one.
        assertEquals("验证码输入错误", tapForToast(find, R.id.btn_register));
        assertNull(shadowOf(find).getNextStartedActivity());

        // Built directly with the phone extra, because 13900000005 only ever received a code and
        // was never registered.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent().putExtra("phone", "13900000005")).setup().get();
        assertEquals("密码不能为空", tapForToast(reset, R.id.btn_register));
        type(reset, R.id.et_pwd, "a1");
        type(reset, R.id.et_surepwd, "a2");
        assertEquals("两次密码输入不一致", tapForToast(reset, R.id.btn_register));
        type(reset, R.id.et_surepwd, "a1");
        ShadowToast.reset();
        // Matching passwords pass the screen's own checks and reach the server. Its refusal
        // arrives later as a toast, and the screen stays open.
        reset.findViewById(R.id.btn_register).performClick();
        assertTrue(Backend.await(5000, () -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("手机号还没注册", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }
}
