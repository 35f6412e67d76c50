package com.zenleren.qinglv.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the album's days. No swipe menu is created for its rows, so it behaves as a ListView.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Both constructors pass straight through. Layout XML inflation uses the two-argument one.
     */
    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
