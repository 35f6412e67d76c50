package com.belrozo.qqface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws one emoji drawable, sized size x size, in place of the characters it covers.
 */
public class QqFaceSpan extends DynamicDrawableSpan {
	private final Context context;
	private final int resourceId;
	private final int size;
	private Drawable drawable;

	public QqFaceSpan(Context context, int resourceId, int size) {
		// ALIGN_BOTTOM aligns the image with the bottom of the line, not the text baseline.
		super(DynamicDrawableSpan.ALIGN_BOTTOM);
		this.context = context;
		this.resourceId = resourceId;
		this.size = size;
	}

	@Override
	public Drawable getDrawable() {
		// Loaded once and cached. The bounds make the span exactly size by size pixels.
		if (drawable == null) {
			drawable = context.getResources().getDrawable(resourceId);
			drawable.setBounds(0, 0, size, size);
		}
		return drawable;
	}
}
