/*
 * Builds a bottom-sheet dialog in code: a toolbar with 取消 and 确定 separated by a stretching spacer,
 * above year, month and day NumberPicker wheels. updateDays makes the day wheel's maximum follow
 * the chosen year and month. It runs whenever the year or month wheel changes and whenever setTime
 * is called. 确定 dismisses the dialog and passes the listener a Date at local midnight of the
 * chosen day; 取消 only dismisses.
 */
package com.zenleren.qinglv.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker sheet at the bottom of the screen: year, month and day wheels between "取消" and
 * "确定"; 确定 gives the listener the chosen date.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xfff5f5f5);
        TextView cancel = button(context, "取消", dp);
        TextView submit = button(context, "确定", dp);
        bar.addView(cancel);
        // A zero-width view with weight 1 takes the spare width and pushes 确定 to the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        mYear = wheel(context, wheels);
        mMonth = wheel(context, wheels);
        mDay = wheel(context, wheels);
        root.addView(wheels);
        // The month wheel is 1-based for display, and its value is shifted back by one wherever a
        // Calendar month is needed.
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay.setMinValue(1);
        // setRange must come before setTime, because NumberPicker keeps setValue within the
        // current min and max, and the current year needs the 1900–2100 range in place first.
        setRange(1900, 2100);
        setTime(new Date());
        // Only the year and month wheels get this listener, since the day chosen does not change
        // the month's length.
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(fixDays);
        mMonth.setOnValueChangedListener(fixDays);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no listener set, 确定 only closes
                // it.
                mDialog.dismiss();
                if (mListener != null) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    // Calendar months are 0-based, so wheel value 3 (March) becomes 2. The clear()
                    // before it zeroes the time fields, so the Date is at midnight in the default
                    // time zone.
                    c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
                    mListener.onTimeSelect(c.getTime());
                }
            }
        });
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    private static TextView button(Context context, String text, float dp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xff2196f3);
        int pad = (int) (14 * dp);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the picker's inner text field so it cannot take keyboard input.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Clamps the current day to the month's length before lowering the maximum; for example, day
     * 31 with February 2024 selected gives a maximum of 29 and the day becomes 29.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // getActualMaximum accounts for leap years, so February 2023 gives 28 and February 2024
        // gives 29.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(mDay.getValue(), max);
        mDay.setMaxValue(max);
        mDay.setValue(day);
    }

    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        // A null date means today.
        c.setTime(date == null ? new Date() : date);
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // The day maximum is set for the new month before the day itself, so a date such as the
        // 31st is not cut down by the previous month's limit.
        updateDays();
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * With wrapping on, scrolling past the last value shows the first again, on all three wheels.
     */
    public void setCyclic(boolean cyclic) {
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    /**
     * Applies to both the back key and taps outside the sheet.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
