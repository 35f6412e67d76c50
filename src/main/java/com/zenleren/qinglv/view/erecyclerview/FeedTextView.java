package com.zenleren.qinglv.view.erecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.umeng.comm.core.beans.Topic;

import java.util.List;

/**
 * Text view of a post's content whose text stays editable, so that topic names can be put back
 * into it as highlighted spans.
 */
public class FeedTextView extends TextView {

    static final int TOPIC_COLOR = Color.parseColor("#ff66ccff");

    public FeedTextView(Context context) {
        super(context);
    }

    public FeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Any text set is stored as Editable, whatever type is asked for. getEditableText() in
        // insertTopics then returns the view's text and not null.
        super.setText(text, BufferType.EDITABLE);
    }

    /**
     * Inserts each topic's name followed by a space at start, highlighted.
     */
    public void insertTopics(List<Topic> topics, int start) {
        Editable editable = getEditableText();
        // An out-of-range start is clamped into [0, length].
        int pos = Math.max(0, Math.min(start, editable.length()));
        for (Topic topic : topics) {
            String name = topic.name == null ? "" : topic.name;
            editable.insert(pos, name + " ");
            // This is a plain colour span with no topic attached, so nothing here tracks the topic
            // after insertion.
            editable.setSpan(new ForegroundColorSpan(TOPIC_COLOR), pos, pos + name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos += name.length() + 1;
        }
    }
}
