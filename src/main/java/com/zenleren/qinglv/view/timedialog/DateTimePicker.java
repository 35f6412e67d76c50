/*
 * Frame layout holding a row of three NumberPicker wheels for year, month and day. The wheels
 * start from the leading "yyyy-MM-dd" of the given text, or from today when that fails. One
 * listener serves all three wheels: a year or month change first clamps the day wheel to that
 * month's length, and then every change reports the three values, with months counted from 1, to
 * the OnDateTimeChangedListener.
 */
package com.zenleren.qinglv.view.timedialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Year, month and day wheels for a "yyyy-MM-dd" date; the day wheel follows the month's length.
 */
public class DateTimePicker extends FrameLayout {

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnDateTimeChangedListener mListener;

    public DateTimePicker(Context context, String date) {
        super(context);
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so one is added to match the parsed text and the 1..12
        // month wheel.
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1, day = c.get(Calendar.DAY_OF_MONTH);
        try {
            // Only the first ten characters are read, so any trailing time is ignored; a shorter
            // or non-numeric text throws and leaves today's values in place.
            String[] parts = date.substring(0, 10).split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            day = Integer.parseInt(parts[2]);
        } catch (RuntimeException ignored) {
            // not a date: today is shown
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mYear = addWheel(row, 1900, 2100, year);
        mMonth = addWheel(row, 1, 12, month);
        // The day range comes from the starting year and month; for example, 2024-02 gives 1..29.
        mDay = addWheel(row, 1, daysOf(year, month), day);
        addView(row);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker != mDay) {
                    int max = daysOf(mYear.getValue(), mMonth.getValue());
                    // The day is clamped before the range shrinks; going from 31 March to February
                    // 2023 sets the day to 28.
                    int d = Math.min(mDay.getValue(), max);
                    mDay.setMaxValue(max);
                    mDay.setValue(d);
                }
                if (mListener != null) {
                    mListener.onDateTimeChanged(DateTimePicker.this, mYear.getValue(), mMonth.getValue(), mDay.getValue());
                }
            }
        };
        mYear.setOnValueChangedListener(changed);
        mMonth.setOnValueChangedListener(changed);
        mDay.setOnValueChangedListener(changed);
    }

    private NumberPicker addWheel(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Calendar takes month−1 because it counts months from 0; clear() first drops the current time
     * and day, so only the year and month decide the month's length.
     */
    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
        mListener = callback;
    }

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year, int month, int day);
    }
}
