/*
 * Opens the older main tab, setting, start and home screens on accounts made through the
 * LoginActivityTest helpers, and checks what they show, send to the backend and start next.
 * coupleLoggedIn makes a partner, couples the two with a chosen bind time so the days-together
 * count is known, and logs the first account in. member reads the profile back through
 * memberInfo.open. Other helpers find views by text, reach the latest dialog's view tree and name
 * the next started activity. The home test tears its activity down at the end so that its live
 * channel closes.
 */
package com.zenleren.qinglv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.rx_activity.login.LoginActivityTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/** The older home, main tab, setting and start screens, opened from their intents, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeScreensTest {
    /**
     * The shared counter is seeded from nanoTime and incrementAndGet never repeats a value, so
     * each account made in a run gets a different phone.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10000000));

    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** A new account (password 123456) on the backend; its phone. */
    private static String account() throws Exception {
        // The counter fits in eight digits, so 1234567 becomes 13701234567.
        String phone = "137" + String.format("%08d", next.incrementAndGet());
        LoginActivityTest.account(phone, "123456");
        return phone;
    }

    /** A couple together since days ago, the first of them logged in on the log-in screen; the session. */
    private static String coupleLoggedIn(String me, int days) throws Exception {
        String partner = account();
        // The bind time is now minus days times 86,400,000 ms, so with days 9 the screens count 9
        // days together.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
        Backend.post("admin/couple", "phoneA=" + me + "&phoneB=" + partner + "&bindTime=" + time);
        LoginActivityTest.logIn(me, "123456");
        return LoveApplication.getInstance().getUserInfo().getAppSessionId();
    }

    private static JSONObject member(String session) throws Exception {
        return new JSONObject(Backend.post("memberInfo.open", "appSessionId=" + session)).getJSONObject("obj");
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returning null when nothing was started lets a test tell no start apart from a start of
        // the wrong class.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // When no view has the text, the assertion fails with that text as its message.
        assertFalse(text, found.isEmpty());
        found.get(0).performClick();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theOlderMainTabsShowTheCoupleOnTheirHomeAndSendTheAwakeState() throws Exception {
        String me = account();
        String session = coupleLoggedIn(me, 9);
        com.zenleren.qinglv.activity.main.MainTabActivity main =
                Robolectric.buildActivity(com.zenleren.qinglv.activity.main.MainTabActivity.class).setup().get();
        // This is a fixed 1.5 s wait for the home data to load, since the condition is never true.
        Backend.await(1500, () -> false);
        assertEquals("9", ((TextView) main.findViewById(R.id.tv_love_days)).getText().toString());
        assertSame(main, LoveApplication.getInstance().homeAct); // no city yet: the location's fix will tell it

        main.findViewById(R.id.iv_self).performClick();
        // Tapping one's own avatar opens a dialog whose 发送 button sends the awake state, after
        // which the server reports awake as 1.
        clickText(dialog(), "发送");
        assertTrue(Backend.await(3000, () -> member(session).getInt("awake") == 1));

        main.findViewById(R.id.iv_set).performClick();
        assertEquals(com.zenleren.qinglv.activity.setting.SettingActivity.class.getName(), started(main));
        main.findViewById(R.id.ll_find).performClick();
        // Tab switching is checked through the selected state of each tab layout.
        assertTrue(main.findViewById(R.id.ll_find).isSelected());
        main.findViewById(R.id.layout_1).performClick();
        assertTrue(main.findViewById(R.id.layout_1).isSelected());
    }

    @Test
    public void theOlderSettingScreenUnbindsThePartnerAndLogsOut() throws Exception {
        String me = account();
        String session = coupleLoggedIn(me, 3);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The unbind row is visible while the account is bound.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.layout_unbind).getVisibility());
        setting.findViewById(R.id.layout_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server is checked first, where bindMem turns null; then the screen hides the row and
        // the application drops bindMemInfo.
        assertTrue(Backend.await(3000, () -> member(session).isNull("bindMem")));
        assertTrue(Backend.await(1000, () -> setting.findViewById(R.id.layout_unbind).getVisibility() == View.GONE));
        assertNull(LoveApplication.getInstance().bindMemInfo);

        setting.findViewById(R.id.layout_account).performClick();
        assertEquals(com.zenleren.qinglv.activity.setting.AccountManagerActivity.class.getName(), started(setting));
        setting.findViewById(R.id.btn_exit_login).performClick();
        // Logging out clears the stored log-in data at once.
        assertNull(StoreLoginHelper.readUserInfo());
        assertTrue(setting.isFinishing());
        // The app's log-out receiver hears it: the user is gone and the log-in screen opens.
        assertTrue(Backend.await(1000, () -> LoveApplication.getInstance().getUserInfo() == null));
        assertEquals(com.zenleren.qinglv.rx_activity.login.LoginActivity.class.getName(), started(setting));
    }

    @Test
    public void theOlderStartScreensGoToTheGuideOnTheFirstStartAndElseToTheLock() throws Exception {
        // The first start goes to the guide, and that first start is what makes the second start
        // in this test go to the gesture lock instead.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(Backend.await(5000, () -> first.isFinishing()));
        assertEquals(HelpActivity.class.getName(), started(first));

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(Backend.await(5000, () -> again.isFinishing()));
        assertEquals(UnlockGesturePasswordActivity.class.getName(), started(again));

        // The start screen in the main package also goes to the lock, and it marks the intent with
        // the from extra start.
        com.zenleren.qinglv.activity.main.StartActivity start =
                Robolectric.buildActivity(com.zenleren.qinglv.activity.main.StartActivity.class).setup().get();
        assertTrue(Backend.await(5000, () -> start.isFinishing()));
        Intent lock = shadowOf(start).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("start", lock.getStringExtra("from"));
    }

    @Test
    public void theOlderHomeShowsTheDaysTogetherAndSendsTheAwakeState() throws Exception {
        // Its live channel (ChatManager's websocket) connects to the stand-in's websocket host.
        String me = account();
        String session = coupleLoggedIn(me, 12);
        // The controller is kept so the activity can be taken through the rest of its lifecycle at
        // the end.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        Backend.await(1000, () -> false);
        // With a bind time twelve days back, the message reads day 12.
        assertEquals("这是我们相爱的\n第12天", ((TextView) home.findViewById(R.id.tv_love_message)).getText().toString());

        home.findViewById(R.id.iv_boy).performClick();
        clickText(dialog(), "发送");
        assertTrue(Backend.await(3000, () -> member(session).getInt("awake") == 1));

        // The home's settings entry opens the same setting screen as the main tab does.
        home.findViewById(R.id.settingLay).performClick();
        assertEquals(com.zenleren.qinglv.activity.setting.SettingActivity.class.getName(), started(home));
        screen.pause().stop().destroy(); // closes its live channel, which other tests' users would otherwise share
    }
}
