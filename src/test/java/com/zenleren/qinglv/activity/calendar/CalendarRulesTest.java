/*
 * Checks the month grid's layout (days of the neighbouring months, leap February, the flagged day
 * and tagged days), the leap-year and month-length rules, calendar-day gaps across a year's end
 * and a daylight-saving change, and that the sign-in screen refuses a second sign-in on one day.
 * Grid cases use CalendarAdapter built for a date and a month or year jump; the sign-in case runs
 * against the backend.
 */
package com.zenleren.qinglv.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.ji_nian_ri.Couple;
import com.zenleren.qinglv.util.CalendarUtilClass;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.TimeZone;

/** The month grid's layout, leap years, day gaps across a year's end, and a second sign-in on one day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /**
     * jumpMonth and jumpYear move the shown month away from the given date, whose day the adapter
     * can flag.
     */
    private static CalendarAdapter month(int jumpMonth, int jumpYear, int year, int month, int day) {
        return new CalendarAdapter(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getResources(),
                jumpMonth, jumpYear, year, month, day);
    }

    @Test
    public void theMonthGridLaysOutDaysAcrossTheYearsEndAndLeapFebruary() {
        // From December 2025 one month on: January 2026 begins on a Thursday, after the last days of December.
        CalendarAdapter jan = month(1, 0, 2025, 12, 15);
        assertEquals("2026", jan.getShowYear());
        assertEquals("1", jan.getShowMonth());
        // The grid starts on Sunday: positions 0–3 are 28–31 December, position 4 is 1 January,
        // and 4 + 31 = 35 is 1 February.
        assertEquals("28", jan.getDateByClickItem(0));
        assertEquals("31", jan.getDateByClickItem(3));
        assertEquals("1", jan.getDateByClickItem(4));
        assertEquals("1", jan.getDateByClickItem(35));
        // The shown month is a month away from the given date, so no cell is flagged.
        assertEquals(-1, jan.getCurrentFlag());
        jan.addDateTagFlag("2026-1-5 10:00:00");
        // 5 January sits at position 4 + 4 = 8; position 1 (29 December) carries no tag.
        assertTrue(jan.dayIsInList(8));
        assertFalse(jan.dayIsInList(1));

        // February 2024 (a year on from February 2023) has 29 days; today's cell is flagged.
        CalendarAdapter feb = month(0, 1, 2023, 2, 10);
        assertEquals("2024", feb.getShowYear());
        // February 2024 also starts on a Thursday: position 4 + 28 = 32 is the 29th and 33 is 1
        // March.
        assertEquals("29", feb.getDateByClickItem(32));
        assertEquals("1", feb.getDateByClickItem(33));
        // Both are 7 past the grid index: the first day at grid 4 gives 11, the last at grid 32
        // gives 39.
        assertEquals(4 + 7, feb.getStartPositon());
        assertEquals(4 + 29 + 7 - 1, feb.getEndPosition());
        assertEquals(-1, feb.getCurrentFlag());
        // With no jump the given day is flagged: 10 February at 4 + 9 = 13.
        assertEquals(13, month(0, 0, 2024, 2, 10).getCurrentFlag());

        SpecialCalendar sc = new SpecialCalendar();
        // 1900 is divisible by 100 but not 400, so it is not leap; 2000 is divisible by 400, so it
        // is.
        assertFalse(sc.isLeapYear(1900));
        assertTrue(sc.isLeapYear(2000));
        assertTrue(sc.isLeapYear(2024));
        assertEquals(29, sc.getDaysOfMonth(true, 2));
        assertEquals(28, sc.getDaysOfMonth(false, 2));
        assertEquals(30, sc.getDaysOfMonth(false, 11));
        assertEquals(31, sc.getDaysOfMonth(false, 12));
    }

    @Test
    public void dayGapsCountCalendarDaysAcrossTheYearsEndAndSummerTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Berlin makes the third case cross a daylight-saving change; the old zone comes back
            // in finally.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Two minutes across midnight count as one calendar day, not zero.
            assertEquals(1, CalendarUtilClass.getGapCount(f.parse("2025-12-31 23:59"), f.parse("2026-01-01 00:01")));
            // The result is negative when the second date is earlier; 2024 is a leap year, so 366
            // days, whatever the clock times.
            assertEquals(-366, CalendarUtilClass.getGapCount(f.parse("2025-01-01 08:00"), f.parse("2024-01-01 20:00")));
            // Berlin moves its clocks forward on 29 March 2026, so 47 hours still count as 2 days.
            assertEquals(2, CalendarUtilClass.getGapCount(f.parse("2026-03-28 12:00"), f.parse("2026-03-30 00:00")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aSecondSignInOnOneDayIsRefusedAndTheDayStaysSigned() throws Exception {
        String session = Couple.login();
        CalendarSignInActivity sign = Robolectric.buildActivity(CalendarSignInActivity.class).setup().get();
        TextView button = (TextView) sign.findViewById(R.id.tv_right);
        // Waits until the day's status has loaded and the button reads "签到".
        assertTrue(Backend.await(5000, () -> "签到".equals(button.getText().toString())));
        button.performClick();
        assertTrue(Backend.await(5000, () -> "已签到".equals(button.getText().toString())));
        button.performClick();
        // Always waits the full 1.5 s, giving the second click time to change the label if it
        // would.
        Backend.await(1500, () -> false);
        assertEquals("已签到", button.getText().toString());
        String month = LocalDate.now().toString().substring(0, 7);
        String list = Backend.post("signList.open", "appSessionId=" + session + "&month=" + month);
        // Splitting on "createTime" gives one part more than its occurrences, so this checks
        // exactly one sign record this month.
        assertEquals(1, list.split("createTime").length - 1);
        assertTrue(list.contains(LocalDate.now().toString()));
        // A direct check-in on the same day returns success "0".
        assertTrue(Backend.post("checkIn.open", "appSessionId=" + session).contains("\"success\":\"0\""));
    }
}
