package com.zenleren.qinglv.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading through universal-image-loader, which LoveApplication.initImageLoader sets up.
 * Uris are http(s) addresses or "file://" paths; an empty uri shows the default picture.
 */
public class ImageLoaderHelper {

	/**
	 * Options that cache in memory and on disc and show defaultRes while loading, for an empty
	 * uri and on failure.
	 */
	public static DisplayImageOptions getImageOptions(int defaultRes) {
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency: a 1000x1000 picture
		// takes about 2 MB instead of 4 MB.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Same caching and pixel format, but no default picture for loading, an empty uri or a
	 * failure.
	 */
	private static DisplayImageOptions plainOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, plainOptions());
	}

	public static void displayImage(String uri, ImageView imageView, int defaultRes) {
		ImageLoader.getInstance().displayImage(uri, imageView, getImageOptions(defaultRes));
	}

	public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, plainOptions(), listener);
	}

	/**
	 * Like displayImage, but turns the picture as its EXIF orientation says (photos from the
	 * camera are often stored on their side).
	 */
	public static void displayDegreeImage(String uri, ImageView imageView, int defaultRes) {
		// cloneFrom keeps the default picture and caching; only the EXIF rotation is added.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(getImageOptions(defaultRes))
				.considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/** Loads the bitmap without a view; the listener receives it. */
	public static void loadImage(String uri, ImageLoadingListener listener) {
		// The loaded bitmap also goes into the memory and disc caches, so a later displayImage of
		// the same uri can reuse it.
		ImageLoader.getInstance().loadImage(uri, plainOptions(), listener);
	}
}
