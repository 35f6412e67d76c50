/*
 * Builds and shows a system AlertDialog at once. The cancel button has no listener, so it only
 * dismisses, and the dialog is not kept for later dismissal.
 */
package com.zenleren.qinglv.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Yes/no question; the listener runs when the user confirms.
 */
public class QuestionDialog {

    public void showDialog(String message, Context context, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }
}
