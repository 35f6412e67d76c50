package com.zenleren.qinglv.view.emojiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text view that shows emoji text (the system font draws the emoji); used for the cells of the
 * emoji board and for messages that may hold emoji.
 */
public class EmojiTextView extends TextView {

    /**
     * Only this constructor centres the text. A view inflated from XML keeps the gravity its
     * attributes give.
     */
    public EmojiTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
