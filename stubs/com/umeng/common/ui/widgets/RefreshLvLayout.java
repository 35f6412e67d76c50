// Stand-in for Umeng community UI (com.umeng.common.ui), not served by any registry: RefreshLayout around a ListView.
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshLvLayout extends RefreshLayout {
    public RefreshLvLayout(Context context) {
        super(context);
    }

    public RefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
