package com.zenleren.qinglv.util;

import java.util.Calendar;
import java.util.Date;

/** Day counts between dates, by calendar day (time of day ignored). */
public class CalendarUtilClass {
    /** Whole days from startDate to endDate; negative when endDate is earlier. */
    public static int getGapCount(Date startDate, Date endDate) {
        // Rounding absorbs an hour left over, so 23 or 25 h across a clock change count as one
        // day.
        return (int) Math.round((dayStart(endDate) - dayStart(startDate)) / 86400000d);
    }

    private static long dayStart(Date date) {
        // Midnight of date's day in the device's default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The zone offset is added so that a daylight-saving change does not shift the count.
        return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }
}
