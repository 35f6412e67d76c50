/*
 * Stateless helpers for masking and encoding bitmaps, naming cached and downloaded files,
 * formatting times, and opening the system camera, gallery, video recorder and crop screens. Each
 * of those screens reports back to the calling Activity's onActivityResult under its request code.
 * JPEG_QUALITY is the only shared value, used by both compressing methods.
 */
package com.zenleren.qinglv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Proxy;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Images, camera and gallery intents, file names and times. Request codes: 1 camera, 2 gallery, 3 crop, 4 video. */
public class Util {
    /**
     * Quality for shrunk JPEGs in bitmapToBytes and for video thumbnails.
     */
    private static final int JPEG_QUALITY = 80;

    /** The bitmap cut to a circle of its shorter side. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle is drawn first, so SRC_IN then keeps the bitmap's pixels only where the
        // circle already covers, leaving the corners transparent; swapping the order would give an
        // unmasked square.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the square crop: a 200 by 100 source gives size 100, left 50 and top 0.
        int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return out;
    }

    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** millis, as text, shown as a date and time. */
    public static String getDetailTime(String millis) {
        // Long.parseLong throws NumberFormatException for text that is not a whole number.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /** The cache name of an image URL: the MD5 of the URL. */
    public static String getImgFileName(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // %032x keeps leading zeros, so every name is 32 hex digits; the fallback uses the
            // URL's hash code if MD5 or UTF-8 is not available.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** The last path segment of a URL, or null when it has none. */
    public static String getHttpFileName(String url) {
        if (url == null) return null;
        String path = Uri.parse(url).getLastPathSegment();
        return path == null || path.length() == 0 ? null : path;
    }

    /** The host of the system's HTTP proxy, or "" for a direct connection. */
    public static String getProxy(Context context) {
        String host = Proxy.getDefaultHost();
        return host == null ? "" : host;
    }

    public static String[] split2(String text, String separator) {
        // Pattern.quote makes the separator literal, so "a.b" split on "." gives ["a", "b"];
        // trailing empty parts are dropped, as String.split does.
        return text.split(java.util.regex.Pattern.quote(separator));
    }

    /** JPEG files start with 0xFF 0xD8; a stream that is null or read to its end is not one. */
    public static boolean isJpeg(InputStream is) {
        try {
            // Reads up to two bytes, so the stream is left past them; a caller that decodes it
            // afterwards has to reset or reopen it.
            return is != null && is.read() == 0xFF && is.read() == 0xD8;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needCompress, boolean isJpeg) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // needCompress wins: it forces JPEG at 80 even for a PNG source; otherwise isJpeg picks
        // JPEG at 100, else PNG, for which the quality is ignored.
        bitmap.compress(isJpeg || needCompress ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                needCompress ? JPEG_QUALITY : 100, out);
        return out.toByteArray();
    }

    /** Writes a thumbnail of the video next to it and gives its path. */
    public static String getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // A video with no readable frame still gets a blank width by height picture.
        if (bitmap == null) bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        // The suffix is appended to the whole video name, e.g. clip.mp4 becomes clip.mp4.jpg.
        String path = videoPath + ".jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException ignored) {
        }
        return path;
    }

    public static void openCustomSystemCapture(Activity activity, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the photo is written to output rather than returned in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, 1);
    }

    public static void openSystemImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }

    public static void openSystemVideoRecord(Activity activity, int maxSeconds, boolean highQuality) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        // EXTRA_VIDEO_QUALITY takes 1 for high and 0 for low; the duration limit is in seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, highQuality ? 1 : 0);
        activity.startActivityForResult(intent, 4);
    }

    public static void openSystemZoomImage(Activity activity, Uri in, Uri out) {
        openSystemZoomImage(activity, in, out, 300, 300);
    }

    /** The system's crop screen on in, square, written to out. */
    public static void openSystemZoomImage(Activity activity, Uri in, Uri out, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // return-data false asks for the crop to be written to out instead of coming back as a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 3);
    }

}
