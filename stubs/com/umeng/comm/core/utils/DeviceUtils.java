// Stand-in for Umeng community (com.umeng.comm), not served by any registry: screen helpers.
package com.umeng.comm.core.utils;

import android.content.Context;

public class DeviceUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
