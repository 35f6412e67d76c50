/*
 * Builds a spinner dialog that the caller shows and dismisses itself.
 */
package com.zenleren.qinglv.util;

import android.app.ProgressDialog;
import android.content.Context;

/** Builds the app's plain loading dialog; the caller shows and dismisses it. */
public class DrawUtils {
    public static ProgressDialog makeProgressDialog(Context context) {
        return makeProgressDialog(context, "请稍候");
    }

    public static ProgressDialog makeProgressDialog(Context context, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(message);
        // Back cancels the dialog, but a touch outside it does not.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }
}
