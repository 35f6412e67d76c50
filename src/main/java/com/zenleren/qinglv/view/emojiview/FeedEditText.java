package com.zenleren.qinglv.view.emojiview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Editor of a post or comment that holds topics (or a reply target) as highlighted names.
 * mTopicMap maps each topic's start offset in the text to the topic and follows the edits; a
 * topic whose name is edited is dropped.
 */
public class FeedEditText extends EditText {

    /** Where the cursor stood when the editor was last tapped. */
    public int mCursorIndex;
    /**
     * rebuildTopicMap replaces this map with a new one on every change, so a reference held
     * elsewhere goes stale.
     */
    public Map<Integer, Topic> mTopicMap = new HashMap<>();

    public FeedEditText(Context context) {
        super(context);
        init();
    }

    public FeedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This rebuilds after every edit. Offsets then follow text inserted or deleted
                // before a topic, and a topic whose name was edited drops out.
                rebuildTopicMap(s);
            }
        });
    }

    /** Inserts the topics where the cursor is and returns the offset of the first one. */
    public int insertTopics(List<Topic> topics) {
        // getSelectionStart() is negative when the editor has no selection; the offset saved at
        // the last tap is used then.
        int pos = getSelectionStart() >= 0 ? getSelectionStart() : mCursorIndex;
        insertTopics(topics, pos);
        // This is clamped the same way insertTopics clamps start, so it is the offset where the
        // first topic actually landed.
        return Math.max(0, Math.min(pos, getText().length()));
    }

    public void insertTopics(Topic topic, int start) {
        List<Topic> topics = new ArrayList<>();
        topics.add(topic);
        insertTopics(topics, start);
    }

    /** Inserts each topic's name followed by a space at start, highlighted. */
    public void insertTopics(List<Topic> topics, int start) {
        Editable editable = getText();
        // An out-of-range start is clamped into [0, length], so the text goes at the start or the
        // end.
        int pos = Math.max(0, Math.min(start, editable.length()));
        for (Topic topic : topics) {
            String name = topic.name == null ? "" : topic.name;
            editable.insert(pos, name + " ");
            // The span covers the name but not its trailing space. EXCLUSIVE_EXCLUSIVE keeps text
            // typed at either edge out of the span, so that text neither takes the colour nor
            // alters the name.
            editable.setSpan(new TopicSpan(topic), pos, pos + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos += name.length() + 1;
        }
        setSelection(pos);
        // The watcher already ran on each insert, but before that insert's span was set; this
        // rebuild puts the new spans in the map.
        rebuildTopicMap(editable);
    }

    /** Takes the topic's name (and the space after it) out of the text. */
    public void removeTopic(Topic topic) {
        Editable editable = getText();
        for (TopicSpan span : editable.getSpans(0, editable.length(), TopicSpan.class)) {
            // Every span whose topic equals this one is removed, so a topic inserted twice goes
            // entirely.
            if (span.topic.equals(topic)) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                editable.removeSpan(span);
                // The single space that insertTopics put after the name is removed too, if it is
                // still there.
                if (end < editable.length() && editable.charAt(end) == ' ') {
                    end++;
                }
                editable.delete(start, end);
            }
        }
        rebuildTopicMap(editable);
    }

    private void rebuildTopicMap(Editable s) {
        Map<Integer, Topic> map = new HashMap<>();
        for (TopicSpan span : s.getSpans(0, s.length(), TopicSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            String name = span.topic.name == null ? "" : span.topic.name;
            // A negative start means the span is detached. A name that differs from the spanned
            // text means the name was edited, and the span is dropped.
            if (start < 0 || !name.equals(s.subSequence(start, end).toString())) {
                s.removeSpan(span);
            } else {
                map.put(start, span.topic);
            }
        }
        mTopicMap = map;
    }

    static class TopicSpan extends ForegroundColorSpan {
        final Topic topic;

        TopicSpan(Topic topic) {
            super(Color.parseColor("#ff66ccff"));
            this.topic = topic;
        }
    }
}
