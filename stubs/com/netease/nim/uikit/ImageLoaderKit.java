// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: image loading through Universal Image Loader (when the app has set it up).
package com.netease.nim.uikit;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class ImageLoaderKit {
    /** Shows url in view, with defaultRes while loading, on failure, or when no loader is set up. */
    public static void displayImage(String url, ImageView view, int defaultRes) {
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            view.setImageResource(defaultRes);
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /** A bitmap of url already in the memory cache, or null. */
    public static Bitmap getNotificationBitmapFromCache(String url) {
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) return null;
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        return cached.isEmpty() ? null : cached.get(0);
    }
}
