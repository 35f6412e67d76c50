/*
 * Lays out its children as full-size pages stacked one below another and moves between them by
 * scrolling its own content vertically. onInterceptTouchEvent takes the gesture from a child once
 * a drag passes the touch slop. onTouchEvent then follows the finger within the reachable range,
 * and on release picks a page from the fling velocity or the nearest page and hands it to
 * snapToPage. computeScroll advances the Scroller animation started there frame by frame, and both
 * touch methods abort it on a new down so the finger takes over.
 */
package com.zenleren.qinglv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages stacked vertically, each as tall as the pager; a vertical drag moves between them and
 * settles on a page. With setHasNext(0) only the first page can be reached.
 */
public class VerticalPager extends ViewGroup {

    /**
     * Drives the settle animation; only snapToPage starts it and computeScroll reads it.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mHasNext = 1;

    public VerticalPager(Context context) {
        this(context, null);
    }

    public VerticalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // Four times the system minimum, so only a quick flick skips the nearest-page rounding.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
    }

    /** 1: the pages below the first can be reached; 0: only the first page. */
    public void setHasNext(int hasNext) {
        mHasNext = hasNext;
        // Jumps back at once, without animation, because lastPage() now clamps every target to
        // page 0.
        if (hasNext == 0 && getScrollY() != 0) {
            scrollTo(0, 0);
        }
    }

    private int lastPage() {
        // Index of the last reachable page; with no children it is still 0, so the maximum scroll
        // is 0.
        return mHasNext == 0 ? 0 : Math.max(0, getChildCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets exactly the pager's own size, which is what makes each one a full page.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts at i times the pager height, so page p is shown at scrollY = p *
            // height.
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // A down during a running settle is taken over at once instead of going to the
                // child.
                mDragging = !mScroller.isFinished();
                if (mDragging) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // true sends the rest of the gesture to this view's onTouchEvent instead of the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Obtained lazily for each gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and scrolls toward later pages; the
                // target is clamped to 0..lastPage()*height.
                int dy = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                int target = Math.max(0, Math.min(getScrollY() + dy, lastPage() * getHeight()));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                // At least 1 so the page arithmetic cannot divide by zero before layout.
                int height = Math.max(1, getHeight());
                int page;
                // Negative velocity is an upward flick, which goes to the page after the one whose
                // top is above. With height 1000 and scrollY 1300, an upward flick gives 2, a
                // downward flick 1, and a slow release (1300 + 500) / 1000 = 1.
                if (velocity < -mMinFlingVelocity) {
                    page = getScrollY() / height + 1;
                } else if (velocity > mMinFlingVelocity) {
                    page = getScrollY() / height;
                } else {
                    page = (getScrollY() + height / 2) / height;
                }
                snapToPage(Math.max(0, Math.min(page, lastPage())));
                return true;
        }
        // Other actions are consumed too, so the pager keeps the gesture.
        return true;
    }

    private void snapToPage(int page) {
        int dy = page * getHeight() - getScrollY();
        // Duration grows with distance and is capped: a 300 px move takes 500 ms, and anything
        // from 400 px up takes 600 ms.
        mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(600, Math.abs(dy) + 200));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Called while drawing; each step scrolls and asks for another frame until the
            // Scroller finishes.
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
