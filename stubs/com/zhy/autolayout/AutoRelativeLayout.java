// Stand-in for AutoLayout (com.zhy.autolayout), not served by any registry: a plain RelativeLayout; sizes are kept as given.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) { super(context); }

    public AutoRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(int width, int height) { super(width, height); }
    }
}
