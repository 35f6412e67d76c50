package com.zenleren.qinglv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** JPEG bytes of pictures for upload: at most MAX_SIDE pixels a side and about MAX_BYTES long. */
public class BitmapUtil {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 300 * 1024;

    /** The bitmap as JPEG, its quality lowered step by step (not below 30) until it fits MAX_BYTES. */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Quality steps 90, 80 … 30, which is at most seven encodes. At 30 the result is returned
        // even if it is above MAX_BYTES.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The picture file at path, scaled down by powers of two to MAX_SIDE, as JPEG; empty if it can't be read. */
    public static byte[] getBytes(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Reads only the size and allocates no pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) return new byte[0];
        byte[] bytes = compressImage(bitmap);
        // Freed at once, since only the JPEG bytes are kept.
        bitmap.recycle();
        return bytes;
    }
}
