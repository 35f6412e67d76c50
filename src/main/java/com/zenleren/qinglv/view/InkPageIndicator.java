/*
 * setViewPager has to be called to attach the indicator: it registers as the pager's listener and
 * takes the page count and the current page. The scroll callbacks keep mPosition as a fractional
 * page, so mid-swipe the full dot is drawn between two faint ones. onDraw re-reads the count from
 * the adapter before each draw.
 */
package com.zenleren.qinglv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots for a ViewPager: one faint dot per page, and a full dot that slides between
 * them as the pages are swiped. Its height is always that of the dots.
 */
public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDot;
    private ViewPager mViewPager;
    private int mPageCount;
    private float mPosition;

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot diameter of 8dp; dot centres are two diameters apart, and the view is two diameters
        // tall plus padding.
        mDot = 8 * context.getResources().getDisplayMetrics().density;
        mUnselected.setColor(0x88ffffff);
        mSelected.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mPageCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        mPosition = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mDot * 2) + getPaddingTop() + getPaddingBottom();
        // resolveSize honours an exact or capped width from the parent, while the height ignores
        // its spec.
        int width = resolveSize((int) (mDot * 2 * mPageCount) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mPageCount = mViewPager.getAdapter().getCount();
        }
        if (mPageCount == 0) {
            return;
        }
        float gap = mDot * 2;
        float radius = mDot / 2;
        // Centres the row: a width of 300 px with 3 dots of 16 px gives gap 32 and left (300 - 64)
        // / 2 = 118, so the centres fall at 118, 150 and 182.
        float left = (getWidth() - gap * (mPageCount - 1)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            canvas.drawCircle(left + gap * i, cy, radius, mUnselected);
        }
        canvas.drawCircle(left + gap * mPosition, cy, radius, mSelected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Midway from page 1 to page 2, an offset of 0.5 puts the full dot at left + 1.5 gaps.
        mPosition = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
