/*
 * Works only after setParent; without a parent it acts as a plain ScrollView. Each gesture starts
 * by barring the parent from intercepting, and each move decides again from the scroll position
 * and the direction since the last event. Lifting or cancelling hands control back to the parent.
 */
package com.zenleren.qinglv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView inside a scrolling parent (a VerticalPager page): it keeps the drags for itself,
 * except a downward drag while it is at its top, which goes back to the parent.
 */
public class InnerScrollView extends ScrollView {

    private ViewGroup mParent;
    private float mLastY;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(ViewGroup parent) {
        mParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mParent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    mParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // e.g. scrolled to 0 with the finger moving down: interception is allowed, so
                    // the parent can take the rest of the drag; any upward move, or content that
                    // is scrolled, keeps the drag here.
                    boolean atTop = getScrollY() == 0;
                    boolean pullingDown = ev.getY() > mLastY;
                    mParent.requestDisallowInterceptTouchEvent(!(atTop && pullingDown));
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mParent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
