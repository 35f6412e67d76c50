// Stand-in for AutoLayout (com.zhy.autolayout), not served by any registry: views keep the sizes their layouts give them.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    private AutoUtils() {}

    /** Keeps the view's sizes as they are (no scaling to a design size). */
    public static void autoSize(View view) {}
}
