package com.zenleren.qinglv.activity.calendar;

/** Leap years and the number of days of a month. */
public class SpecialCalendar {
    public boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** Days of month (1 to 12) in a year that is or isn't a leap year. */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Any other value, out-of-range ones included, gives 31.
                return 31;
        }
    }
}
