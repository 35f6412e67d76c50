/*
 * Robolectric tests that start SplashActivity and check which activity it launches next: the guide
 * on a first run, the main tabs with a saved login, and the unlock screen with a saved gesture
 * pattern. Other tests put a boot ad into the "start_avds" preference, either fetched by
 * MainTabActivity from the backend or stored directly, and check the skip countdown and that
 * clicking the ad opens WebViewActivity along with the routed screen. Most tests call notFirstRun
 * first, because without it the splash routes to the guide, as the first test shows.
 */
package com.zenleren.qinglv.rx_activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.HelpActivity;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.activity.webview.WebViewActivity;
import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.view.gesture.LockPatternView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The start screen routes, and shows the server's boot ad with its countdown. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    @BeforeClass
    public static void pointTheAppAtTheBackend() {
        // Calls Backend.url() before any test runs; the tests below also use it to build ad URLs
        // and to restore the host property.
        Backend.url();
    }

    /**
     * Builds and sets up a splash, then lets Backend.await poll with a limit of 4000 until an
     * activity has been started. Returns that activity's class name, or null if nothing started
     * before the wait ended.
     */
    private static String routeFromSplash() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One-element array, because the lambda cannot assign a local variable but can store into
        // this holder.
        final Intent[] next = new Intent[1];
        Backend.await(4000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    private static void notFirstRun() {
        PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
    }

    @Test
    public void firstRunGoesToTheGuideOnce() throws Exception {
        // The flag left unset routes to the guide, and after that it is stored as false, so the
        // guide is shown only once.
        assertEquals(HelpActivity.class.getName(), routeFromSplash());
        assertFalse(PrefUtil.getInstance().getPreferencesVal("isFirstStartUp", true));
    }

    @Test
    public void savedLoginGoesToTheMainTabs() throws Exception {
        notFirstRun();
        // A stored user with id 7 and session "s7"; the check below shows the splash loads it into
        // the application.
        UserInfo user = new UserInfo();
        user.id = 7;
        user.appSessionId = "s7";
        StoreLoginHelper.writeuserinfo(user);
        assertEquals(MainTabActivity.class.getName(), routeFromSplash());
        assertEquals(7, LoveApplication.getInstance().getUserInfo().getId());
    }

    @Test
    public void aGestureLockGoesToTheUnlockScreen() throws Exception {
        notFirstRun();
        // Any saved four-cell pattern is enough to make the splash route to the unlock screen.
        LoveApplication.getInstance().mLockPatternUtils.saveLockPattern(Arrays.asList(
                LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2)));
        assertEquals(UnlockGesturePasswordActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void theServersBootAdShowsWithItsCountdownAndOpensItsPage() throws Exception {
        notFirstRun();
        String page = Backend.url() + "ad/page.html";
        // Registers an ad on the backend with an image and a page URL, so MainTabActivity can
        // fetch it.
        Backend.post("admin/ad", "imgPath=" + Backend.url() + "ad/1.png&activityUrl=" + page);
        // The main screen fetches the ad for the next start.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // Waits until the cached ad carries this test's page URL, so the splash below reads the
        // new ad.
        assertTrue(Backend.await(5000, () -> {
            StartAvdBean cached = (StartAvdBean) PrefUtil.getInstance().getPreferencesObj("start_avds");
            return cached != null && page.equals(cached.activityUrl);
        }));

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView skip = (TextView) splash.findViewById(R.id.start_skip);
        // The skip label must reach its 4-second countdown text, which shows the ad display has
        // started.
        assertTrue(Backend.await(4000, () -> "跳过(4s)".equals(skip.getText().toString())));
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The start text is hidden while the ad is shown.
        assertEquals(View.GONE, splash.findViewById(R.id.start_text).getVisibility());

        splash.findViewById(R.id.start_bg).performClick();
        // The page opens over the routed screen, which back then shows.
        Intent first = shadowOf(splash).getNextStartedActivity(), second = shadowOf(splash).getNextStartedActivity();
        Intent web = WebViewActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent under = web == first ? second : first;
        assertEquals(MainTabActivity.class.getName(), under.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        // The splash finishes itself after the click.
        assertTrue(splash.isFinishing());

        // With a gesture lock the page opens over the lock screen, told as at a start, with the start's value.
        LoveApplication.getInstance().mLockPatternUtils.saveLockPattern(Arrays.asList(
                LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2)));
        // The "value" extra given to the splash must be passed on to the unlock screen.
        SplashActivity locked = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("value", "v1")).setup().get();
        assertTrue(Backend.await(4000, () -> locked.findViewById(R.id.start_skip).getVisibility() == View.VISIBLE));
        locked.findViewById(R.id.start_bg).performClick();
        first = shadowOf(locked).getNextStartedActivity();
        // If the first intent is the web page, the unlock screen's intent is the next one.
        under = WebViewActivity.class.getName().equals(first.getComponent().getClassName()) ? shadowOf(locked).getNextStartedActivity() : first;
        assertEquals(UnlockGesturePasswordActivity.class.getName(), under.getComponent().getClassName());
        assertEquals("start", under.getStringExtra("from"));
        assertEquals("v1", under.getStringExtra("value"));
    }

    @Test
    public void anAdOutsideItsTimeOrWithoutAPictureIsNotShown() throws Exception {
        notFirstRun();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StartAvdBean ad = new StartAvdBean();
        ad.imgPath = "x.png";
        // The ad takes effect in 3600000 ms (one hour) and expires in two hours, so it is not yet
        // active and the splash routes straight to the main tabs.
        ad.effectTime = f.format(new Date(System.currentTimeMillis() + 3600000));
        ad.invalidTime = f.format(new Date(System.currentTimeMillis() + 7200000));
        PrefUtil.getInstance().putPreferencesObj("start_avds", ad);
        assertEquals(MainTabActivity.class.getName(), routeFromSplash());

        // The time window now covers the present, but with an empty image path the ad is still
        // skipped.
        ad.imgPath = "";
        ad.effectTime = f.format(new Date(System.currentTimeMillis() - 3600000));
        PrefUtil.getInstance().putPreferencesObj("start_avds", ad);
        assertEquals(MainTabActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void aFailedAdRequestLeavesTheStartWithoutAnAd() throws Exception {
        notFirstRun();
        String backend = Backend.url();
        // Port 1 on the loopback address makes the ad request fail; the finally block restores the
        // host so later tests reach the backend.
        System.setProperty("qinglv.host", "http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(MainTabActivity.class).setup();
            // The condition is always false, so this waits the full 1500 and gives the failed
            // request time to finish.
            Backend.await(1500, () -> false);
        } finally {
            System.setProperty("qinglv.host", backend);
        }
        // After the failed request nothing is cached, and the start shows no ad.
        assertEquals(null, PrefUtil.getInstance().getPreferencesObj("start_avds"));
        assertEquals(MainTabActivity.class.getName(), routeFromSplash());
    }
}
