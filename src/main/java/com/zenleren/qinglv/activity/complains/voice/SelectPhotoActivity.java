package com.zenleren.qinglv.activity.complains.voice;

import com.zenleren.qinglv.activity.photo.PhotoSelectedActivity;
import com.zenleren.qinglv.adapter.complains.GirdItemAdapter;

/**
 * Picks up to 9 pictures of the device for a circle post; the picks start from and, on done, go
 * back into GirdItemAdapter.mSelectedImage, and the caller (ComplainsTextVoiceActivity, request
 * 2005) gets result code 1001. Leaving without done keeps the earlier picks.
 */
public class SelectPhotoActivity extends PhotoSelectedActivity {

	private static final int MAX = 9;

	@Override
	protected void setUp() {
		// The limit applies to the total, so with 4 picks already kept only 5 more fit.
		max = MAX;
		selected.addAll(GirdItemAdapter.mSelectedImage);
		show("选择图片", null, null);
	}

	@Override
	protected void onDone() {
		// Clearing first makes the shared list equal the picks, so pictures deselected here drop
		// out.
		GirdItemAdapter.mSelectedImage.clear();
		GirdItemAdapter.mSelectedImage.addAll(selected);
		// The caller's own intent goes back with result 1001.
		setResult(1001, getIntent());
		finish();
	}
}
