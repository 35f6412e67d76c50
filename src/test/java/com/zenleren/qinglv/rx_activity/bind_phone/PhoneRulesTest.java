/*
 * Exercises the phone rules through BindPhoneActivity, AccountManagerActivity and
 * PhoneChangeActivity, mixing screen taps with direct server calls from PhoneSteps. The first test
 * binds a phone that already has an account and accepts the merge in the dialog. It then uses the
 * server to show that the third-party account's session no longer works and that its sign-in now
 * lands on the phone's account. The second test changes the logged-in account's phone: the change
 * is refused for a wrong code and for a taken number, then accepted for a free one, after which
 * the test checks which phone can still log in. Each test registers its own numbers, so neither
 * depends on the other.
 */
package com.zenleren.qinglv.rx_activity.bind_phone;

import static com.zenleren.qinglv.rx_activity.bind_phone.PhoneSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;
import com.zenleren.qinglv.rx_activity.phone_change.PhoneChangeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Binding a phone's rules: a phone that has an account is merged, not bound; codes are checked; a changed phone must be free. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRulesTest {
    @BeforeClass
    public static void backend() {
        PhoneSteps.start();
    }

    @Test
    public void aPhoneWithAnAccountIsMergedIntoItAfterTheCode() throws Exception {
        post("register.open", "phone=13922220001&pwd=pw1");
        // The owner's id is kept so the test can later show that the merged sign-in returns this
        // same account.
        int ownerId = post("login.open", "loginName=13922220001&pwd=pw1").getAsJsonObject("obj").get("id").getAsInt();
        // Signs in by uid and keeps the resulting session, to check after the merge that it no
        // longer works.
        String thirdSession = logIn(post("autoLogin.open", "uid=qq-merge&type=3&nickname=Hong")).getAppSessionId();

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.phone, "13922220001");
        bind.findViewById(R.id.click_code).performClick();
        // Binding a phone that already has an account first shows a dialog; the result of this
        // wait is not checked.
        Backend.await(2000, () -> ShadowDialog.getLatestDialog() != null);
        tapInDialog("合并");
        assertTrue(toastShows("验证码已发送"));
        // Picks a code that must differ from the one sent to this phone: 111111 if the sent code
        // is 000000, otherwise 000000.
        type(bind, R.id.code, "000000".equals(sms("13922220001")) ? "111111" : "000000");
        bind.findViewById(R.id.btn_bind).performClick();
        assertTrue(toastShows("验证码不正确"));
        type(bind, R.id.code, sms("13922220001"));
        type(bind, R.id.phone, "13922220009"); // the code holds only for the phone that it was sent to
        bind.findViewById(R.id.btn_bind).performClick();
        assertTrue(toastShows("验证码不正确"));

        type(bind, R.id.phone, "13922220001");
        bind.findViewById(R.id.btn_bind).performClick();
        // Only the sent code together with the phone it was sent to passes, and then the merge
        // succeeds.
        assertTrue(toastShows("账号合并成功，请重新登录"));
        // The app logs out to log in again; the third-party account is gone: its session no longer works,
        // and its sign-in opens the phone's account, which took its name.
        assertNull(LoveApplication.getInstance().getUserInfo());
        // Backend refuses the old session with errorCode 9900. Signing in again with the same uid
        // and no nickname returns the owner's id and phone, with the nickname Hong carried over
        // from the merged account.
        assertEquals("9900", post("memberInfo.open", "appSessionId=" + thirdSession).get("errorCode").getAsString());
        JsonObject again = post("autoLogin.open", "uid=qq-merge&type=3").getAsJsonObject("obj");
        assertEquals(ownerId, again.get("id").getAsInt());
        assertEquals("13922220001", again.get("phone").getAsString());
        assertEquals("Hong", again.get("nickName").getAsString());
    }

    @Test
    public void theNewPhoneNeedsItsCodeAndMustBeFree() throws Exception {
        post("register.open", "phone=13933330001&pwd=pw1");
        post("register.open", "phone=13933330002&pwd=pw2");
        logIn(post("login.open", "loginName=13933330001&pwd=pw1"));
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The account screen starts PhoneChangeActivity during the click, so the intent is read
        // without waiting.
        account.findViewById(R.id.layout_common).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(PhoneChangeActivity.class.getName(), next.getComponent().getClassName());

        PhoneChangeActivity change = Robolectric.buildActivity(PhoneChangeActivity.class, next).setup().get();
        type(change, R.id.et_phone, "13933330002");
        change.findViewById(R.id.btn_getcode).performClick();
        String code = sms("13933330002");
        // The first try uses a wrong code with the correct password, so only the code can cause
        // the refusal.
        type(change, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        type(change, R.id.et_pwd, "pw1");
        change.findViewById(R.id.btn_register).performClick();
        assertTrue(toastShows("验证码错误"));
        type(change, R.id.et_code, code);
        // Even with the right code the number is refused, because 13933330002 has its own account;
        // the screen stays open.
        change.findViewById(R.id.btn_register).performClick();
        assertTrue(toastShows("该手机号已被使用"));
        assertFalse(change.isFinishing());

        // A fresh screen built from the same intent, so nothing typed before carries over.
        change = Robolectric.buildActivity(PhoneChangeActivity.class, next).setup().get();
        type(change, R.id.et_phone, "13933330003");
        change.findViewById(R.id.btn_getcode).performClick();
        type(change, R.id.et_code, sms("13933330003"));
        type(change, R.id.et_pwd, "pw1");
        change.findViewById(R.id.btn_register).performClick();
        PhoneChangeActivity done = change;
        // The screen finishes only once the server accepts, so finishing is awaited.
        assertTrue(Backend.await(5000, done::isFinishing));
        assertEquals("13933330003", LoveApplication.getInstance().getUserInfo().getPhone());
        // After the change, the password logs in with the new phone (success "1") and no longer
        // with the old one ("0").
        assertEquals("1", post("login.open", "loginName=13933330003&pwd=pw1").get("success").getAsString());
        assertEquals("0", post("login.open", "loginName=13933330001&pwd=pw1").get("success").getAsString());
    }
}
