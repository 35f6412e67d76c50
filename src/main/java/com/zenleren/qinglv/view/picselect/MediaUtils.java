package com.zenleren.qinglv.view.picselect;

import java.util.Arrays;
import java.util.List;

/**
 * The kind of media a file extension names: "photo", "audio", "video", or "" for anything else.
 */
public class MediaUtils {

	private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "aac", "m4a", "wav", "ogg");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv");

	/**
	 * The lists hold extensions without the dot, so ".jpg" gives "". Case is ignored ("JPG" is a
	 * photo), and null is read as "", which matches no list.
	 */
	public static String getContentType(String extension) {
		String ext = extension == null ? "" : extension.toLowerCase();
		if (PHOTO.contains(ext)) {
			return "photo";
		} else if (AUDIO.contains(ext)) {
			return "audio";
		} else if (VIDEO.contains(ext)) {
			return "video";
		}
		return "";
	}
}
