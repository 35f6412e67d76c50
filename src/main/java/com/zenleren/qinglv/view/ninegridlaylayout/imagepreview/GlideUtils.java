package com.zenleren.qinglv.view.ninegridlaylayout.imagepreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Loads images into views through universal-image-loader, with memory and disk caching. A path
 * without a scheme is read as a local file.
 */
public class GlideUtils {

    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialisation happens once per process, and the application context is used so the
        // singleton holds no activity.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * Zero means no placeholder; any other value is used for the loading, empty-uri and failure
     * states alike.
     */
    private static DisplayImageOptions options(int placeholder) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return builder.build();
    }

    private static String uri(String path) {
        if (path == null || path.trim().length() == 0) {
            return null;
        }
        return path.startsWith("/") ? "file://" + path : path;
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        loader(context).displayImage(uri(url), imageView, options(0));
    }

    public static void displayImage(Context context, ImageView imageView, File file) {
        loader(context).displayImage(file == null ? null : "file://" + file.getAbsolutePath(), imageView, options(0));
    }

    /**
     * @param fade whether the image fades in
     * @param placeholder drawable shown while loading and when the image cannot be had
     */
    public static void displayImage(Context context, ImageView imageView, String url, boolean fade, int placeholder) {
        // Starts from the placeholder options and adds a 300 ms fade-in displayer only when fade
        // is true.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cloneFrom(options(placeholder));
        if (fade) {
            builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300));
        }
        loader(context).displayImage(uri(url), imageView, builder.build());
    }

    public static void displayWebImage(Context context, ImageView imageView, String url) {
        displayImage(context, imageView, url);
    }

    /** Fetches the image into the caches without showing it. */
    public static void cacheImg(Context context, String url) {
        String u = uri(url);
        // A blank or null path is skipped because there is nothing to fetch; with the null
        // listener the result is only cached.
        if (u != null) {
            loader(context).loadImage(u, options(0), null);
        }
    }
}
