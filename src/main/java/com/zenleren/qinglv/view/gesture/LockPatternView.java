/*
 * Tracks one touch stroke across a 3x3 grid of dots and draws it. onTouchEvent finds the dot under
 * the finger with hitCell and records it through addCell and appendCell. Those mark the dot in
 * mDrawn, append it to mPattern and tell the listener. onDraw paints the dots and a path through
 * the centres in mPattern, extended to the finger while mInProgress is set. appendCell and
 * clearPattern change mDrawn and mPattern together.
 */
package com.zenleren.qinglv.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock pad: a 3x3 grid of dots to join with one stroke. The listener hears the stroke
 * start, each dot added and, when the finger lifts, the whole pattern as a list of cells. The
 * pattern can then be shown as correct (green), wrong (red) or cleared.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /** One dot of the grid. */
    public static class Cell {
        /**
         * One shared instance per dot, made when the class loads. of therefore returns the same
         * object for the same row and column, and cells compare with ==.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Row and column must be 0 to 2; other values throw ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_NORMAL = 0xff4fc3f7;
    private static final int COLOR_CORRECT = 0xff66bb6a;
    private static final int COLOR_WRONG = 0xffef5350;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Cell> mPattern = new ArrayList<>(9);
    /**
     * Marks dots already in the stroke. hitCell skips them, so a dot joins a pattern at most once.
     */
    private final boolean[][] mDrawn = new boolean[3][3];
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInProgress;
    private boolean mTactileFeedback = true;
    /**
     * Last touch point, which onDraw uses to stretch the line from the last dot to the finger.
     */
    private float mX, mY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            java.util.Arrays.fill(row, false);
        }
        // Resets to Correct, which onDraw shows in the normal colour while the pattern is empty.
        mDisplayMode = DisplayMode.Correct;
        mInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int side = Math.min(w, h);
        // When the height is unconstrained, as in a scroll container, getDefaultSize yields only
        // the minimum height. In that case the square takes the full width instead.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = w;
        }
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        // A third of the smaller inner side, so the grid stays square even if the view is not. For
        // example, a 900x1000 inner area gives 300 px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    private Cell hitCell(float x, float y) {
        float size = cellSize();
        // The hit radius is 35% of a cell, for example 105 px for 300 px cells, so the gaps
        // between dots hit nothing. The first undrawn dot in row-major order within reach wins.
        float radius = size * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c), dy = y - centerY(r);
                if (!mDrawn[r][c] && dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (!mPattern.isEmpty()) {
            // a dot passed over between two dots in a line is joined too
            Cell last = mPattern.get(mPattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // Both steps are 0 or ±2, so the new dot lies two rows and/or columns away in a
            // straight or diagonal line. From (0,0) to (2,2) the middle dot (1,1) is added first.
            // From (0,0) to (2,1) there is no middle dot.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                int mr = last.row + dr / 2, mc = last.column + dc / 2;
                if (!mDrawn[mr][mc]) {
                    appendCell(Cell.of(mr, mc));
                }
            }
        }
        appendCell(cell);
    }

    private void appendCell(Cell cell) {
        mDrawn[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mTactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (mListener != null) {
            // The listener gets a copy, so later changes to mPattern do not reach a list it keeps.
            mListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mX = event.getX();
        mY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke starts from an empty grid. The listener hears cleared, then start,
                // then the first dot if the touch landed on one.
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                Cell first = hitCell(mX, mY);
                mInProgress = true;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                if (first != null) {
                    addCell(first);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves after an UP or a CANCEL are ignored.
                if (mInProgress) {
                    Cell cell = hitCell(mX, mY);
                    if (cell != null) {
                        addCell(cell);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mInProgress) {
                    mInProgress = false;
                    invalidate();
                    // A stroke that touched no dot reports nothing on lift.
                    if (mListener != null && !mPattern.isEmpty()) {
                        mListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrong is red at any time. Correct turns green only once a non-empty stroke has finished.
        // Animate and an unfinished stroke use the normal colour.
        int color = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG
                : (mDisplayMode == DisplayMode.Correct && !mInProgress && !mPattern.isEmpty() ? COLOR_CORRECT : COLOR_NORMAL);
        float size = cellSize();
        mPaint.setStrokeWidth(size * 0.03f);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = mDrawn[r][c];
                mPaint.setStyle(Paint.Style.STROKE);
                // Dots outside the pattern are grey, with a smaller centre.
                mPaint.setColor(on ? color : 0xffbdbdbd);
                canvas.drawCircle(centerX(c), centerY(r), size * 0.3f, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(c), centerY(r), size * (on ? 0.1f : 0.05f), mPaint);
            }
        }
        if (mPattern.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < mPattern.size(); i++) {
            Cell cell = mPattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                path.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        if (mInProgress) {
            // While the finger is down, the path runs on from the last dot to the touch point.
            path.lineTo(mX, mY);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(size * 0.06f);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, mPaint);
    }
}
