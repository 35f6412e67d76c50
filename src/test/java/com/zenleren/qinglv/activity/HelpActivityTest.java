/*
 * Drives the help guide's ViewPager with touch gestures on the window's decor view, then checks
 * the page index and what the activity starts. The swipe helper sends one gesture through
 * dispatchTouchEvent and advances the main looper between events, so the pager's scroll settles
 * before each assertion. The test walks forward, back, on to the last page, and then swipes past
 * it.
 */
package com.zenleren.qinglv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The guide's pages swipe, and a swipe on the last one enters the app. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private static void swipe(View view, boolean left) {
        // The gesture covers 80% of the width at mid height; a left swipe on a 1000-pixel view
        // runs from x 900 to x 100, which moves the pager to the next page.
        float y = view.getHeight() / 2f, from = view.getWidth() * (left ? 0.9f : 0.1f), to = view.getWidth() * (left ? 0.1f : 0.9f);
        long down = SystemClock.uptimeMillis();
        // Eleven events make one gesture: DOWN at step 0, MOVE for steps 1 to 9 and UP at step 10,
        // all sharing the same down time.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, from + (to - from) * i / 10, y, 0));
            // Advancing the looper 16 ms between events gives the pager a measurable velocity and
            // lets queued callbacks run.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // A further second of idle time lets the page's settle animation finish before the caller
        // asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void pagesSwipeAndTheLastEntersTheApp() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.vphelp);
        View root = help.getWindow().getDecorView();

        swipe(root, true);
        assertEquals(1, pager.getCurrentItem());
        swipe(root, false);
        assertEquals(0, pager.getCurrentItem());
        swipe(root, true);
        swipe(root, true);
        assertEquals(2, pager.getCurrentItem());
        // Reaching the last page starts nothing and keeps the guide open; only the next swipe
        // leaves it.
        assertNull(shadowOf(help).getNextStartedActivity());
        assertFalse(help.isFinishing());

        swipe(root, true);
        assertEquals(MainTabActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
