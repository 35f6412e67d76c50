/*
 * Drives JPushReceiver by calling its onReceive directly with intents whose EXTRA_EXTRA holds a
 * JSON payload. It then reads which activity the app started from Robolectric's started-activity
 * queue. opened() empties that queue before each push, so the intent it returns belongs to that
 * push alone, or is null when the push started nothing. The first test maps payloads to screens
 * while the app counts as active. The second sets LoveApplication.isActive to false and follows
 * the splash, the main tabs and the web page in turn, and the third sends a push through the
 * backend and checks the dialog and toast the screens show.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.activity.complains.mine.ComplainsCommentAct;
import com.zenleren.qinglv.activity.webview.WebViewActivity;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.receiver.JPushReceiver;
import com.zenleren.qinglv.rx_activity.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** A push's action: a tapped notification opens its screen (receiver.JPushReceiver, model.JPushAction). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void backend() {
        // Runs once, before any test in this class builds an app.
        Backend.url();
    }

    private static void push(String action, String extra) {
        // A fresh receiver called directly needs no manifest registration or broadcast; every push
        // sent this way carries notification id 7.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
    }

    /** The screen a tapped notification with this extra opens, while the app is in use. */
    private static Intent opened(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, so this empty loop drains intents
        // left by earlier steps and the next read sees only this push's screen.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachOpenedActionOpensItsScreen() {
        // Action 71 with a url opens WebViewActivity with that url and the fixed title 通知详情.
        Intent web = opened("{\"action\":71,\"url\":\"http://127.0.0.1/notice/1\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice/1", web.getStringExtra("url"));
        assertEquals("通知详情", web.getStringExtra("title"));

        Intent day = opened("{\"action\":81}");
        // This is the MainTabActivity under activity.main, a different class from the
        // rx_activity.main one named without a package later in this file; actions 81 and 92 both
        // open it and differ only in the intent action, tab_2 or tab_3.
        assertEquals(com.zenleren.qinglv.activity.main.MainTabActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("tab_2", day.getAction());
        Intent date = opened("{\"action\":92}");
        assertEquals("tab_3", date.getAction());
        assertEquals(ComplainsCommentAct.class.getName(), opened("{\"action\":100}").getComponent().getClassName());

        // a notice without its page, an action that names no screen, no action, and a broken extra open nothing
        assertNull(opened("{\"action\":71}"));
        assertNull(opened("{\"action\":41}"));
        assertNull(opened("{\"alert\":\"hi\"}"));
        assertNull(opened("not json"));
    }

    @Test
    public void aNotificationTappedWhileTheAppIsAwayOpensItsScreenAfterTheStart() throws Exception {
        // Two new accounts are bound as a couple and A is logged in before the tap.
        String a = Couple.account(), b = Couple.account();
        Couple.bind(a, b, 30);
        Couple.logIn(a);
        PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
        // With isActive false the receiver starts SplashActivity instead of the page, and sets
        // isClickJpush, checked below.
        LoveApplication.getInstance().isActive = false;
        String extra = "{\"action\":71,\"url\":\"http://127.0.0.1/notice/2\"}";
        Intent splash = opened(extra);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(LoveApplication.getInstance().isClickJpush);

        final SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the intent out; the condition assigns and
        // tests it on each poll for up to 15 s.
        Backend.await(15000, () -> (next[0] = shadowOf(s).getNextStartedActivity()) != null); // after a boot ad, if one is up
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        Intent page = null;
        // Pops every intent the main tabs started and keeps the last one aimed at WebViewActivity;
        // intents without a component are skipped.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) if (i.getComponent() != null && WebViewActivity.class.getName().equals(i.getComponent().getClassName())) page = i;
        assertNotNull(page);
        assertEquals("http://127.0.0.1/notice/2", page.getStringExtra("url"));
        // Puts the flag back to true, the state in which opened() in the first test gets the page
        // itself rather than the splash.
        LoveApplication.getInstance().isActive = true;
    }

    @Test
    public void aReceivedPushTellsTheScreens() throws Exception {
        String a = Couple.account(), b = Couple.account();
        Couple.bind(a, b, 30);
        MainTabActivity main = Couple.logIn(a);
        // the partner says good night: the push arrives (push service's stand-in) and the main tabs tell it
        String ps = Couple.session(b);
        // Posted from B's session with alis set to A's member id, action 41 and alert x; the main
        // tabs must then show a dialog holding the good-night text.
        Backend.post("push.open", "appSessionId=" + ps + "&alis=" + Couple.member(ps, a).getInt("id") + "&action=41&alert=x");
        Backend.await(8000, () -> told("亲爱的我睡觉了"));
        // The assert after the wait fails plainly if no such dialog showed within 8 s.
        assertTrue(told("亲爱的我睡觉了"));

        // A message push, not a notification, with action 33 is handed straight to the receiver.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"action\":33}");
        // The condition never holds, so this call only gives the main looper about 200 ms before
        // the toast is read.
        Backend.await(200, () -> false);
        assertEquals("您亲爱的拒绝了您的手指吻请求", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only the latest dialog counts, and only while it is showing; the text may match any part of
     * the collected texts.
     */
    private static boolean told(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /**
     * Collects, depth first, the text of every TextView under v, each followed by a newline;
     * children of a TextView are not visited, and views that are neither add nothing.
     */
    private static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
