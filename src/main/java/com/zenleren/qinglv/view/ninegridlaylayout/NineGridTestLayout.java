/*
 * Lays out photo cells in a three-column grid of equal squares with fixed spacing. setUrlList
 * rebuilds the child views from the list and reads the show-all flag at that moment, so
 * setIsShowAll must come first. onMeasure sizes every child to one cell and sets the height by the
 * number of rows. onLayout places child i at column i % 3 and row i / 3.
 */
package com.zenleren.qinglv.view.ninegridlaylayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.bean.AlbumBean;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square photos, three to a row. Unless set to show all, it shows at most nine and puts
 * "+N" on the ninth. Tapping a photo gives its path to the callback.
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int MAX = 9;
    private final int mSpacing;
    private List<AlbumBean> mUrlList = new ArrayList<>();
    private boolean mShowAll;
    private ImageClickCallBack mCallBack;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp of gap between cells, converted to pixels for this screen.
        mSpacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean showAll) {
        mShowAll = showAll;
    }

    public void setOnClickCallBack(ImageClickCallBack callBack) {
        mCallBack = callBack;
    }

    public void setUrlList(List<AlbumBean> urlList) {
        // A null list is kept as an empty one, which leaves no children and zero content height.
        mUrlList = urlList == null ? new ArrayList<AlbumBean>() : urlList;
        removeAllViews();
        // Without show-all, only the first nine entries get a view.
        int shown = mShowAll ? mUrlList.size() : Math.min(MAX, mUrlList.size());
        for (int i = 0; i < shown; i++) {
            final String path = mUrlList.get(i).getRelativePath();
            View child;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xffeeeeee);
            image.setContentDescription("照片" + (i + 1));
            GlideUtils.displayImage(getContext(), image, path);
            // Only the ninth cell of an overflowing list gets the count overlay. For example, 12
            // photos show 9, with the last reading +3, and tapping it still reports the ninth
            // photo's path.
            if (!mShowAll && i == MAX - 1 && mUrlList.size() > MAX) {
                android.widget.FrameLayout frame = new android.widget.FrameLayout(getContext());
                frame.addView(image);
                TextView more = new TextView(getContext());
                more.setText("+" + (mUrlList.size() - MAX));
                more.setTextColor(Color.WHITE);
                more.setTextSize(22);
                more.setGravity(Gravity.CENTER);
                more.setBackgroundColor(0x66000000);
                frame.addView(more);
                child = frame;
            } else {
                child = image;
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.imageClick(path);
                    }
                }
            });
            addView(child);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        // Width minus padding and the two gaps, split in three with integer division. For example,
        // 306 px wide with no padding gives (306 - 6) / 3 = 100.
        return (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = Math.max(0, cellSize(width));
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows round up. For example, 7 children need 3 rows, giving 3 * 100 + 2 * 3 = 306 px with
        // 100 px cells.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the width given at layout, which matches the measured width unless the
        // parent assigns another.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
