/*
 * Drives the gesture-lock screens under Robolectric by feeding made-up touch strokes to
 * LockPatternView and following each started intent by hand. draw turns cell numbers into a down,
 * move and up touch sequence; next asserts and builds the activity a screen launched; result plus
 * receiveResult carry a closed screen's result code back to the screen that asked for it. The
 * privacy helpers log in, open the setting tab and reach the privacy screen, whose row visibility
 * locked reads as the lock state. The saved pattern lives in LoveApplication's mLockPatternUtils,
 * which the tests read and write directly.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.FindPwdActivity;
import com.zenleren.qinglv.activity.pwd.CreateGesturePasswordActivity;
import com.zenleren.qinglv.activity.pwd.GuideGesturePasswordActivity;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.activity.setting.PrivacySafeActivity;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.rx_activity.splash.SplashActivity;
import com.zenleren.qinglv.view.gesture.LockPatternView;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/** The gesture lock: made in privacy and safety, asked for at the next start, turned off; its pattern rules; a forgotten pattern. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    @BeforeClass
    public static void backend() {
        // Runs once before the class's tests, so the backend setup happens before any activity is
        // built.
        Backend.url();
    }

    /** Leaves the host setting unset, as a run starts (SplashRoutingTest's failed-ad case counts on it). */
    @AfterClass
    public static void unsetHost() {
        System.clearProperty("qinglv.host");
    }

    /** One stroke through the cells (0..8, row by row) of the pad, as a finger draws it. */
    static void draw(Activity a, int pad, int... cells) {
        LockPatternView v = (LockPatternView) a.findViewById(pad);
        // Each cell is a square whose side is a third of the pad's shorter edge; x and y start at
        // zero and keep the last cell's centre for the closing event.
        float side = Math.min(v.getWidth(), v.getHeight()) / 3f, x = 0, y = 0;
        long down = SystemClock.uptimeMillis();
        // Runs one step past the last cell. With cells 0,1,2 there are four events: DOWN at 0,
        // MOVE at 1 and 2, then UP at cell 2's centre again. With no cells only a single DOWN at
        // the corner (0,0) is sent.
        for (int i = 0; i <= cells.length; i++) {
            if (i < cells.length) {
                // Cell n sits in column n % 3 and row n / 3 and is touched at its centre; for n =
                // 5 and side 100 that is column 2, row 1, so x = 250 and y = 150.
                x = side * (cells[i] % 3 + 0.5f);
                y = side * (cells[i] / 3 + 0.5f);
            }
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the stroke's down time, so they form one gesture; each event is
            // recycled once dispatched.
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the work queued on the main looper, so whatever the screen posted in response to
        // the stroke has run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent off Robolectric's queue. A null intent compares as null,
        // so the assertion fails instead of throwing; otherwise the activity is built and set up
        // with that same intent and its extras.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The result code of a screen that has closed. */
    private static int result(Activity a) {
        // A result code is read only once the screen has finished, so the screen must already have
        // closed itself.
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultCode();
    }

    /** The privacy screen's rows: create shown alone, or modify and clear. */
    private static boolean locked(PrivacySafeActivity p) {
        // All three must hold; any other mix of visibilities counts as not locked.
        return p.findViewById(R.id.layout_clear_pwd).getVisibility() == View.VISIBLE
                && p.findViewById(R.id.layout_modify_pwd).getVisibility() == View.VISIBLE
                && p.findViewById(R.id.layout_create_pwd).getVisibility() == View.GONE;
    }

    private static PrivacySafeActivity privacy() throws Exception {
        return privacy(Couple.account());
    }

    private static PrivacySafeActivity privacy(String phone) throws Exception {
        // After log-in, tab index 3 of the bar is clicked; the short wait lets the tab's fragment
        // come up before its gesture row is clicked.
        MainTabActivity main = Couple.logIn(phone);
        ((JPTabBar) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        Backend.await(300, () -> false);
        main.findViewById(R.id.layout_gesture_pwd).performClick();
        return next(main, PrivacySafeActivity.class);
    }

    @Test
    public void aLockMadeInPrivacyIsAskedForAtTheNextStartAndTurnedOff() throws Exception {
        PrivacySafeActivity privacy = privacy();
        // A fresh account starts with no lock, so only the create row shows.
        assertFalse(locked(privacy));
        privacy.findViewById(R.id.layout_create_pwd).performClick();
        CreateGesturePasswordActivity create = next(privacy, CreateGesturePasswordActivity.class);
        // The stroke 0,1,2,5,8 runs along the top row and down the right column; the first drawing
        // only asks for a repeat.
        draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", text(create, R.id.gesturepwd_create_text));
        draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        // The privacy screen started the create screen for a result; handing that intent and the
        // create screen's result code back lets it redraw its rows.
        shadowOf(privacy).receiveResult(shadowOf(privacy).getNextStartedActivityForResult().intent, result(create), null);
        assertTrue(locked(privacy));

        // The next start: the splash screen (after a boot ad, if the server has one) asks for the lock,
        // and the drawn pattern opens the main tabs.
        PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array lets the polling lambda keep the intent it found.
        Intent[] lock = new Intent[1];
        // Each poll takes one started intent off the queue, so intents the splash screen starts
        // first, such as an ad screen, are passed over until the unlock screen appears or ten
        // seconds run out.
        assertTrue(Backend.await(10000, () -> (lock[0] = shadowOf(splash).getNextStartedActivity()) != null
                && lock[0].getComponent().getClassName().equals(UnlockGesturePasswordActivity.class.getName())));
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, lock[0]).setup().get();
        draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainTabActivity.class.getName(), Couple.started(unlock));

        // Turned off: clearing asks for the pattern, then the privacy screen offers to create one again.
        privacy.findViewById(R.id.layout_clear_pwd).performClick();
        // Clearing starts the unlock screen for a result, and that same intent is reused both to
        // build the screen and to deliver its result.
        Intent clear = shadowOf(privacy).getNextStartedActivityForResult().intent;
        UnlockGesturePasswordActivity ask = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, clear).setup().get();
        draw(ask, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5, 8);
        shadowOf(privacy).receiveResult(clear, result(ask), null);
        assertFalse(locked(privacy));
        // Beyond the rows, the stored pattern itself is gone.
        assertFalse(LoveApplication.getInstance().mLockPatternUtils.savedPatternExists());
    }

    @Test
    public void patternsAreCheckedAndWrongOnesCountedToALockout() throws Exception {
        PrivacySafeActivity privacy = privacy();
        privacy.findViewById(R.id.layout_create_pwd).performClick();
        CreateGesturePasswordActivity create = next(privacy, CreateGesturePasswordActivity.class);
        // Three cells are fewer than the four the screen requires, so nothing is kept and the
        // prompt asks again.
        draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.gesturepwd_create_text));
        // A four-cell stroke is accepted as the first drawing; the five-cell stroke after it does
        // not match it.
        draw(create, R.id.gesturepwd_create_lockview, 0, 3, 6, 7);
        draw(create, R.id.gesturepwd_create_lockview, 0, 3, 6, 7, 8);
        assertEquals("与上次绘制不一致，请重新绘制", text(create, R.id.gesturepwd_create_text));
        // After the mismatch the screen stays open and still holds the first drawing, so repeating
        // 0,3,6,7 confirms it and closes the screen.
        assertFalse(create.isFinishing());
        draw(create, R.id.gesturepwd_create_lockview, 0, 3, 6, 7);
        assertTrue(create.isFinishing());

        // The start extra makes the unlock screen act as at launch, so a correct pattern leads on
        // to the main tabs.
        Intent start = new Intent().putExtra("from", "start");
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, start).setup().get();
        draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 3, 6); // too short: not counted
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        // Five wrong four-cell strokes: the remaining count shown runs 4, 3, 2, 1, 0, and the
        // fifth also raises the lockout toast.
        for (int left = 4; left >= 0; left--) {
            draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 1, 2, 5);
            assertEquals("密码错误，还可以再输入" + left + "次", text(unlock, R.id.gesturepwd_unlock_text));
        }
        assertEquals("您已输错5次密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
        // After only 3 of the 30 seconds the pad is still disabled.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(unlock.findViewById(R.id.gesturepwd_unlock_lockview).isEnabled());
        draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7); // ignored while locked out
        assertFalse(unlock.isFinishing());
        // Another 30 seconds, 33 in all, ends the lockout and re-enables the pad.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(unlock.findViewById(R.id.gesturepwd_unlock_lockview).isEnabled());
        // The pattern confirmed at creation now unlocks.
        draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 3, 6, 7);
        assertEquals(MainTabActivity.class.getName(), Couple.started(unlock));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void aForgottenPatternIsDrawnAnewAfterThePhoneCode() throws Exception {
        String phone = Couple.account();
        // Logs this phone in; only the logged-in state matters here, not the privacy screen it
        // returns.
        privacy(phone);
        // Cell.of is given row then column here, matching draw's numbering of cell = row * 3 +
        // column, so this saves the stroke 0,1,2,5.
        LoveApplication.getInstance().mLockPatternUtils.saveLockPattern(Arrays.asList(
                LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
                new Intent().putExtra("from", "start")).setup().get();
        // The forget link leaves the pattern screen and opens the phone-code screen.
        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        FindPwdActivity find = next(unlock, FindPwdActivity.class);
        ((EditText) find.findViewById(R.id.et_phone)).setText(phone);
        // The code on record before the request is kept, so the wait below can tell that a new one
        // has arrived.
        String before = Backend.sms(phone);
        find.findViewById(R.id.tv_code).performClick();
        // Waits up to five seconds for both a fresh code and the code button's countdown text.
        assertTrue(Backend.await(5000, () -> !Objects.equals(before, Backend.sms(phone)) && text(find, R.id.tv_code).contains("秒")));
        ((EditText) find.findViewById(R.id.et_code)).setText(Backend.sms(phone));
        find.findViewById(R.id.btn_register).performClick();
        // Confirming the code leads to the guide screen, whose button opens pattern creation.
        GuideGesturePasswordActivity guide = next(find, GuideGesturePasswordActivity.class);
        guide.findViewById(R.id.gesturepwd_guide_btn).performClick();
        CreateGesturePasswordActivity create = next(guide, CreateGesturePasswordActivity.class);
        // Two equal strokes along the bottom row and up to cell 5 create the new lock.
        draw(create, R.id.gesturepwd_create_lockview, 6, 7, 8, 5);
        draw(create, R.id.gesturepwd_create_lockview, 6, 7, 8, 5);
        // The waiting unlock screen hears the new lock is made and goes on to the main tabs.
        assertEquals(MainTabActivity.class.getName(), Couple.started(unlock));
        assertTrue(unlock.isFinishing());
        // The new stroke 6,7,8,5 is (2,0),(2,1),(2,2),(1,2) as row and column, and it now checks
        // true against the saved pattern.
        assertTrue(LoveApplication.getInstance().mLockPatternUtils.checkPattern(Arrays.asList(
                LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(1, 2))));
    }
}
