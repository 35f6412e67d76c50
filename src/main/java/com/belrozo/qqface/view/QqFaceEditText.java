package com.belrozo.qqface.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belrozo.qqface.QqFaceHandler;

/**
 * Input that shows emoji characters as images the size of its text, and gives its content with
 * each emoji written as its bracketed name ("[微笑]").
 */
public class QqFaceEditText extends EditText {

	public QqFaceEditText(Context context) {
		super(context);
	}

	public QqFaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QqFaceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// text is the view's own buffer; while the TextView constructor runs it may be plain.
		if (text instanceof Spannable) {
			// Runs on every change, so typed or pasted emoji turn into images at once, sized to
			// the current text.
			QqFaceHandler.addEmojis(getContext(), (Spannable) text, emojiSize());
		}
	}

	/** The text with its emoji as bracketed names, the form messages are sent in. */
	public String getStringText() {
		// The same call as the one that draws the images, on the whole buffer; its result is the
		// bracketed form.
		return QqFaceHandler.addEmojis(getContext(), getText(), emojiSize());
	}

	private int emojiSize() {
		// getTextSize is in pixels and is truncated. For example, 42.5 px gives 42.
		return (int) getTextSize();
	}
}
