package com.zenleren.qinglv.util;

import android.content.Context;

/** Converts dp to pixels for the screen's density. */
public class DimenUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive dp: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
