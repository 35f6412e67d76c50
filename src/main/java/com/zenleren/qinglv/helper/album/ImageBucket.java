package com.zenleren.qinglv.helper.album;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the phone's pictures (a MediaStore bucket): its name and its image paths, newest
 * first.
 */
public class ImageBucket {
	public String bucketName;
	/**
	 * Starts empty and is never null, so callers need no null check.
	 */
	public List<String> imageList = new ArrayList<String>();
}
