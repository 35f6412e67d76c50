package com.zenleren.qinglv.adapter.complains;

import java.util.ArrayList;

/**
 * The photo selection of the post being written: local image paths, kept across the post screen,
 * its voice part and the draft it is restored from, and cleared once the post is sent or dropped.
 */
public class GirdItemAdapter {

	/**
	 * Static: one list for the whole process, shared by every screen. It stays filled until some
	 * code clears it.
	 */
	public static ArrayList<String> mSelectedImage = new ArrayList<String>();
}
