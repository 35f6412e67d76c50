/*
 * Builds and shows a bottom-anchored, full-width menu dialog in code, and returns the dialog
 * already shown. Its gray column holds white rows separated by one-pixel gaps. Item rows dismiss
 * and then pass their index to the callback; the title row does nothing on tap, and the cancel row
 * and taps outside only dismiss.
 */
package com.zenleren.qinglv.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu sheet at the bottom of the screen: an optional title, one row per item and a cancel row.
 * Tapping an item closes the sheet and reports the item's index.
 */
public class IpAlert {

    /**
     * whichButton is the index into items; cancel and outside taps never call it.
     */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * @param exit text of the cancel row, "取消" when null
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   final OnAlertSelectId alertDo) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, so it is requested first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffeeeeee);
        // A null or empty title adds no row, so the first item sits at the top.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = row(context, title, dp);
            tv.setTextColor(Color.GRAY);
            root.addView(tv, rowParams(dp));
        }
        for (int i = 0; i < items.length; i++) {
            // Final copy of the loop index for the listener; each row keeps its own.
            final int which = i;
            TextView tv = row(context, items[i], dp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    dialog.dismiss();
                    if (alertDo != null) {
                        alertDo.onClick(which);
                    }
                }
            });
            root.addView(tv, rowParams(dp));
        }
        // The cancel row only dismisses and never reaches alertDo.
        TextView cancel = row(context, exit == null ? "取消" : exit, dp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = rowParams(dp);
        // An extra gray gap above the cancel row sets it apart from the items.
        lp.topMargin = (int) (6 * dp);
        root.addView(cancel, lp);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the gray column visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width, together with bottom gravity, makes the sheet span the lower edge of the
        // screen.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    private static TextView row(Context context, String text, float dp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight((int) (48 * dp));
        return tv;
    }

    private static LinearLayout.LayoutParams rowParams(float dp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The one-pixel gap lets the gray root show as a divider line between rows.
        lp.bottomMargin = 1;
        return lp;
    }
}
