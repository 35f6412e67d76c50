/*
 * Call setData, then optionally setDefault and setOnSelectListener. Dragging moves mOffset
 * directly and reports selecting with the nearest row. On release, the Scroller's fling only
 * predicts where the wheel would stop; that point is rounded to a row, and a 300 ms startScroll
 * animates there. computeScroll feeds the animation into mOffset and, once it ends, fixes
 * mSelected and calls endSelect once per release, guarded by mSettling.
 */
package com.zenleren.qinglv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of texts that shows five rows with the chosen one in the middle between two lines. A drag
 * or fling turns it; it settles on a row and reports that row to the listener.
 */
public class ScrollerNumberPicker extends View {

    private static final int SHOWN = 5;
    private List<String> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private OnSelectListener mListener;
    /** Scroll offset in px: row i is in the middle when mOffset == i * itemHeight. */
    private int mOffset;
    private float mLastY;
    /**
     * -1 means no row has been chosen yet, so onSizeChanged leaves the offset alone.
     */
    private int mSelected = -1;
    private boolean mSettling;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xffcccccc);
        mLinePaint.setStrokeWidth(2);
    }

    public void setData(List<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        invalidate();
    }

    public void setDefault(int index) {
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mSelected = index;
        // Before layout, itemHeight uses its 40dp-per-row fallback; onSizeChanged recomputes the
        // offset once the real height is known.
        mOffset = index * itemHeight();
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private int itemHeight() {
        // Five rows share the height, e.g. 500 px gives 100 px rows; before layout it guesses 40dp
        // each, and the floor of 1 keeps divisions by it from seeing zero.
        int h = getHeight() > 0 ? getHeight() : (int) (40 * SHOWN * getResources().getDisplayMetrics().density);
        return Math.max(1, h / SHOWN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = (int) (40 * SHOWN * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSelected >= 0) {
            mOffset = mSelected * itemHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int item = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - item / 2f, getWidth(), center - item / 2f, mLinePaint);
        canvas.drawLine(0, center + item / 2f, getWidth(), center + item / 2f, mLinePaint);
        for (int i = 0; i < mData.size(); i++) {
            // Row i's centre sits i rows below the middle, shifted up by mOffset.
            float y = center + i * item - mOffset;
            if (y < -item || y > getHeight() + item) {
                continue;
            }
            // distance runs from 0 at the middle to 1 at 2.5 rows away: text shrinks from 0.55 to
            // 0.40 of a row, and it is black only within half a row of the middle.
            float distance = Math.min(1f, Math.abs(y - center) / (item * 2.5f));
            mPaint.setTextSize(item * (0.55f - 0.15f * distance));
            mPaint.setColor(distance < 0.2f ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            // Returns false with no data, so touches pass on to the views behind.
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mLastY = event.getY();
                // Stops a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and raises mOffset, bringing later rows to the
                // middle; clamp keeps the offset between row 0 and the last row.
                mOffset = clamp(mOffset + (int) (mLastY - event.getY()));
                mLastY = event.getY();
                notifySelecting();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Negated because upward finger velocity is negative but has to raise the offset;
                // this fling is never animated, and is only used for getFinalY before being
                // cancelled.
                mScroller.fling(0, mOffset, 0, -velocity, 0, 0, 0, (mData.size() - 1) * itemHeight());
                int item = itemHeight();
                // e.g. rows of 100 and a predicted stop at 340 snap to 300, which is row 3.
                int target = clamp(Math.round(mScroller.getFinalY() / (float) item) * item);
                mScroller.forceFinished(true);
                mScroller.startScroll(0, mOffset, 0, target - mOffset, 300);
                mSettling = true;
                invalidate();
                break;
        }
        return true;
    }

    private int clamp(int offset) {
        // With one row or none, the upper bound is 0 or below, so the offset stays 0.
        return Math.max(0, Math.min(offset, (mData.size() - 1) * itemHeight()));
    }

    private void notifySelecting() {
        int index = Math.round(mOffset / (float) itemHeight());
        if (mListener != null && index >= 0 && index < mData.size()) {
            mListener.selecting(index, mData.get(index));
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
        } else if (mSettling) {
            mSettling = false;
            mSelected = Math.max(0, Math.min(Math.round(mOffset / (float) itemHeight()), mData.size() - 1));
            mOffset = mSelected * itemHeight();
            invalidate();
            if (mListener != null) {
                mListener.endSelect(mSelected, mData.get(mSelected));
            }
        }
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
