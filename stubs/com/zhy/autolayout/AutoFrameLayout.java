// Stand-in for AutoLayout (com.zhy.autolayout), not served by any registry: a plain FrameLayout; sizes are kept as given.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {
    public AutoFrameLayout(Context context) { super(context); }

    public AutoFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
