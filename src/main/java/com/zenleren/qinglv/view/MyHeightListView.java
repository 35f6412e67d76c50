package com.zenleren.qinglv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that lays out all its rows at full height, for use inside a scrolling parent.
 */
public class MyHeightListView extends ListView {

    public MyHeightListView(Context context) {
        super(context);
    }

    public MyHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes the list measure every row and report their total height.
        // The shift keeps the size within the spec's size bits. The parent's height spec is
        // ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
