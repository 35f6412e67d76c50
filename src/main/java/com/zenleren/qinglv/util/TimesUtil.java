package com.zenleren.qinglv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Current time as text, and day counts between "yyyy-MM-dd" dates. */
public class TimesUtil {
    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String formatCurTime() {
        // A new SimpleDateFormat on each call, because instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String formatCurTime3() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Whether the "yyyy-MM-dd" day is today or earlier; an unreadable date gives false. */
    public static boolean isBeforeCurDate(String day) {
        try {
            // A gap of 0 counts, so today gives true.
            return getBetweenDay(day, formatCurTime3()) >= 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Days from startDay to endDay (both "yyyy-MM-dd"); negative when endDay is earlier. */
    public static int getBetweenDay(String startDay, String endDay) {
        // Parsing is lenient, so day 30 of February rolls into March instead of failing.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return CalendarUtilClass.getGapCount(f.parse(startDay), f.parse(endDay));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
