/*
 * AdapterView that builds one child per adapter item the first time it is measured after a reset.
 * It lays those children side by side, shifted left by the scroll offset mCurrentX. A
 * GestureDetector fed from dispatchTouchEvent moves that offset on a drag or starts a Scroller
 * fling. Each layout picks up the Scroller's position and clamps the offset to 0..mMaxX. Any data
 * change or new adapter throws the children away and rebuilds them at offset 0.
 */
package com.zenleren.qinglv.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out from left to right: its items scroll and fling sideways, and a tap on an item
 * goes to the OnItemClickListener. Meant for short lists (every item is kept as a child).
 */
public class HorizontaiListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Scroll offset in pixels; onLayout keeps it between 0 and mMaxX.
     */
    private int mCurrentX;
    /**
     * Largest allowed offset from the last layout: total child width plus horizontal padding minus
     * the view's width, never below 0.
     */
    private int mMaxX;
    /**
     * False until buildChildren has run for the current adapter data; reset clears it so the next
     * measure rebuilds.
     */
    private boolean mBuilt;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontaiListView(Context context) {
        this(context, null);
    }

    public HorizontaiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the finger takes over at the current
                // offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the finger's leftward travel since the last scroll event, so
                // dragging left raises the offset; onLayout clamps any overshoot.
                mCurrentX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling must raise the offset; the fling is
                // bounded to 0..mMaxX as computed at the last layout.
                mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Hit test in this view's coordinates against each child's current bounds; the
                // child index equals the adapter position because children are added in item
                // order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void reset() {
        // The InLayout variant removes children without asking for a new layout; the requestLayout
        // below asks once.
        removeAllViewsInLayout();
        mBuilt = false;
        mCurrentX = 0;
        mScroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from resetting this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void buildChildren() {
        mBuilt = true;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No convertView is passed, so the adapter makes a new view for each item and none is
            // recycled.
            View child = mAdapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Items without layout params get wrap-content width and match-parent height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mBuilt) {
            buildChildren();
        }
        // Children may be as tall as the height left inside the padding, or any height when the
        // parent sets no limit.
        int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Widths are unspecified so each child takes its natural width, which lets the row
            // grow wider than the view and scroll.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // Unless the height is exact, the view takes the tallest child's height plus padding; the
        // width stays as super measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), tallest + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // During a fling, each layout moves the offset to the Scroller's current position.
        if (mScroller.computeScrollOffset()) {
            mCurrentX = mScroller.getCurrX();
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // For example, three 200 px children, 10 px padding on each side and a 400 px wide view
        // give 600 + 20 − 400 = 220.
        mMaxX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - (right - left));
        if (mCurrentX < 0 || mCurrentX > mMaxX) {
            // Clamping also ends a fling that ran past an end, and pulls the offset back when the
            // data or the view's size shrinks.
            mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));
            mScroller.forceFinished(true);
        }
        int x = getPaddingLeft() - mCurrentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (!mScroller.isFinished()) {
            // While the fling runs, another layout is posted, so the offset keeps following the
            // Scroller frame by frame.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = mGesture.onTouchEvent(ev);
        // The gesture detector sees each event first, and the non-short-circuit | makes super
        // always run, so children still get their touches.
        return super.dispatchTouchEvent(ev) | handled;
    }
}
