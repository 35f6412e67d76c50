/*
 * Logs a fresh account in through LoginActivityTest's helpers and builds the main tabs, then
 * checks two ways back to LoginActivity: the setting tab's exit button, and a second login with
 * the same IM credentials made directly against the backend. Both read the next activity the main
 * tabs start through nextScreen, and both expect the stored user info to be cleared.
 */
package com.zenleren.qinglv.rx_activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;
import com.zenleren.qinglv.rx_activity.login.LoginActivityTest;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The setting tab's log out, and the forced log out when another client logs in to the same IM account. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /** Before the app starts (a static block would run after the first test's app has read the host setting). */
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** Logs in through the login screen, then opens the main tabs it leads to. */
    private static MainTabActivity loggedIn(String phone) throws Exception {
        // Creates the account with password secret9; each test uses its own phone number, so the
        // two never share an account.
        LoginActivityTest.account(phone, "secret9");
        assertEquals(MainTabActivity.class.getName(), LoginActivityTest.logIn(phone, "secret9"));
        // The main tabs are built anew, not from the intent the login started.
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /**
     * Depth first; returns the first TextView whose whole text equals text, or null when none
     * does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String nextScreen(MainTabActivity main, long ms) throws Exception {
        final Intent[] next = new Intent[1];
        // Polls for up to ms for the next started intent; gives null when none arrives.
        Backend.await(ms, () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void theSettingTabsLogOutShowsTheLoginScreen() throws Exception {
        MainTabActivity main = loggedIn("13800000901");
        View tab = withText(main.findViewById(R.id.tabbar), "设置");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        // The label found above was climbed to its nearest clickable ancestor, and that view takes
        // the click.
        tab.performClick();
        // A condition that never holds: a fixed pause of about 300 ms for the tab to switch.
        Backend.await(300, () -> false);
        main.findViewById(R.id.btn_exit_login).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen(main, 2000));
        assertNull(StoreLoginHelper.readUserInfo());
        // After log out the token reads as an empty string, not null.
        assertEquals("", Preferences.getUserToken());
    }

    @Test
    public void anotherClientsLoginForcesALogOut() throws Exception {
        MainTabActivity main = loggedIn("13800000902");
        // A second login for the same phone gives a new session id, used to fetch the account's IM
        // accid and token.
        String session = new JSONObject(Backend.post("login.open", "loginName=13800000902&pwd=secret9"))
                .getJSONObject("obj").getString("appSessionId");
        JSONObject im = new JSONObject(Backend.post("getNeteaseIm.open", "appSessionId=" + session)).getJSONObject("obj");
        // A login to the IM with those same credentials must, within 8 s, send the app back to the
        // login screen with the other-device toast.
        Backend.post("im/login", "accid=" + im.getString("accid") + "&token=" + im.getString("token"));

        assertEquals(LoginActivity.class.getName(), nextScreen(main, 8000));
        assertEquals("您的账号在其它设备登录,请检查您的账号是否安全", ShadowToast.getTextOfLatestToast());
        assertNull(StoreLoginHelper.readUserInfo());
        // The main tabs also finish.
        assertTrue(main.isFinishing());
    }
}
