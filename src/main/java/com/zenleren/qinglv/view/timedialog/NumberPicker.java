/*
 * Frame layout wrapping one platform NumberPicker, with min, max and value forwarded to it. The
 * listener setters wrap the caller's listener in a platform listener that reports this wrapper
 * rather than the inner widget. That lets callers such as DateTimePicker compare the picker passed
 * to a callback with their own fields.
 */
package com.zenleren.qinglv.view.timedialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Scrolling number wheel of the date pickers, on the platform's NumberPicker; its listeners
 * report this view.
 */
public class NumberPicker extends FrameLayout {

    private final android.widget.NumberPicker mPicker;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new android.widget.NumberPicker(context);
        // Blocking descendant focus keeps the inner widget's children, its text field included,
        // from taking focus.
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMinValue(int minValue) {
        mPicker.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        mPicker.setMaxValue(maxValue);
    }

    public void setValue(int value) {
        mPicker.setValue(value);
    }

    public int getValue() {
        return mPicker.getValue();
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // A null listener clears the platform listener instead of being wrapped, which would fail
        // at the first change; oldVal and newVal pass through unchanged.
        mPicker.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        mPicker.setOnScrollListener(listener == null ? null : new android.widget.NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
                // The scroll state is forwarded as the platform reports it.
                listener.onScrollStateChange(NumberPicker.this, scrollState);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        /** scrollState 0 means the wheel has come to rest. */
        void onScrollStateChange(NumberPicker view, int scrollState);
    }
}
