/*
 * Exercises the main tab activity after a log-in through Couple. It checks tab switching, the home
 * screen's couple data, its pop-up and entry buttons, the background image upload and reset, and
 * the awake state against what the server records. Server state is arranged with Backend.post and
 * Couple.bind before log-in and read back through Couple.member. The screen is read through its
 * views, fragment tags, drawable resource ids, toasts and the latest pop-up window. Waits go
 * through Backend.await, since the app loads its data in the background after the activity is set
 * up.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BindLoveActivity;
import com.zenleren.qinglv.activity.ji_nian_ri.MarkDayMainActivity;
import com.zenleren.qinglv.activity.lian_ai_ji.LianAijiMainActivity;
import com.zenleren.qinglv.activity.main.FaXianActivity;
import com.zenleren.qinglv.activity.main.UserAlbumActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.YuehuiMainFragment;
import com.zenleren.qinglv.rx_activity.main.circle.module_old.love_circle.LoveCircleMainActivity;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** The main tabs and the home screen, logged in on the log-in screen, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabHomeTest {
    /** Before the first test's app starts (a static block would run after it). */
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    private static boolean shown(MainTabActivity main, int tab) {
        // Each tab's fragment is looked up by the tag tab plus its index, tab0 to tab3 here.
        android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + tab);
        // A tab counts as shown only when its fragment exists and is visible; a hidden or
        // never-added one gives false.
        return f != null && f.isVisible();
    }

    private static void tab(MainTabActivity main, int i) throws Exception {
        ((JPTabBar) main.findViewById(R.id.tabbar)).getChildAt(i).performClick();
        // Gives the tab's fragment a moment to load before the caller asserts.
        Backend.await(300, () -> false);
    }

    private static int icon(MainTabActivity main, int id) {
        // Gives the drawable resource id that the ImageView's current image was created from, so
        // it can be compared with R.drawable values.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static PopupWindow popup() {
        // Reads the most recent pop-up window the application has seen; a dismissed one counts as
        // none, so callers can both wait for a pop-up and assert that it has closed.
        PopupWindow p = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    @Test
    public void theTabsSwitchBetweenHomeCircleAndSetting() throws Exception {
        MainTabActivity main = Couple.logIn(Couple.account());
        // Home is tab 0 and appears once the first load settles.
        assertTrue(Backend.await(2000, () -> shown(main, 0)));
        tab(main, 2);
        assertTrue(shown(main, 2));
        assertFalse(shown(main, 0));
        tab(main, 3);
        assertTrue(shown(main, 3));
        assertEquals("设置", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        tab(main, 0);
        assertTrue(shown(main, 0));
        assertFalse(shown(main, 3));
        // The chat tab opens no page of its own; without a partner it says so and home stays.
        tab(main, 1);
        assertTrue(Arrays.asList("您还没有绑定对象!", "绑定另一伴才能聊天哦!", "邀请你的Ta一起聊聊吧").contains(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main, 0));
    }

    @Test
    public void homeShowsTheCoupleItsPopUpAndOpensEachEntry() throws Exception {
        String me = Couple.account(), partner = Couple.account();
        // Binds the two accounts with 11 days together, which the home screen later shows as the
        // love-days count.
        Couple.bind(me, partner, 11);
        String ps = Couple.session(partner);
        // Sent from the partner's session, naming me by the member id the partner sees for me.
        Backend.post("push.open", "appSessionId=" + ps + "&alis=" + Couple.member(ps, me).getInt("id") + "&action=42&alert=x");
        // A type 5 home pop-up with an icon served from the backend; clicking it below opens the
        // LianAiji screen.
        Backend.post("admin/homePop", "type=5&icon=" + Backend.url() + "pop/diary.png");

        MainTabActivity main = Couple.logIn(me);
        // The pop-up appears only after the home data loads, so it is polled for up to three
        // seconds.
        assertTrue(Backend.await(3000, () -> popup() != null));
        assertEquals("11", ((TextView) main.findViewById(R.id.tv_love_days)).getText().toString());
        assertEquals(R.drawable.sun_icon, icon(main, R.id.iv_weather_girl)); // the partner is awake
        assertEquals(R.drawable.moon_icon, icon(main, R.id.iv_weather_boy)); // I am not yet
        popup().getContentView().findViewById(R.id.iv_ads).performClick();
        assertEquals(LianAijiMainActivity.class.getName(), Couple.started(main));
        // Clicking the pop-up also closes it.
        assertNull(popup());

        // entries and screens are parallel arrays: the button at each index must start the screen
        // at the same index, so both must change together.
        int[] entries = {R.id.home_laj, R.id.home_jnr, R.id.home_zxb, R.id.home_yhb, R.id.home_btn_fx};
        Class<?>[] screens = {LianAijiMainActivity.class, MarkDayMainActivity.class, UserAlbumActivity.class,
                YuehuiMainFragment.class, FaXianActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), Couple.started(main));
        }
    }

    @Test
    public void theLoveCirclePopUpOpensOnceTheCommunityLoginHoldsAndNotAfterLogOut() throws Exception {
        // A type 6 pop-up leads to the love circle, but only while the stored community login
        // exists.
        Backend.post("admin/homePop", "type=6&icon=" + Backend.url() + "pop/circle.png");
        MainTabActivity main = Couple.logIn(Couple.account());
        assertTrue(Backend.await(3000, () -> popup() != null));
        popup().getContentView().findViewById(R.id.iv_ads).performClick();
        assertEquals(LoveCircleMainActivity.class.getName(), Couple.started(main));

        // Clearing the stored login and recreating the activity brings the same pop-up back, and
        // its click now starts nothing.
        com.zenleren.qinglv.helper.StoreLoginHelper.clearLogin();
        main.recreate();
        assertTrue(Backend.await(3000, () -> popup() != null));
        popup().getContentView().findViewById(R.id.iv_ads).performClick();
        assertNull(Couple.started(main));
    }

    @Test
    public void theHomeImageUploadsThroughOssAndResets() throws Exception {
        String me = Couple.account();
        MainTabActivity main = Couple.logIn(me);
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // Any home pop-up is closed first, so the pop-up read next is the background menu.
        if (popup() != null) popup().dismiss();
        main.findViewById(R.id.tv_change_bg).performClick();
        popup().getContentView().findViewById(R.id.tv_photo).performClick();
        ShadowActivity shadow = shadowOf(main);
        // Choosing a photo starts a pick intent for a result; a temp file's URI is returned as the
        // picked image.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked image then starts a crop for a result, whose EXTRA_OUTPUT URI names the
        // output file.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        File cut = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output directory may not exist yet, so it is created before the crop output is
        // written there by hand.
        cut.getParentFile().mkdirs();
        // Seven fixed bytes are written as the crop output and later compared byte for byte with
        // what the backend serves.
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        try (FileOutputStream out = new FileOutputStream(cut)) {
            out.write(picture);
        }
        // The crop's result carries no data; the picture is in the output file.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Polls up to eight seconds until the server's member record has a homeImg value, then
        // waits for the local user info to hold the same value.
        assertTrue(Backend.await(8000, () -> !Couple.member(session, me).isNull("homeImg")));
        String key = Couple.member(session, me).getString("homeImg");
        assertTrue(Backend.await(2000, () -> key.equals(LoveApplication.getInstance().getUserInfo().homeImg)));
        // The stored value is a URL; reading it back must give exactly the seven bytes written.
        try (InputStream in = new URL(key).openStream()) { // the picture's address on the backend
            byte[] got = new byte[picture.length];
            assertEquals(picture.length, in.read(got));
            assertTrue(Arrays.equals(picture, got));
        }

        main.findViewById(R.id.tv_change_bg).performClick();
        // The default entry resets homeImg to an empty string on the server and then in the local
        // user info.
        popup().getContentView().findViewById(R.id.tv_defalut).performClick();
        assertTrue(Backend.await(3000, () -> "".equals(Couple.member(session, me).getString("homeImg"))));
        assertEquals("", LoveApplication.getInstance().getUserInfo().homeImg);
    }

    @Test
    public void withoutAPartnerTheDaysAreNoneAndCoupleEntriesAskToBind() throws Exception {
        MainTabActivity main = Couple.logIn(Couple.account());
        // A fixed one-second pause lets the home data load, since no change is expected that could
        // be polled.
        Backend.await(1000, () -> false);
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_love_days)).getText().toString());
        // Without a partner, the partner's weather icon is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.iv_weather_girl).getVisibility());
        main.findViewById(R.id.home_jnr).performClick();
        assertTrue(Arrays.asList("您还没有绑定对象!", "绑定另一伴才能开启纪念日哦!").contains(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.home_yhb).performClick();
        assertTrue(Arrays.asList("您还没有绑定对象!", "绑定另一伴才能约会哦!", "邀请你的Ta一起约会吧").contains(ShadowToast.getTextOfLatestToast()));
        // Neither couple entry started a screen; they only raised the toasts above.
        assertNull(Couple.started(main));
        main.findViewById(R.id.iv_qinglv).performClick();
        // The couple icon works without a partner and opens the bind screen.
        assertEquals(BindLoveActivity.class.getName(), Couple.started(main));
    }

    @Test
    public void tellingThePartnerIAmAwakeChangesMyStateAndBindingTodayCountsNoDays() throws Exception {
        String me = Couple.account(), partner = Couple.account();
        // Bound with 0 days, the count shows 0, the same text as with no partner, while the
        // partner's icon stays visible as a moon.
        Couple.bind(me, partner, 0);
        MainTabActivity main = Couple.logIn(me);
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        Backend.await(1000, () -> false);
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_love_days)).getText().toString());
        assertEquals(R.drawable.moon_icon, icon(main, R.id.iv_weather_girl));

        main.findViewById(R.id.iv_self).performClick();
        // The latest dialog is the one the self icon just opened; its send button is found by its
        // text.
        DialogBase dialog = (DialogBase) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), "发送");
        // The server's awake flag for me turns to 1, and my icon turns to the sun.
        assertTrue(Backend.await(3000, () -> Couple.member(session, me).getInt("awake") == 1));
        assertEquals(R.drawable.sun_icon, icon(main, R.id.iv_weather_boy));

        // Asleep again: the dialog now says so, and the server keeps it.
        main.findViewById(R.id.iv_self).performClick();
        // A second send turns the flag back to 0 and the icon back to the moon.
        clickText(((DialogBase) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), "发送");
        assertTrue(Backend.await(3000, () -> Couple.member(session, me).getInt("awake") == 0));
        assertEquals(R.drawable.moon_icon, icon(main, R.id.iv_weather_boy));
    }

    @Test
    public void whenTheServerRefusesTheSessionHomeKeepsTheStoredCoupleAndTheStateStays() throws Exception {
        String me = Couple.account(), partner = Couple.account();
        Couple.bind(me, partner, 30);
        // Logs in and closes the first main screen, leaving the couple's data stored locally for
        // the rebuild below.
        Couple.logIn(me).finish();
        // The partner's session is taken before mine is broken, so the server record can be read
        // later.
        String ps = Couple.session(partner);
        // The session ends on the server (a login elsewhere would not end it; a stale store does).
        com.zenleren.qinglv.model.UserInfo user = LoveApplication.getInstance().getUserInfo();
        // A session id the server does not know is written to the store, so the main screen built
        // next starts from stored data with a refused session.
        user.appSessionId = "ended";
        com.zenleren.qinglv.helper.StoreLoginHelper.writeuserinfo(user);
        MainTabActivity main = org.robolectric.Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Backend.await(1500, () -> false);
        // The days and the partner icon still come from the stored couple data.
        assertEquals("30", ((TextView) main.findViewById(R.id.tv_love_days)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_weather_girl).getVisibility());
        if (popup() != null) popup().dismiss();
        main.findViewById(R.id.iv_self).performClick();
        clickText(((DialogBase) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), "发送");
        Backend.await(1500, () -> false);
        // Read through the partner's valid session, the server still has my awake flag at 0, since
        // the send went out with the refused session.
        assertEquals(0, Couple.member(ps, me).getInt("awake"));
    }

    private static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches views whose text contains the given string, ignoring case; an
        // empty result fails with the text as the message, otherwise the first match is clicked.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        found.get(0).performClick();
    }
}
