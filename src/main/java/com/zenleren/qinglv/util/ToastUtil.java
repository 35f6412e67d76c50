package com.zenleren.qinglv.util;

import android.widget.Toast;

/** Toasts through the one Toast that LoveApplication makes at start, so a new text replaces the shown one. */
public class ToastUtil {
    /**
     * Set by LoveApplication and null until then. While it is null, show does nothing.
     */
    public static Toast myToast;

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        // Like any Toast call, this must run on the main thread.
        if (myToast == null) return;
        myToast.setText(text);
        myToast.setDuration(duration);
        myToast.show();
    }
}
