/*
 * Lists the phone's images through the app's ContentResolver and groups their file paths by bucket
 * name. One instance keeps the result until a caller asks for a refresh.
 */
package com.zenleren.qinglv.helper.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from MediaStore, grouped into albums (buckets).
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private final ContentResolver resolver;
	private List<ImageBucket> buckets;

	private AlbumHelper(Context context) {
		resolver = context.getApplicationContext().getContentResolver();
	}

	public static synchronized AlbumHelper getIntance(Context context) {
		if (instance == null) {
			instance = new AlbumHelper(context);
		}
		return instance;
	}

	/**
	 * The albums, in the order of their newest picture. The list is read once and kept; refresh
	 * reads MediaStore again.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		// LinkedHashMap keeps albums in first-seen order. Because rows come newest first, an
		// album's place follows its newest picture and its own paths stay newest first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Sorted by DATE_MODIFIED, newest first. For example, pictures modified at 30, 20 and 10
		// in albums A, B and A give A with [30, 10], then B with [20].
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves the map empty, so an empty album list is returned and kept.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					String name = cursor.getString(1);
					// Rows without a file path are skipped. A null bucket name still forms its own
					// album under the null key.
					if (path == null) {
						continue;
					}
					ImageBucket bucket = map.get(name);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = name;
						map.put(name, bucket);
					}
					bucket.imageList.add(path);
				}
			} finally {
				cursor.close();
			}
		}
		// A new list is built on each read. Lists handed out earlier keep the old albums.
		buckets = new ArrayList<ImageBucket>(map.values());
		return buckets;
	}
}
