/*
 * Draws a vertical list of adapter strings around currentItem, shifted by offset, and turns it
 * with a GestureDetector and a Scroller. Drags call scrollBy directly. Flings and the settle
 * animation run through the Scroller, whose per-frame progress computeScroll feeds into scrollBy
 * as differences from lastScrollerY. scrollBy keeps the wheel within its ends and rolls
 * currentItem over as the wheel passes half a row, telling change listeners. When a gesture ends
 * with no animation running, settle moves the remaining offset back to the nearest item, and
 * scrolling ends with onScrollingFinished once offset is within 1 px.
 */
package com.zenleren.qinglv.activity.main.datechoose.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows the adapter's items around the current one, which sits between two
 * lines in the middle. Dragging and flinging turn the wheel, which then settles on an item; tapping
 * an item turns to it. Listeners hear of item changes, of scrolling start and end, and of taps.
 */
public class WheelView extends View {
    /**
     * Rows wanted for the measured height; the drawn count follows the real height.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /** How far (px) the wheel stands past the current item; positive shows later items. */
    private float offset = 0;
    private boolean scrolling;
    /**
     * Scroller position at the last frame. Each frame scrolls by the difference, so this is zeroed
     * whenever a fling or settle starts from 0.
     */
    private int lastScrollerY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final Scroller scroller;
    private final GestureDetector gestures;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        // Each row is 2.2 times the text size, e.g. 18 sp at density 2 gives 36 px text and 79 px
        // rows.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any fling or settle in progress.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                // dy is the finger's movement since the last event, positive when moving up, so
                // pulling up shows later items.
                scrollBy(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                startScrolling();
                lastScrollerY = 0;
                // Velocity is negated so an upward fling (negative vy) gives positive travel, the
                // same sign scrollBy uses; the wide bounds leave stopping at the ends to
                // computeScroll.
                scroller.fling(0, 0, 0, (int) -vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tapped row counted from the middle, with offset added back: at row height 79,
                // height 395 and offset 0, a tap at y 40 gives round((40 - 197.5) / 79) =
                // round(-1.99) = -2, two items above.
                int index = currentItem + Math.round((e.getY() + offset - getHeight() / 2f) / itemHeight);
                if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
                    for (OnWheelClickedListener l : clickingListeners) l.onItemClicked(WheelView.this, index);
                    startScrolling();
                    // Animates exactly onto the tapped item, cancelling the current offset.
                    settle((index - currentItem) * itemHeight - offset);
                }
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first item without telling change listeners.
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        // Out-of-range indexes are clamped: 12 with 10 items selects 9.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        scroller.forceFinished(true);
        // Any leftover offset and animation are dropped and the jump is immediate; listeners hear
        // of it only when the item actually changes.
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits the longest item plus four characters, each measured as the width of the
        // digit 0.
        int wanted = (int) (textPaint.measureText("0") * ((adapter != null ? adapter.getMaximumLength() : 0) + 4));
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float x = getWidth() / 2f;
        if (adapter != null) {
            // Rows from the middle to the edge plus one, so rows half scrolled in are drawn too:
            // 395 / 79 / 2 + 1 = 3.
            int half = getHeight() / itemHeight / 2 + 1;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifts the baseline so the text is centred vertically on y.
            float baseline = -(fm.ascent + fm.descent) / 2;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                if (i < 0 || i >= adapter.getItemsCount()) continue;
                String text = adapter.getItem(i);
                if (text == null) continue;
                float y = center + (i - currentItem) * itemHeight - offset;
                // Items fade as they move away from the middle.
                float distance = Math.min(1f, Math.abs(y - center) / (center + 1));
                // Within half a row of the middle an item is black; farther out it is grey, with
                // alpha falling from 255 to about 76 at the edges.
                textPaint.setColor(Math.round(Math.abs(y - center)) < itemHeight / 2 ? Color.BLACK
                        : Color.argb((int) (255 * (1 - 0.7f * distance)), 0x88, 0x88, 0x88));
                canvas.drawText(text, x, y + baseline, textPaint);
            }
        }
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) return true;
        gestures.onTouchEvent(event);
        int action = event.getAction();
        // A release after a drag, with no fling running, settles onto the nearest item; a fling
        // settles when it ends, in computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished() && scrolling) {
            settle(-offset);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        int asked = y - lastScrollerY;
        // scrollBy returns how far it actually moved, which is less than asked at either end.
        float moved = scrollBy(asked);
        lastScrollerY = y;
        // A fling that runs into an end stops there.
        if (Math.abs(moved) < Math.abs(asked) - 0.5f) scroller.forceFinished(true);
        // When the fling or settle ends, an offset above 1 px starts one more settle; otherwise
        // the wheel is at rest and scroll listeners are told.
        if (scroller.isFinished()) {
            if (Math.abs(offset) > 1) {
                settle(-offset);
            } else {
                offset = 0;
                scrolling = false;
                for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
        }
    }

    /** Turns the wheel over distance px, by an animation. */
    private void settle(float distance) {
        // The scroller runs from 0, so lastScrollerY restarts there to keep the per-frame
        // differences right.
        lastScrollerY = 0;
        // A 300 ms animation; rounding to whole pixels leaves at most half a pixel, which the 1 px
        // check in computeScroll absorbs.
        scroller.startScroll(0, 0, 0, Math.round(distance), 300);
        invalidate();
    }

    /** Moves the wheel by dy px (within its ends), changing the current item as it passes; returns the part moved. */
    private float scrollBy(float dy) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return 0;
        // The position as one number, the current row's start plus offset: item 3 with offset 10
        // at row height 79 is 247.
        float before = currentItem * itemHeight + offset;
        // The wheel may run half a row past either end, from -itemHeight/2 to the last row plus
        // half a row.
        float after = Math.max(-itemHeight / 2f, Math.min(before + dy, (count - 1) * itemHeight + itemHeight / 2f));
        int old = currentItem;
        // The current item becomes the row nearest the new position: 247 + 50 = 297 gives
        // round(3.76) = 4 and offset 297 - 316 = -19.
        currentItem = Math.max(0, Math.min(count - 1, Math.round(after / itemHeight)));
        offset = after - currentItem * itemHeight;
        if (old != currentItem) {
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, currentItem);
        }
        invalidate();
        return after - before;
    }
}
