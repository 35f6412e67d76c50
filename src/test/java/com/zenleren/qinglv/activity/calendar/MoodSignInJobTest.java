/*
 * Runs one couple's day through the calendar screens: a mood is added from the month view, shows
 * in its list and on a freshly built month view, is deleted through the item's dialog, then the
 * day is signed in. Each fresh screen is checked against what the backend reports, so the state
 * shown comes from the server rather than from an earlier screen.
 */
package com.zenleren.qinglv.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.ji_nian_ri.Couple;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A mood added in the month view shows there and in the list, and is deleted; the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MoodSignInJobTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    private static TextView signButton(Activity a) throws Exception {
        // 0 is View.VISIBLE; looking the view up on each call makes the lambdas below check the
        // current button.
        assertTrue(Backend.await(5000, () -> a.findViewById(R.id.tv_right).getVisibility() == 0));
        return (TextView) a.findViewById(R.id.tv_right);
    }

    @Test
    public void addAMoodSeeItDeleteItAndSignIn() throws Exception {
        String session = Couple.login();
        CalendarActivity month = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        assertTrue(Backend.await(5000, () -> month.map != null)); // the month's (empty) list has come
        month.findViewById(R.id.add_timeMood).performClick();
        CalendarAddMoodActivity add = Couple.next(month, CalendarAddMoodActivity.class);
        // The add screen shows today's date in ISO form, e.g. "2026-01-05".
        assertEquals(LocalDate.now().toString(), ((TextView) add.findViewById(R.id.tvtext)).getText().toString());
        ((TextView) add.findViewById(R.id.editText1)).setText("今天很开心");
        add.findViewById(R.id.iv_right).performClick();
        Couple.returns(month, add);
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        ListView moods = (ListView) month.findViewById(R.id.moodList);
        // Right after adding, the month view lists the one mood without a reload.
        assertEquals(1, moods.getAdapter().getCount());

        // Opened again, after a look at the month before, the month view shows this month and the
        // day's mood from the server, its day marked.
        month.findViewById(R.id.left_img).performClick();
        // A new screen must load the mood from the server, not from the first screen's state.
        CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ListView list = (ListView) again.findViewById(R.id.moodList);
        assertTrue(Backend.await(5000, () -> list.getAdapter().getCount() == 1));
        CalendarAdapter grid = (CalendarAdapter) ((android.widget.GridView) again.findViewById(R.id.gridview)).getAdapter();
        assertEquals(String.valueOf(LocalDate.now().getMonthValue()), grid.getShowMonth());
        // Today's cell is tagged because it has a mood.
        assertTrue(grid.dayIsInList(grid.getCurrentFlag()));
        assertNotNull(Couple.text(list.getAdapter().getView(0, null, list), "今天很开心"));

        list.performItemClick(null, 0, 0);
        // Clicking the row opens a dialog; its "删除" text view triggers the delete.
        Couple.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        assertTrue(Backend.await(5000, () -> list.getAdapter().getCount() == 0));
        // The month is the first seven characters of the ISO date, e.g. "2026-01"; the server's
        // list for it must be empty.
        assertTrue(Backend.post("moodList.open", "appSessionId=" + session + "&month=" + LocalDate.now().toString().substring(0, 7))
                .contains("\"obj\":[]"));
        // The same adapter is checked again, so the delete must drop today's tag in place.
        assertTrue(!grid.dayIsInList(grid.getCurrentFlag()));

        CalendarSignInActivity sign = Robolectric.buildActivity(CalendarSignInActivity.class).setup().get();
        assertEquals("签到", signButton(sign).getText().toString());
        signButton(sign).performClick();
        assertTrue(Backend.await(5000, () -> "已签到".equals(signButton(sign).getText().toString())));
        CalendarSignInActivity later = Robolectric.buildActivity(CalendarSignInActivity.class).setup().get();
        // A new sign-in screen reads the signed state back from the server and tags today's cell.
        assertTrue(Backend.await(5000, () -> "已签到".equals(signButton(later).getText().toString())));
        CalendarAdapter days = (CalendarAdapter) ((android.widget.GridView) later.findViewById(R.id.gridview)).getAdapter();
        assertTrue(days.dayIsInList(days.getCurrentFlag()));
    }
}
