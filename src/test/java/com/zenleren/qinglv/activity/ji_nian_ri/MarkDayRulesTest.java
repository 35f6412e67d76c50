/*
 * Checks the day labels on the anniversary list, plus the add and remind screens. Days are created
 * directly through submitMemorialDay.open for a freshly bound couple. The list activity is then
 * built, and its rows are read into a map from title to label. Expected labels are computed from
 * today's date, so the assertions hold on any day. The second test checks that an empty title is
 * refused and that the remind screen counts a custom day across a year's end.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/** The anniversaries' day counts (to come, gone by, repeating, across a year's end) and the add screen's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp")
public class MarkDayRulesTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /**
     * Builds the form body by hand with no URL encoding, which is why every title here is plain
     * ASCII. An empty id creates a new day, and the test fails with the reply text unless success
     * is "1".
     */
    private static void add(String session, String title, LocalDate mark, String remindType, String cycle, String remindDay) throws Exception {
        String reply = Backend.post("submitMemorialDay.open", "appSessionId=" + session + "&id=&memorialDayTypeId=0&content=" + title
                + "&markDay=" + mark + "&remindType=" + remindType + "&remindCycleDays=" + cycle + "&remindDay=" + remindDay);
        assertTrue(reply, reply.contains("\"success\":\"1\""));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListCountsDaysToComeAndGoneBy() throws Exception {
        String session = Couple.login();
        LocalDate today = LocalDate.now(), newYear = LocalDate.of(today.getYear() - 1, 1, 1);
        // Going by the labels asserted below: remindType 0 repeats on the cycle ("year" or a day
        // count), 2 counts up once, and 1 counts down to remindDay.
        add(session, "newyear", newYear, "0", "year", "");
        add(session, "three", today.minusYears(3), "0", "year", "");
        add(session, "hundred", today.minusDays(100), "0", "100", "");
        add(session, "130", today.minusDays(130), "0", "100", "");
        add(session, "once", today.minusDays(400), "2", "", "");
        add(session, "custom", today.minusDays(20), "1", "", today.plusDays(10).toString());
        add(session, "today", today, "2", "", "");
        MarkDayMainActivity list = Robolectric.buildActivity(MarkDayMainActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mark_day_list);
        // The tall screen qualifier lets RecyclerView lay out all rows as children at once. Eight
        // children means the seven days plus child 0, which is not one of them and is skipped in
        // the loop.
        assertTrue(Backend.await(5000, () -> rows.getChildCount() == 8));
        Map<String, String> shown = new HashMap<>();
        for (int i = 1; i < 8; i++) {
            View row = rows.getChildAt(i);
            // A label joins the prefix with the day count, for example "还有" + "70天".
            shown.put(text(row, R.id.tv_content), text(row, R.id.tv_1) + text(row, R.id.tv_remainday));
        }
        // A yearly day whose next turn is in the coming year.
        String nextNewYear = "还有" + ChronoUnit.DAYS.between(today, LocalDate.of(today.getYear() + 1, 1, 1)) + "天";
        // On the first day of the year, the day is exactly two years old. Otherwise it counts down
        // to the next one; with ten days left in the year, the label is 还有10天.
        assertEquals(today.getDayOfYear() == 1 ? "已经2周年" : nextNewYear, shown.get("newyear"));
        assertEquals("已经3周年", shown.get("three"));
        // Exactly 100 days ago on a 100-day cycle means the mark is reached today, so the label
        // counts up.
        assertEquals("已经100天", shown.get("hundred"));
        // 130 days into a 100-day cycle, the next mark is at day 200: 200 − 130 = 70 days to go.
        assertEquals("还有70天", shown.get("130"));
        assertEquals("已经400天", shown.get("once"));
        // The custom remind day lies 10 days ahead, so the label counts down to it rather than up
        // from the mark 20 days back.
        assertEquals("还有10天", shown.get("custom"));
        assertEquals("就是今天", shown.get("today"));

        // A mark day in the future is refused, even with only the minimum fields given.
        String future = Backend.post("submitMemorialDay.open", "appSessionId=" + session + "&content=x&markDay=" + today.plusDays(1) + "&remindType=2");
        assertTrue(future.contains("\"success\":\"0\""));
    }

    @Test
    public void theAddScreenRefusesAnEmptyTitleAndTheCustomDayCountsAcrossTheYearsEnd() throws Exception {
        Couple.login();
        CalendarAddActivity add = Robolectric.buildActivity(CalendarAddActivity.class).setup().get();
        add.findViewById(R.id.tv_right).performClick();
        // The toast is polled for up to 2 s; the screen must stay open after the refusal.
        assertTrue(Backend.await(2000, () -> "请输入纪念日的标题".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!add.isFinishing());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), RemindSetActivity.class)
                .putExtra("fromDate", "2025-12-20").putExtra("remindType", 4).putExtra("selectDay", "2026-01-10");
        RemindSetActivity remind = Robolectric.buildActivity(RemindSetActivity.class, i).setup().get();
        // From the start date to the selected day is 11 days to the year's end plus 10 more, 21 in
        // all, shown as 第21天. The second view shows the selected date with its weekday.
        assertEquals("第21天", ((TextView) remind.findViewById(R.id.tv_custom_day_1)).getText().toString());
        assertEquals("2026-01-10 周六", ((TextView) remind.findViewById(R.id.tv_custom_day_2)).getText().toString());
    }
}
