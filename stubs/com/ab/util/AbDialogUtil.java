// Stand-in for AndBase (com.ab), not served by any registry: shows and removes the alert, loading and full-screen dialogs.
package com.ab.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.fragment.AbProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AbDialogUtil {
    private static final String TAG = "AbDialogUtil";
    /** Loading dialogs shown per activity, removed by removeDialog(Context). */
    private static final WeakHashMap<Context, List<AbProgressDialogFragment>> progress =
            new WeakHashMap<Context, List<AbProgressDialogFragment>>();
    /** Full-screen dialogs by their content view, removed by removeDialog(View). */
    private static final WeakHashMap<View, Dialog> fullScreen = new WeakHashMap<View, Dialog>();

    /** Shows a confirm dialog with OK/cancel buttons that call the listener; the buttons also close it. */
    public static AbAlertDialogFragment showAlertDialog(Context context, String title, String message,
                                                        AbAlertDialogFragment.AbDialogOnClickListener listener) {
        AbAlertDialogFragment f = AbAlertDialogFragment.newInstance(title, message, listener);
        show(context, f, "AbAlertDialog");
        return f;
    }

    /** Shows a loading dialog with the message; indeterminateDrawable 0 means the default spinner. */
    public static AbProgressDialogFragment showProgressDialog(Context context, int indeterminateDrawable, String message) {
        AbProgressDialogFragment f = AbProgressDialogFragment.newInstance(indeterminateDrawable, message);
        if (show(context, f, "AbProgressDialog")) {
            List<AbProgressDialogFragment> list = progress.get(context);
            if (list == null) progress.put(context, list = new ArrayList<AbProgressDialogFragment>());
            list.add(f);
        }
        return f;
    }

    /** Closes the loading dialogs shown for this activity. */
    public static void removeDialog(Context context) {
        List<AbProgressDialogFragment> list = progress.remove(context);
        if (list == null) return;
        for (AbProgressDialogFragment f : list) {
            try {
                f.dismissAllowingStateLoss();
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot dismiss loading dialog", e);
            }
        }
    }

    /** Shows the view as a full-screen, translucent dialog over its activity. */
    public static Dialog showFullScreenDialog(View view) {
        Dialog old = fullScreen.get(view);
        if (old != null && old.isShowing()) return old;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        Dialog d = new Dialog(view.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(view);
        fullScreen.put(view, d);
        d.show();
        return d;
    }

    /** Closes the full-screen dialog that shows this view. */
    public static void removeDialog(View view) {
        Dialog d = fullScreen.remove(view);
        if (d != null && d.isShowing()) d.dismiss();
    }

    private static boolean show(Context context, DialogFragment f, String tag) {
        if (!(context instanceof Activity)) {
            Log.w(TAG, "dialog needs an activity, got " + context);
            return false;
        }
        Activity a = (Activity) context;
        if (a.isFinishing() || a.isDestroyed()) return false;
        try {
            f.show(a.getFragmentManager(), tag);
            return true;
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot show dialog now", e);
            return false;
        }
    }
}
