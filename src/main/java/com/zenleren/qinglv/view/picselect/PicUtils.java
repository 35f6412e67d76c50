package com.zenleren.qinglv.view.picselect;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked picture's Uri into a file path on the device.
 */
public class PicUtils {

	/**
	 * Resolves a content Uri, including the document Uris of the system picker (API 19 and
	 * above), to the file path behind it; "" when there is none.
	 */
	public static String getAbsoluteImagePathAPIabove19(Uri uri, Context context) {
		// Document Uris are resolved by the provider that owns them. Any other Uri falls through
		// to the scheme checks below, as does every Uri below API 19.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// "primary:DCIM/a.jpg"
				String[] split = docId.split(":");
				// Only the primary volume is mapped. A docId without ":" or on another volume
				// gives "".
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return "";
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// A "raw:" id holds the path itself after its four-character prefix:
				// "raw:/storage/x.pdf" gives "/storage/x.pdf".
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				// Any other download id must be a number. A non-numeric id gives "" rather than
				// throwing.
				try {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return "";
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// "image:1234"
				String[] split = docId.split(":");
				Uri contentUri;
				// Any type prefix other than video or audio is looked up among images. An id with
				// no ":" part queries for "", which matches no row.
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split.length > 1 ? split[1] : "" });
			}
			return "";
		}
		// Plain content Uris are read through their _data column as well.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return "";
	}

	/**
	 * Path of a file-like Uri that is not a content Uri; /sdcard and /mnt/sdcard are mapped to
	 * the external storage directory. "" when the Uri holds no path.
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		String path = Uri.decode(uri.toString());
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		} else if (uri.getPath() != null) {
			path = uri.getPath();
		} else {
			return "";
		}
		String sd = Environment.getExternalStorageDirectory().getPath();
		// The trailing slash in the test keeps "/sdcardx/..." unmapped. Only "/sdcard" is cut, so
		// the slash after it stays: "/sdcard/a.jpg" becomes sd + "/a.jpg".
		if (path.startsWith("/sdcard/")) {
			path = sd + path.substring("/sdcard".length());
		} else if (path.startsWith("/mnt/sdcard/")) {
			path = sd + path.substring("/mnt/sdcard".length());
		}
		return path;
	}

	/**
	 * Reads the _data column of the first matching row. The result is "" when no row matches, when
	 * the value is null or when the query throws. The cursor is closed on every path.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				return path == null ? "" : path;
			}
		} catch (Exception e) {
			// a provider without a _data column
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}
}
