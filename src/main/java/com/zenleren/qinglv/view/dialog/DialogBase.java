/*
 * Builds a rounded white confirm dialog in code and exposes chainable setters that fill its text
 * views. The title and both buttons stay hidden until their setter runs. The two buttons share the
 * bottom row by equal weight, so a lone button spans the full width. Each button click runs its
 * listener with the dialog and then dismisses it.
 */
package com.zenleren.qinglv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain confirm dialog: an optional title, a message, and a cancel and a confirm button, each
 * shown once set. A button first calls its listener, if any, then closes the dialog.
 */
public class DialogBase extends Dialog {

    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mCancel;
    private final TextView mConfirm;

    public DialogBase(Context context) {
        super(context);
        // Must precede setContentView, which the constructor calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        // An 8 dp corner radius on a white fill; the window background set below leaves only this
        // shape drawn.
        root.setBackgroundDrawable(bg);
        // The 270 dp minimum keeps a short message from producing a narrow dialog.
        root.setMinimumWidth((int) (270 * dp));

        mTitle = text(context, 18, Color.BLACK, dp);
        // Hidden until defSetTitleTxt, so a dialog without a title has no empty gap.
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);
        mContent = text(context, 15, Color.DKGRAY, dp);
        // The message area is at least 60 dp tall, even when empty or unset.
        mContent.setMinHeight((int) (60 * dp));
        root.addView(mContent);

        View line = new View(context);
        line.setBackgroundColor(0xffdddddd);
        // One-pixel rule between the message and the buttons.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        mCancel = text(context, 16, Color.GRAY, dp);
        mConfirm = text(context, 16, 0xffff5a78, dp);
        mCancel.setVisibility(View.GONE);
        mConfirm.setVisibility(View.GONE);
        // Zero width with weight 1 each lets two visible buttons split the row evenly; a gone
        // button takes no share.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // A drawable with no color replaces the default window background, so the rounded corners
        // are not boxed in.
        getWindow().setBackgroundDrawable(new GradientDrawable());
    }

    private static TextView text(Context context, int sp, int color, float dp) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * dp);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public DialogBase defSetTitleTxt(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBase defSetContentTxt(String content) {
        mContent.setText(content);
        return this;
    }

    public DialogBase defSetCancelBtn(String text, OnButtonClickListener listener) {
        setButton(mCancel, text, listener);
        return this;
    }

    public DialogBase defSetCancelBtn(String text, int colorRes, OnButtonClickListener listener) {
        setButton(mCancel, text, listener);
        // colorRes is a color resource id resolved here; it is applied after setButton, so this
        // color is the one that stays.
        mCancel.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public DialogBase defSetConfirmBtn(String text, OnButtonClickListener listener) {
        setButton(mConfirm, text, listener);
        return this;
    }

    /**
     * Calling it again on the same button replaces its text and listener.
     */
    private void setButton(TextView button, String text, final OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the dialog then dismisses whatever the listener did;
                // a null listener just dismisses.
                if (listener != null) {
                    listener.onClick(DialogBase.this);
                }
                dismiss();
            }
        });
    }

    public interface OnButtonClickListener {
        void onClick(DialogBase dialog);
    }
}
