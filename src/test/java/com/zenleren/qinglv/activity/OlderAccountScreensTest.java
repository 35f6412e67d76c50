/*
 * Runs the older register, profile, reset-password and log-in screens against the backend host
 * that Backend.url prepares, and asserts on toasts, started intents and server state. After the
 * class, the qinglv.host property is cleared so that later classes do not inherit the host. The
 * helpers type into fields, tap a view and return the toast it caused, and wait for the next
 * started activity. Each test uses a freshly made phone number so that runs do not collide on the
 * server.
 */
package com.zenleren.qinglv.activity;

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


import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older version's register, profile, reset-password and log-in screens against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {
    @BeforeClass
    public static void host() {
        Backend.url();
    }

    @AfterClass
    public static void noHost() {
        System.clearProperty("qinglv.host");
    }

    private static String phone() {
        // The number is 136 followed by nanoTime modulo 10^8, zero-padded to eight digits; a
        // remainder of 4521 gives 13600004521.
        return "136" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view, lets a reply arrive; the toast shown (null: none). */
    private static String tap(Activity a, int id) throws Exception {
        // Resetting first means a toast from an earlier step cannot be mistaken for the toast
        // caused by this tap.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The result of the wait is ignored, so when no toast arrives within 3 s the method
        // returns null.
        Backend.await(3000, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity a) throws Exception {
        // A one-element array lets the lambda keep the intent it found, because a captured local
        // cannot be assigned.
        Intent[] n = new Intent[1];
        // This polls for up to 5 s and returns null if nothing was started.
        Backend.await(5000, () -> (n[0] = shadowOf(a).getNextStartedActivity()) != null);
        return n[0];
    }

    @Test
    public void registerWithTheCodeThenFillInTheProfile() throws Exception {
        String phone = phone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With an empty phone, the code button shows a toast instead of requesting a code.
        assertEquals("手机号不能为空", tap(reg, R.id.tv_code));
        type(reg, R.id.et_phone, phone);
        reg.findViewById(R.id.tv_code).performClick();
        TextView button = (TextView) reg.findViewById(R.id.tv_code);
        // The button turning into a countdown and becoming disabled shows that the code request
        // went out.
        assertTrue(Backend.await(5000, () -> button.getText().toString().endsWith("秒后重新发送")));
        assertFalse(button.isEnabled());
        assertEquals("请输入验证码", tap(reg, R.id.btn_register));
        // Prefixing the real code with x makes it wrong, so the mismatch toast is checked before
        // the correct code is entered.
        type(reg, R.id.et_code, "x" + Backend.sms(phone));
        assertEquals("验证码输入错误", tap(reg, R.id.btn_register));
        type(reg, R.id.et_code, Backend.sms(phone));
        type(reg, R.id.et_pwd, "secret1");
        assertEquals("您还没有同意网络使用协议", tap(reg, R.id.btn_register));
        // Ticking the agreement radio button is the last gate before registration goes through.
        reg.findViewById(R.id.radioBtn).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        Intent profile = next(reg);
        assertEquals(RegisterNextActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // Registration also logs the user in, so the application's user record already holds the
        // phone.
        assertEquals(phone, LoveApplication.getInstance().userInfo.phone);

        RegisterNextActivity more = Robolectric.buildActivity(RegisterNextActivity.class, profile).setup().get();
        type(more, R.id.et_nick, "小红");
        more.findViewById(R.id.btn_girl).performClick();
        // Choosing btn_girl before the commit is what the server later reports as sex 2.
        more.findViewById(R.id.btn_commit).performClick();
        assertEquals(InviteAnotherActivity.class.getName(), next(more).getComponent().getClassName());
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        JSONObject me = new JSONObject(Backend.post("memberInfo.open",
                "appSessionId=" + LoveApplication.getInstance().userInfo.appSessionId)).getJSONObject("obj");
        assertEquals("小红", me.getString("nickName"));
        assertEquals("2", me.getString("sex"));
    }

    @Test
    public void resetThePasswordThenLogInWithIt() throws Exception {
        String phone = phone();
        // The account is created directly on the backend with password old1, so only the reset
        // screen can change it.
        Backend.post("register.open", "phone=" + phone + "&pwd=old1");
        // Opened without the phone it is for, it sends "null", which the server does not know; the screen stays.
        ResetPwdActivity bare = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(bare, R.id.et_pwd, "new1");
        type(bare, R.id.et_surepwd, "new1");
        assertEquals("手机号还没注册", tap(bare, R.id.btn_register));
        assertFalse(bare.isFinishing());

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, new Intent().putExtra("phone", phone)).setup().get();
        // The phone extra is present, but both password fields are still empty.
        assertEquals("密码不能为空", tap(reset, R.id.btn_register));
        type(reset, R.id.et_pwd, "new1");
        type(reset, R.id.et_surepwd, "new2");
        assertEquals("两次密码输入不一致", tap(reset, R.id.btn_register));
        type(reset, R.id.et_surepwd, "new1");
        assertEquals("密码重置成功", tap(reset, R.id.btn_register));
        assertTrue(reset.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, phone);
        type(login, R.id.et_pwd, "old1");
        // After the reset, the old password is refused.
        assertEquals("密码错误", tap(login, R.id.btn_login));
        type(login, R.id.et_pwd, "new1");
        login.findViewById(R.id.btn_login).performClick();
        // A successful log-in on this older screen starts HomeActivity and closes itself.
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(phone, LoveApplication.getInstance().userInfo.phone);
    }
}
